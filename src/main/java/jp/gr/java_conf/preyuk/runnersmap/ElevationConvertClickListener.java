/*
 * Decides whether elevation conversion may start when its preference is clicked. It shows an error
 * message and stops if a request-limit error was saved within the last day, if there is no run
 * data, or if TrapActivity is in mode 2. Otherwise it shows a confirm dialog whose positive button
 * goes to StartElevationConversionListener, which runs the fragment's conversion task. That task
 * is also what writes the limit timestamp read here.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 高度情報の事前処理OnPreferenceClickListener
 */
class ElevationConvertClickListener implements Preference.OnPreferenceClickListener {
  final SettingsFragment owner;

  ElevationConvertClickListener(final SettingsFragment aOwner) {
    owner = aOwner;
  }

  @Override
  public boolean onPreferenceClick(final Preference preference) {
    // 直近で利用制限エラーが発生してないかチェックする
    final Activity activity = owner.getActivity();
    final SharedPreferences prefs =
      PreferenceManager.getDefaultSharedPreferences(activity);
    // This is the same key that AltitudeConversionTask writes when a fetch fails.
    final long overQueryLimitTime =
      prefs.getLong("setteing_overquerylimite_date", 0L); // API制限のストライクチェック（デフォルト値0=初期状態の場合は1970年の初日になる）
    // Checks run in order: a recent limit error, then missing run data,
    // then mode 2. The confirm dialog appears only if all of them pass. The default of 0 lies far
    // in the past, so a fresh install passes the first check.
    if ((System.currentTimeMillis() - overQueryLimitTime) <= DateUtils.DAY_IN_MILLIS) { // 24時間以内の場合
      RunnerUtils
        .showMessageDialog(activity, PreferenceScreenSampleActivity
            .getStringResource(R.string.p0608_str02),
            PreferenceScreenSampleActivity
                .getStringResource(R.string.p0608_str03));
    }
    else if (null == TrapActivity.runningInfo) {
      // 高度情報を変換できるデータがないことを示すエラー ダイアログ
      RunnerUtils
        .showMessageDialog(activity, PreferenceScreenSampleActivity
            .getStringResource(R.string.p0608_str04),
            PreferenceScreenSampleActivity
                .getStringResource(R.string.p0608_str03));
    }
    else if (TrapActivity.getInstance().mode == 2) {
      // 現在のモードでは高度情報の事前取得が出来ないことを示すダイアログ
      RunnerUtils
        .showMessageDialog(activity, PreferenceScreenSampleActivity
            .getStringResource(R.string.p0608_str05),
            PreferenceScreenSampleActivity
                .getStringResource(R.string.p0608_str03));
    }
    else {
      // 高度情報を変換することを示す確認ダイアログ
      final AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
      // The message goes in a centred, white, 15 sp text view wrapped in a ScrollView, built the
      // same way as the other confirm dialogs.
      final String message = PreferenceScreenSampleActivity
          .getStringResource(R.string.p0608_str06);
      final TextView textView = new TextView(activity);
      textView.setTextColor(Color.WHITE);
      textView.setGravity(Gravity.CENTER);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
      textView.setText(message);
      final ScrollView sView = new ScrollView(activity);
      sView.addView(textView);
      alertDlg.setView(sView);
      alertDlg.setPositiveButton(PreferenceScreenSampleActivity
          .getStringResource(R.string.p0608_str07),
          new StartElevationConversionListener(this));
      alertDlg.setNegativeButton(PreferenceScreenSampleActivity
          .getStringResource(R.string.p0608_str08),
          new ElevationConvertCancelListener(this));
      alertDlg.create().show();
    }
    // Every branch returns true, so the click counts as handled whether or not conversion was
    // offered.
    return true;
  }
}
