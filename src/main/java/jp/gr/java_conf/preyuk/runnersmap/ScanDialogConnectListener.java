package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class ScanDialogConnectListener implements View.OnClickListener { //Connectボタンを押した時の処理
    final ScanDialogRunnable dialogTask;

    ScanDialogConnectListener(ScanDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(View v) { //選択中のコマンドで処理を開始する
        // The chosen index is copied into bleCommandMode before the thread starts.
        dialogTask.scanTask.fragment.bleCommandMode = dialogTask.scanTask.fragment.commandIndex;
        (new Thread(dialogTask.scanTask.fragment.scanTask)).start(); //スレッド開始
    }
}
