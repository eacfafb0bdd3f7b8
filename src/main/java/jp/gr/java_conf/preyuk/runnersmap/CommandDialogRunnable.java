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
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView commandText = new TextView(activity);
        commandText.setTextColor(Color.WHITE);
        commandText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        commandText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        commandText.setText(loopTask.fragment.bleDialogMessage);
        // Kept on the fragment so the periodic update can rewrite the text.
        loopTask.fragment.statusText = commandText;
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(commandText);
        builder.setView(scrollView);
        builder.setOnCancelListener(new CommandDialogCancelListener(this));
        builder.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.t006_str02), new CommandDialogNegativeListener(this));
        // Placeholder labels; the text and behaviour are replaced after show().
        builder.setPositiveButton("dummy", new CommandDialogPositiveListener(this));
        builder.setNeutralButton("dummy", new CommandDialogNeutralListener(this));
        loopTask.fragment.commandDialog = builder.create();
        // getButton is called after show(), because the buttons exist only once the dialog is
        // shown.
        loopTask.fragment.commandDialog.show();
        // Setting the button's own listener replaces the builder's listener, so these buttons
        // leave the dialog open.
        Button nextButton = loopTask.fragment.commandDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        nextButton.setText("↓");
        nextButton.setOnClickListener(new CommandDialogNextListener(this));
        Button runButton = loopTask.fragment.commandDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        runButton.setText(PreferenceScreenSampleActivity.getStringResource(R.string.t006_str04));
        runButton.setOnClickListener(new CommandDialogRunListener(this));
    }
}
