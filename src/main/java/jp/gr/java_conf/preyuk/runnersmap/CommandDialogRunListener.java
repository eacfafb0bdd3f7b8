package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class CommandDialogRunListener implements View.OnClickListener { //Connectボタンを押した時の処理
    final CommandDialogRunnable dialogTask;

    CommandDialogRunListener(CommandDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(View v) { //選択中のコマンドで処理を開始する
        // The chosen index is copied into bleCommandMode before the thread starts.
        dialogTask.loopTask.fragment.bleCommandMode = dialogTask.loopTask.fragment.commandIndex;
        (new Thread(dialogTask.loopTask.fragment.monitoringTask)).start(); //スレッド開始
    }
}
