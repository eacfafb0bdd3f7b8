package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Runnable wrapper around pauseRunning(2).
 */
class ModeTwoSwitcher implements Runnable {
    final TrapActivity activity;

    ModeTwoSwitcher(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pauseRunning(2);
    }
}
