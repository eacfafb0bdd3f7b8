/*
 * Plays the activity's soundUri once on the alarm stream, using a new MediaPlayer for each run.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.media.AudioManager;
import android.media.MediaPlayer;

class SoundPlayerRunnable implements Runnable {
    final TrapActivity activity;

    SoundPlayerRunnable(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaPlayer mp = new MediaPlayer();
        try {
            // A failure below is logged and the player released.
            mp.setAudioStreamType(AudioManager.STREAM_ALARM);
            mp.setDataSource(this.activity, this.activity.soundUri);
            mp.setLooping(false);
            // prepare() loads the sound synchronously, so it blocks the thread that runs this
            // task.
            mp.prepare();
            mp.seekTo(0);
            // Releases the player when playback ends, so each player frees itself and no reference
            // needs to be kept.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {
            TrapActivity.logDebug("sound failed: " + e);
            mp.release();
        }
    }
}
