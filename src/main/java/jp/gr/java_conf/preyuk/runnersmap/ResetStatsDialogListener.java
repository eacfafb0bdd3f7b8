package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Asks for confirmation before resetting the activity stats. Only the positive button clears them.
 */
class ResetStatsDialogListener implements Preference.OnPreferenceClickListener {
    ResetStatsDialogListener(SettingsFragment prefs) {
        this.fragment = prefs;
    }

    public boolean onPreferenceClick(Preference preference) {
        Activity theActivity = fragment.getActivity();

        AlertDialog.Builder theAlert = new AlertDialog.Builder(theActivity);
        String theMessage = PreferenceScreenSampleActivity.getStringResource(R.string.p0806_str02);

        TextView aTextView = new TextView(theActivity);
        aTextView.setTextColor(Color.WHITE);
        aTextView.setGravity(Gravity.CENTER);
        aTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        aTextView.setText(theMessage);

        // Wrapped in a ScrollView so a long message can scroll inside the dialog.
        ScrollView theView = new ScrollView(theActivity);
        theView.addView(aTextView);

        theAlert.setView(theView);
        theAlert.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0806_str03), new ResetStatsOkListener(this));
        theAlert.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0806_str04), new ResetStatsCancelListener(this));
        theAlert.create().show();

        // true marks the click as handled.
        return true;
    } 
    
    final SettingsFragment fragment;
}
