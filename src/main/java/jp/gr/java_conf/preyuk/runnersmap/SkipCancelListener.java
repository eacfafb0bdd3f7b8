/*
 * Cancel handler for the skip dialog: it logs a cancel event and leaves location and mode
 * unchanged, though the skip preference may already have been saved.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

// スキップ時の「No」ボタンをタップした場合
class SkipCancelListener implements DialogInterface.OnClickListener {

  final StartButtonClickListener owner;

  SkipCancelListener(StartButtonClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    TrapActivity.logEvent("START_SKIP_rirekiON1_CANCEL");
    // 何もせず、キャンセルする
  }
}
