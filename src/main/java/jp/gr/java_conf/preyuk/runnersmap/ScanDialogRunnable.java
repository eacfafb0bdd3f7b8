package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

class ScanDialogRunnable implements Runnable {
    final DeviceScanRunnable scanTask;

    ScanDialogRunnable(DeviceScanRunnable scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() { //UIスレッド
        Activity activity = scanTask.fragment.getActivity();
        AlertDialog.Builder b1 = new AlertDialog.Builder(activity);
        TextView txt = new TextView(activity);
        txt.setTextColor(0xffffffff);
        txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        txt.setText(scanTask.fragment.pendingAddress);
        // Kept on the fragment so the periodic update can rewrite the text.
        scanTask.fragment.statusText = txt;
        ScrollView sv = new ScrollView(activity);
        sv.addView(txt);
        b1.setView(sv);
        b1.setOnCancelListener(new ScanDialogCancelListener(this));
        b1.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.t006_str02), new ScanDialogNegativeListener(this));
        // Placeholder labels; the text and behaviour are replaced after show().
        b1.setPositiveButton("dummy", new ScanDialogPositiveListener(this));
        b1.setNeutralButton("dummy", new ScanDialogNeutralListener(this));
        scanTask.fragment.deviceDialog = b1.create();
        // getButton is called after show(), because the buttons exist only once the dialog is
        // shown.
        scanTask.fragment.deviceDialog.show();
        // Setting the button's own listener replaces the builder's listener, so these buttons
        // leave the dialog open.
        Button b2 = scanTask.fragment.deviceDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        b2.setText("↓");
        b2.setOnClickListener(new ScanDialogNextListener(this));
        Button b3 = scanTask.fragment.deviceDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b3.setText(PreferenceScreenSampleActivity.getStringResource(R.string.t006_str04));
        b3.setOnClickListener(new ScanDialogConnectListener(this));
    }
}
