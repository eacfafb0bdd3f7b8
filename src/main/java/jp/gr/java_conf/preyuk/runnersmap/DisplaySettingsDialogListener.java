/*
 * On preference click, builds and shows a confirm dialog whose message sits in a centred, white,
 * 15 sp text view inside a ScrollView. The positive button uses OpenDisplaySettingsListener, which
 * opens the system display settings. The negative button uses a listener that does nothing. Both
 * listeners get this object, so they can reach the fragment through owner.
 */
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
 * 画面表示設定確認ダイアログのOnPreferenceClickListener
 */
class DisplaySettingsDialogListener implements Preference.OnPreferenceClickListener {
  final SettingsFragment owner;

  DisplaySettingsDialogListener(final SettingsFragment aOwner) {
    owner = aOwner;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    final Activity activity = owner.getActivity();
    final AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
    final String message = PreferenceScreenSampleActivity
        .getStringResource(R.string.p0601_str04);
    final TextView textView = new TextView(activity);
    textView.setTextColor(Color.WHITE);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
    textView.setText(message);
    // The ScrollView lets a long message scroll instead of being cut off.
    final ScrollView sView = new ScrollView(activity);
    sView.addView(textView);
    alertDlg.setView(sView);
    alertDlg.setPositiveButton(PreferenceScreenSampleActivity
        .getStringResource(R.string.p0601_str05),
                               new OpenDisplaySettingsListener(this));
    alertDlg.setNegativeButton(PreferenceScreenSampleActivity
        .getStringResource(R.string.p0601_str06),
                               new DisplaySettingsCancelListener(this));
    alertDlg.create().show();
    // Returning true reports the click as handled.
    return true;
  }
}
