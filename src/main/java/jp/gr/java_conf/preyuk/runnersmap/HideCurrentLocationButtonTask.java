/*
 * Runnable that hides the current-location button and clears its text; ModeButtonClickListener
 * later sets new text and shows it again.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class HideCurrentLocationButtonTask implements Runnable {

  final TrapActivity activity;

  HideCurrentLocationButtonTask(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.currentLocationButton.setVisibility(View.GONE);
    activity.currentLocationButton.setText("");
  }
}
