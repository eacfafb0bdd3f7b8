/*
 * Shows a short toast with the dlg0055_mes string when its dialog button is tapped; it changes no
 * activity state and starts no other work.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.widget.Toast;

// 「通知を表示」ボタンをタップした場合
class ShowNoticeListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  ShowNoticeListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Toast.makeText(activity, TrapActivity.getResourceString(R.string.dlg0055_mes), Toast.LENGTH_SHORT).show();
  }
}
