package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class CommandDialogNegativeListener implements DialogInterface.OnClickListener { //キャンセルボタンを押した時の処理
    final CommandDialogRunnable dialogTask;

    CommandDialogNegativeListener(CommandDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(DialogInterface dialog, int which) { //ダイアログを閉じる
        // cancel() rather than dismiss(), so the cancel listener runs and ends the scan loop.
        dialog.cancel();
    }
}
