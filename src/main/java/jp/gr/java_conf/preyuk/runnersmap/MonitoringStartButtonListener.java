/*
 * Re-sends the fragment's BLE command each time the monitoring dialog's start button is clicked;
 * the success result is not checked here, unlike in the monitoring loop.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class MonitoringStartButtonListener implements View.OnClickListener {
    final MonitoringDialogRunnable dialogTask;

    MonitoringStartButtonListener(MonitoringDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    public void onClick(View v) { //コマンドを発行する
        dialogTask.monitorTask.fragment.sendBleCommand();
    }
}
