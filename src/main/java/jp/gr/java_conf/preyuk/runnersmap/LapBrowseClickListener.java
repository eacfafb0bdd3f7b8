/*
 * Switches mode 3 to mode 4 and invalidates overlayView so it redraws; a tap in any other mode
 * does nothing.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class LapBrowseClickListener implements View.OnClickListener {

  final TrapActivity activity;

  LapBrowseClickListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (activity.mode) {
      case 3:
      activity.setMode(4);
      activity.overlayView.invalidate();
      break;
    }
  }
}
