/*
 * Does nothing on click; it only lets the positive button be created, and MonitoringDialogRunnable
 * then replaces that button's click handling after show().
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class MonitoringDialogOkListener implements DialogInterface.OnClickListener { //OKボタンを押した時の処理
    final MonitoringDialogRunnable dialogTask;

    MonitoringDialogOkListener(MonitoringDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(DialogInterface dialog, int which) { //ダミー
    }
}
