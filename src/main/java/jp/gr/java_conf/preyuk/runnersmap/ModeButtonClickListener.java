/*
 * In mode 1 it replaces the current marker with a new one at lastLocation. In modes 2 to 4 it
 * toggles boundsMode and shows the matching label on the current-location button. Every tap then
 * calls updateCamera(0), even in a mode with no case.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

// 追従モードボタンをタップした場合
class ModeButtonClickListener implements View.OnClickListener {

  final TrapActivity activity;

  ModeButtonClickListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int mode = activity.mode;

    switch (mode) {
      case 1:
        if (activity.currentMarker != null) {
          activity.currentMarker.remove();
          activity.currentMarker = null;
        }
      activity.addMarker(activity.lastLocation, false);
      TrapActivity.logEvent("BUTTON_CP");
      break;

      case 2:
      case 3:
      case 4:
      // 表示モードを切り替える
      activity.boundsMode = (activity.boundsMode + 1) % 2;

      String text = "nothing";
      switch (activity.boundsMode) {
        case 0:
        text = TrapActivity.getResourceString(R.string.button_shuuhenzu);
        break;

        case 1:
        text = TrapActivity.getResourceString(R.string.button_zentaizu);
        break;

        case 2:
        text = TrapActivity.getResourceString(R.string.button_kotei);
        break;
      }
      activity.currentLocationButton.setText(text);
      activity.currentLocationButton.setVisibility(View.VISIBLE);
      break;
    }
    activity.updateCamera(0);
  }
}
