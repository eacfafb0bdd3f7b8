/*
 * Runs TrapActivity.pauseRunning(2), the standstill pause, when the handler runs this after
 * updateLocation or a wheel-stop check posts it.
 */
package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Runnable wrapper around pauseRunning(2).
 */
class StandStillPauseRunnable implements Runnable {
    final TrapActivity activity;

    StandStillPauseRunnable(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pauseRunning(2);
    }
}
