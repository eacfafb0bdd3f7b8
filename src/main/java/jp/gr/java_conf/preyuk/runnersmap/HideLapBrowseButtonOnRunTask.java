/*
 * Runnable that hides the lap browse button; because it touches a view, it must run on the UI
 * thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class HideLapBrowseButtonOnRunTask implements Runnable {

  final TrapActivity activity;

  HideLapBrowseButtonOnRunTask(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // ラップボタンを非表示にする
    activity.lapBrowseButton.setVisibility(View.GONE);
  }
}
