package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class CommandDialogCancelListener implements DialogInterface.OnCancelListener { //キャンセルボタンを押した時の処理
    final CommandDialogRunnable dialogTask;

    CommandDialogCancelListener(CommandDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onCancel(DialogInterface dialog) { //bleTaskCancelledを立てる
        // Setting the flag ends the scan loop, which then dismisses the dialog and rebuilds the
        // screen.
        dialogTask.loopTask.fragment.bleTaskCancelled = true;
    }
}
