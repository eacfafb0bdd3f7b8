package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class CommandDialogNextListener implements View.OnClickListener { //Nextボタンを押した時の処理
    final CommandDialogRunnable dialogTask;

    CommandDialogNextListener(CommandDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(View v) { //次の実行コマンドを選択する
        dialogTask.loopTask.fragment.commandIndex++;
        // Wraps to the first label, so with 3 labels the index goes 0, 1, 2, 0.
        if (dialogTask.loopTask.fragment.commandIndex >= SettingsFragment.bleCommandLabels.length) dialogTask.loopTask.fragment.commandIndex = 0;
    }
}
