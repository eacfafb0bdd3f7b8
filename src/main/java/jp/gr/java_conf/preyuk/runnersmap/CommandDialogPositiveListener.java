package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Placeholder only; the listener set on the button after show() replaces it.
 */
class CommandDialogPositiveListener implements DialogInterface.OnClickListener { //Connectボタンを押した時の処理
    final CommandDialogRunnable dialogTask;

    CommandDialogPositiveListener(CommandDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(DialogInterface dialog, int which) { //ダミー
    }
}
