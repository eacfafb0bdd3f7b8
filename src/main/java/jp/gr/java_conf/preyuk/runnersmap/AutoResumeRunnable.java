/*
 * Holds a TrapActivity fixed at construction and, each time it runs, calls that activity's
 * resumeRunning with 3.
 */
package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Runnable wrapper around resumeRunning(3).
 */
class AutoResumeRunnable implements Runnable {
    final TrapActivity activity;

    AutoResumeRunnable(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.resumeRunning(3);
    }
}
