/*
 * Closes the fragment's monitoring dialog; monitoringDialog must already be set, and this must run
 * on the UI thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class MonitoringDialogDismissRunnable implements Runnable {
    final MonitoringLoopRunnable monitorTask;

    MonitoringDialogDismissRunnable(MonitoringLoopRunnable monitorTask) {
        this.monitorTask = monitorTask;
    }

    @Override
    public void run() { //UIスレッド
        monitorTask.fragment.monitoringDialog.dismiss();
    }
}
