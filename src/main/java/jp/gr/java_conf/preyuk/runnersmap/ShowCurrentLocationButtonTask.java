package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class ShowCurrentLocationButtonTask implements Runnable {

  final TrapActivity activity;

  ShowCurrentLocationButtonTask(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Touches views, so it must run on the UI thread; replaces any bounds-mode text.
    activity.currentLocationButton.setText(TrapActivity.getResourceString(R.string.button_genzaiiti));
    activity.currentLocationButton.setVisibility(View.VISIBLE);
  }
}
