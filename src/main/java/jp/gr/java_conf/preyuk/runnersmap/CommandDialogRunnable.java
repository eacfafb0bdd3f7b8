package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

class CommandDialogRunnable implements Runnable {
    final CommandDialogLoopRunnable loopTask;

    CommandDialogRunnable(CommandDialogLoopRunnable loopTask) {
        this.loopTask = loopTask;
    }

    @Override
    public void run() { //UIスレッド
        Activity activity = loopTask.fragment.getActivity();
        AlertDialog.Builder b1 = new AlertDialog.Builder(activity);
        TextView txt = new TextView(activity);
        txt.setTextColor(Color.WHITE);
        txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        txt.setText(loopTask.fragment.bleDialogMessage);
        // Kept on the fragment so the periodic update can rewrite the text.
        loopTask.fragment.statusText = txt;
        ScrollView sv = new ScrollView(activity);
        sv.addView(txt);
        b1.setView(sv);
        b1.setOnCancelListener(new CommandDialogCancelListener(this));
        b1.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.t006_str02), new CommandDialogNegativeListener(this));
        // Placeholder labels; the text and behaviour are replaced after show().
        b1.setPositiveButton("dummy", new CommandDialogPositiveListener(this));
        b1.setNeutralButton("dummy", new CommandDialogNeutralListener(this));
        loopTask.fragment.commandDialog = b1.create();
        // getButton is called after show(), because the buttons exist only once the dialog is
        // shown.
        loopTask.fragment.commandDialog.show();
        // Setting the button's own listener replaces the builder's listener, so these buttons
        // leave the dialog open.
        Button b2 = loopTask.fragment.commandDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        b2.setText("↓");
        b2.setOnClickListener(new CommandDialogNextListener(this));
        Button b3 = loopTask.fragment.commandDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b3.setText(PreferenceScreenSampleActivity.getStringResource(R.string.t006_str04));
        b3.setOnClickListener(new CommandDialogRunListener(this));
    }
}
