/*
 * Handles clicks on the monitoring dialog's "↓" button; each click increments the fragment's
 * cycleIndex, which the monitoring loop resets to zero when it starts.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class MonitoringCountButtonListener implements View.OnClickListener { //Nextボタンを押した時の処理
    final MonitoringDialogRunnable dialogTask;

    MonitoringCountButtonListener(MonitoringDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(View v) { //カウントを進める
        dialogTask.monitorTask.fragment.cycleIndex++;
    }
}
