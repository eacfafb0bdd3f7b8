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
 * 高度情報の処理確認ダイアログのOnPreferenceClickListener
 */
class OnlineElevationDialogListener implements Preference.OnPreferenceClickListener {
  final SettingsFragment owner;

  OnlineElevationDialogListener(final SettingsFragment aOwner) {
    owner = aOwner;
  }

  @Override
  public boolean onPreferenceClick(final Preference preference) {
    final Activity activity = owner.getActivity();
    // Three buttons: positive enables elevation processing, neutral only closes, negative disables
    // it and clears the held elevation.
    final AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
    final String message = PreferenceScreenSampleActivity
        .getStringResource(R.string.p0607_str03);
    // The message is wrapped in a ScrollView, so long text stays reachable.
    final TextView textView = new TextView(activity);
    textView.setTextColor(Color.WHITE);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
    textView.setText(message);
    final ScrollView sView = new ScrollView(activity);
    sView.addView(textView);
    alertDlg.setView(sView);
    alertDlg
        .setPositiveButton(PreferenceScreenSampleActivity
            .getStringResource(R.string.p0607_str04),
                           new EnableElevationListener(this, activity));
    alertDlg.setNeutralButton(PreferenceScreenSampleActivity
        .getStringResource(R.string.p0607_str05), new OnlineElevationCancelListener(
        this));
    alertDlg
        .setNegativeButton(PreferenceScreenSampleActivity
            .getStringResource(R.string.p0607_str06),
                           new DisableElevationListener(this, activity));
    alertDlg.create().show();
    return true;
  }
}
