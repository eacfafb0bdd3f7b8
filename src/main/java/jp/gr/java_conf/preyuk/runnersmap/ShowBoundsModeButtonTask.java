package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class ShowBoundsModeButtonTask implements Runnable {

  final TrapActivity activity;

  ShowBoundsModeButtonTask(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String text = "nothing";

    // Same text mapping as ModeButtonClickListener; keep both in step. Values outside 0 to 2 leave
    // "nothing".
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
  }
}
