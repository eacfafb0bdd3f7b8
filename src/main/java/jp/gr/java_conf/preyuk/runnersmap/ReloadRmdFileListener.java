/*
 * Writes TrapActivity.runningInfo back through saveRmdFile under the RMD file name it already
 * carries, with the flag and the two codes passed as given.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ReloadRmdFileListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  ReloadRmdFileListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    // RmdFileの再読み込み
    activity.saveRmdFile(TrapActivity.runningInfo, TrapActivity.runningInfo.getFileNameOfRMD(), true, 0, 2);
  }
}
