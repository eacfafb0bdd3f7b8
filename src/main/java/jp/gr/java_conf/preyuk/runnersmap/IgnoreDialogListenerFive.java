/*
 * Listener for an ignore button; onClick is empty, so the tap relies only on the dialog's default
 * handling.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

// 「無視」ボタンをタップした場合
class IgnoreDialogListenerFive implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  IgnoreDialogListenerFive(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 何もしない
  }
}
