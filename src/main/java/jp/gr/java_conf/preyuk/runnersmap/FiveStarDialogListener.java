/*
 * On preference click, logs that the rating prompt opened, then shows a dialog whose message text
 * view sits in a vertical LinearLayout inside a ScrollView. The positive button gets
 * FiveStarOpenWebListener along with the activity, so it can open the store page. The negative
 * button gets a listener that only logs the cancel. Both listeners receive this object as owner.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 
 * 5つ星OnPreferenceClickListener
 */
class FiveStarDialogListener implements Preference.OnPreferenceClickListener {
  final SettingsFragment owner;

  FiveStarDialogListener(final SettingsFragment aOwner) {
    owner = aOwner;
  }

  @Override
  public boolean onPreferenceClick(final Preference preference) {
    // 5つ星チェックダイアログを表示
    final Activity activity = owner.getActivity();
    // The open event goes out before the dialog is built, and pairs with the webOpen and Cancel
    // events that the two buttons log.
    TrapActivity.logEvent("5StarDialog_Open");
    final AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
    final String message =
      PreferenceScreenSampleActivity.getStringResource(R.string.p0101_str01);
    // A ScrollView holds only one direct child, so the text view goes into this layout, and any
    // further views would go there too.
    final LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    final TextView textView = new TextView(activity);
    textView.setTextColor(Color.WHITE);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
    textView.setText(message);
    final ScrollView sView = new ScrollView(activity);
    layout.addView(textView);
    sView.addView(layout);
    alertDlg.setView(sView);
    alertDlg.setPositiveButton(PreferenceScreenSampleActivity
        .getStringResource(R.string.p0101_str02), new FiveStarOpenWebListener(
        this, activity));
    alertDlg.setNegativeButton(PreferenceScreenSampleActivity
        .getStringResource(R.string.p0101_str03), new FiveStarCancelListener(
        this));
    alertDlg.create().show();
    // Returning true reports the click as handled.
    return true;
  }
}
