package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class ScanDialogNextListener implements View.OnClickListener { //Nextボタンを押した時の処理
    final ScanDialogRunnable dialogTask;

    ScanDialogNextListener(ScanDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(View v) { //次の実行コマンドを選択する
        dialogTask.scanTask.fragment.commandIndex++;
        // Wraps to the first label, so with 3 labels the index goes 0, 1, 2, 0.
        if (dialogTask.scanTask.fragment.commandIndex >= SettingsFragment.tagSetting1Labels.length) dialogTask.scanTask.fragment.commandIndex = 0;
    }
}
