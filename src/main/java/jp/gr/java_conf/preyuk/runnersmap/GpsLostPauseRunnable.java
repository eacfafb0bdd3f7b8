/*
 * Holds a TrapActivity so that a pause can be queued and run later on whichever thread executes
 * this task.
 */
package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Runnable wrapper around pauseRunning(3).
 */
class GpsLostPauseRunnable implements Runnable {
    final TrapActivity activity;

    GpsLostPauseRunnable(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pauseRunning(3);
    }
}
