package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Placeholder only; ScanDialogNextListener is set on the button after show().
 */
class ScanDialogNeutralListener implements DialogInterface.OnClickListener { //Nextボタンを押した時の処理
    final ScanDialogRunnable dialogTask;

    ScanDialogNeutralListener(ScanDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(DialogInterface dialog, int which) { //ダミー
    }
}
