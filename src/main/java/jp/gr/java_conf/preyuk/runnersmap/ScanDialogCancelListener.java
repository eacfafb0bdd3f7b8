package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ScanDialogCancelListener implements DialogInterface.OnCancelListener { //キャンセルボタンを押した時の処理
    final ScanDialogRunnable dialogTask;

    ScanDialogCancelListener(ScanDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onCancel(DialogInterface dialog) { //connectingFlagを立てる
        // Setting the flag ends the scan loop, which then dismisses the dialog and rebuilds the
        // screen.
        dialogTask.scanTask.fragment.connectingFlag = true;
    }
}
