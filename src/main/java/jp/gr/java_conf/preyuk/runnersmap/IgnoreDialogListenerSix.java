/*
 * Dialog button listener whose onClick runs no code, so tapping it changes nothing in the
 * activity.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class IgnoreDialogListenerSix implements DialogInterface.OnClickListener {

  final TrapActivity activity;
  IgnoreDialogListenerSix(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // 何もしない
  }
}
