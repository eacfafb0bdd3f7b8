/*
 * Dialog button listener with an empty onClick; tapping the button changes no activity state.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class IgnoreDialogListenerFour implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  IgnoreDialogListenerFour(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // 何もしない
  }
}
