/*
 * Runnable that logs the change, then relabels the pause button with the start string and makes it
 * visible; it must run on the UI thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class ResetPauseButtonTask implements Runnable {

  final TrapActivity activity;

  ResetPauseButtonTask(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    TrapActivity.logDebug("PauseButtonを「スタート」へ変更");
    activity.pauseButton.setText(TrapActivity.getResourceString(R.string.button_start));
    activity.pauseButton.setVisibility(View.VISIBLE);
  }
}
