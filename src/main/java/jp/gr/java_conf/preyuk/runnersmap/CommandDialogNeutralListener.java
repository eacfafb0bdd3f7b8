package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Placeholder only; CommandDialogNextListener is set on the button after show().
 */
class CommandDialogNeutralListener implements DialogInterface.OnClickListener { //Nextボタンを押した時の処理
    final CommandDialogRunnable dialogTask;

    CommandDialogNeutralListener(CommandDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(DialogInterface dialog, int which) { //ダミー
    }
}
