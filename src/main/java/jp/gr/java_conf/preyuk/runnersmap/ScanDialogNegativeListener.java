package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ScanDialogNegativeListener implements DialogInterface.OnClickListener { //キャンセルボタンを押した時の処理
    final ScanDialogRunnable dialogTask;

    ScanDialogNegativeListener(ScanDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(DialogInterface dialog, int which) { //ダイアログを閉じる
        // cancel() rather than dismiss(), so the cancel listener runs and ends the scan loop.
        dialog.cancel();
    }
}
