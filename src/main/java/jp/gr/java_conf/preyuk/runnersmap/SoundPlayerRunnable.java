package jp.gr.java_conf.preyuk.runnersmap;

import android.media.MediaPlayer;

class SoundPlayerRunnable implements Runnable {
    final TrapActivity activity;

    SoundPlayerRunnable(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MediaPlayer mp = new MediaPlayer();
            // Stream 4 is AudioManager.STREAM_ALARM; any failure below is silently ignored.
            mp.setAudioStreamType(4);
            mp.setDataSource(this.activity, this.activity.soundUri);
            mp.setLooping(false);
            mp.prepare();
            mp.seekTo(0);
            mp.start();
        } catch (Exception e) {
        }
    }
}
