/*
 * Sets the fragment's monitoringCancelled flag when the monitoring dialog is cancelled; the
 * monitoring loop polls that flag and, once it is set, dismisses the dialog and refreshes the
 * screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class MonitoringDialogCancelListener implements DialogInterface.OnCancelListener { //キャンセルボタンを押した時の処理
    final MonitoringDialogRunnable dialogTask;

    MonitoringDialogCancelListener(MonitoringDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onCancel(DialogInterface dialog) { //monitoringCancelledを立てる
        dialogTask.monitorTask.fragment.monitoringCancelled = true;
    }
}
