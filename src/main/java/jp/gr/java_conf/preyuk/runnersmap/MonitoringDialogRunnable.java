/*
 * On the UI thread, builds and shows the monitoring progress dialog with a spinner, the current
 * monitoringMessage and three buttons, and stores it in the fragment so later runnables can update
 * and dismiss it. After show(), the positive button gets a view listener that re-sends the BLE
 * command and the neutral one a listener that advances cycleIndex. The negative button cancels the
 * dialog, and the cancel listener turns that into the stop flag for the monitoring loop.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Button;

class MonitoringDialogRunnable implements Runnable {
    final MonitoringLoopRunnable monitorTask;

    MonitoringDialogRunnable(MonitoringLoopRunnable monitorTask) {
        this.monitorTask = monitorTask;
    }

    @Override
    public void run() { //UIスレッド
        Activity activity = monitorTask.fragment.getActivity();
        monitorTask.fragment.monitoringDialog = new ProgressDialog(activity);
        monitorTask.fragment.monitoringDialog.setTitle(PreferenceScreenSampleActivity.getStringResource(R.string.t008_str02));
        monitorTask.fragment.monitoringDialog.setMessage(monitorTask.fragment.monitoringMessage);
        monitorTask.fragment.monitoringDialog.setIndeterminate(false);
        monitorTask.fragment.monitoringDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        monitorTask.fragment.monitoringDialog.setMax(100);
        monitorTask.fragment.monitoringDialog.incrementProgressBy(0);
        // With the back key disabled, the Cancel button is the only way to set monitoringCancelled
        // and end the loop.
        monitorTask.fragment.monitoringDialog.setCancelable(false); //戻るキーでのキャンセル無効
        monitorTask.fragment.monitoringDialog.setOnCancelListener(new MonitoringDialogCancelListener(this));
        // The "dummy" labels and no-op listeners only create the buttons; their text and click
        // handling are replaced after show().
        monitorTask.fragment.monitoringDialog.setButton(AlertDialog.BUTTON_POSITIVE, "dummy", new MonitoringDialogOkListener(this)); //OK
        monitorTask.fragment.monitoringDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "dummy", new MonitoringDialogIgnoreListener(this)); //Next
        monitorTask.fragment.monitoringDialog.setButton(AlertDialog.BUTTON_NEGATIVE, PreferenceScreenSampleActivity.getStringResource(R.string.t008_str03), new MonitoringDialogCancelButtonListener(this)); //Cancel
        monitorTask.fragment.monitoringDialog.show();
        // getButton returns the built button only after show(), so these steps must follow it; a
        // view listener set directly replaces the dialog's close-on-click, so start and "↓" keep
        // the dialog open.
        Button button = monitorTask.fragment.monitoringDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setText(PreferenceScreenSampleActivity.getStringResource(R.string.t008_str03b));
        button.setOnClickListener(new MonitoringStartButtonListener(this));
        Button button2 = monitorTask.fragment.monitoringDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        button2.setText("↓");
        button2.setOnClickListener(new MonitoringCountButtonListener(this));
    }
}
