/*
 * Handles the start button according to the activity's mode. In mode 0 it moves to
 * lastKnownLocation, first asking through a dialog unless the saved skip preference is set. Other
 * modes start, pause or leave the lap view through TrapActivity methods. The dialog's checkbox,
 * Yes button and No button are handled by SkipCheckBoxListener, SkipPositiveListener and
 * SkipCancelListener, which reach the activity through this listener.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

// スタートボタンをタップした場合
class StartButtonClickListener implements View.OnClickListener {

  final TrapActivity activity;

  StartButtonClickListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Mode 0 offers a skip to lastKnownLocation; 1 starts, 2 pauses, 4 returns to pause; mode 3 and
    // other values do nothing.
    switch (activity.mode) {
      case 0:
        TrapActivity.logDebug("スキップボタンが押されました rirekiLocation="
                + activity.lastKnownLocation);
        // With no known location there is nothing to skip to, so only an event is logged.
        if (activity.lastKnownLocation != null) {// 履歴位置情報が存在する
          boolean flag = activity.prefs.getBoolean(
                  "setteing_skipbutton_checkbox_key", false);
          if (!flag) {
            // スキップするかのアラートを表示
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String mes = TrapActivity.getResourceString(R.string.dlg0005_mes01);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView txView = new TextView(activity);
            txView.setTextColor(Color.WHITE);
            txView.setGravity(Gravity.CENTER);
            txView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            txView.setText(mes);
            ScrollView scrollView = new ScrollView(activity);
            layout.addView(txView);
            // チェックOptionもつける
            CheckBox cb = new CheckBox(activity);
            cb.setText(TrapActivity.getResourceString(R.string.dlg0005_checkbox));
            // flag is always false on this branch, so the box starts unchecked.
            cb.setChecked(flag);
            cb.setOnClickListener(new SkipCheckBoxListener(this));
            layout.addView(cb);

            scrollView.addView(layout);
            // The text and checkbox sit in a vertical layout inside a ScrollView, so long text can
            // scroll within the dialog.
            builder.setView(scrollView);
            builder.setPositiveButton(
                    TrapActivity.getResourceString(R.string.dlg0005_button_positive),
                    new SkipPositiveListener(this));
            builder.setNegativeButton(
                    TrapActivity.getResourceString(R.string.dlg0005_button_negative),
                    new SkipCancelListener(this));
            // Alertを表示
            builder.create().show();
          } else {
            // Because the preference is set, the four updates with 4 and the final one with 0 run
            // at once, with no dialog.
            TrapActivity.logEvent("START_SKIP_rirekiON2");
            // チェック済みなら確認せずに即実行
            activity.updateLocation(activity.lastKnownLocation, 4);
            activity.updateLocation(activity.lastKnownLocation, 4);
            activity.updateLocation(activity.lastKnownLocation, 4);
            activity.updateLocation(activity.lastKnownLocation, 4);
            activity.updateLocation(activity.lastKnownLocation, 0);
          }
        } else {
          TrapActivity.logEvent("START_SKIP_rirekiOFF");
        }
        break;

      case 1:
        // 走行開始処理を行う
        activity.startRun(0);
        break;

      case 2:
        // 一時停止処理を行う
        activity.pauseRunning(0);
        break;

      case 4:
        // 一時停止に戻す
        TrapActivity.logEvent("BacktoPause_FromStartLB");
        // Reverses LapBrowseClickListener: it hides the info panel, returns from mode 4 to mode 3
        // and invalidates overlayView so the overlay is redrawn.
        activity.infoPanel.setVisibility(View.GONE);
        activity.setMode(3);
        activity.overlayView.invalidate();
        break;
    }
  }
}
