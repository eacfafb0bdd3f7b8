package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class MonitoringDialogCancelButtonListener implements DialogInterface.OnClickListener { //キャンセルボタンを押した時の処理
    final MonitoringDialogRunnable dialogTask;

    MonitoringDialogCancelButtonListener(MonitoringDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(DialogInterface dialog, int which) { //ダイアログを閉じる
        // cancel() rather than dismiss(), so the cancel listener sets monitoringCancelled and ends the
        // loop.
        dialog.cancel();
    }
}
