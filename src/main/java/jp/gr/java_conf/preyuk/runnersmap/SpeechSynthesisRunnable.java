/*
 * Reads the speech rate preference, applies it, and queues each text in the activity's
 * pendingTexts array on the shared TextToSpeech engine. Each text is spoken at full volume on the
 * music stream.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

class SpeechSynthesisRunnable implements Runnable {
    final TrapActivity activity;

    SpeechSynthesisRunnable(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The rate change and the queueing of every pending text happen together under speechLock.
        synchronized (this.activity.speechLock) {
            try {
                // Defaults to 50 when the preference is absent.
                int rRate = this.activity.prefs.getInt("setteing_voice_rate_key", 50);
                TrapActivity.logDebug("スピーチレート=" + rRate);
                TrapActivity.applySpeechRate(rRate);
            } catch (Exception e) {
                // A failure here is only logged, and the texts are still queued.
                TrapActivity.logDebug("ピッチを取得時に例外 e=" + e.getMessage());
            }
            TrapActivity.logDebug("音声合成でしゃべります「" + this.activity.pendingTexts + "」");
            // The engine parameters are passed as strings: volume "1.0" and the music stream
            // number.
            HashMap<String, String> map = new HashMap<>();
            map.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(1.0d));
            map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            for (int i = 0; i < this.activity.pendingTexts.length; i++) {
                TrapActivity.logDebug("ボイス登録:" + this.activity.pendingTexts[i]);
                // Texts play in array order after anything already queued.
                TrapActivity.tts.speak(this.activity.pendingTexts[i], TextToSpeech.QUEUE_ADD, map);
            }
        }
    }
}
