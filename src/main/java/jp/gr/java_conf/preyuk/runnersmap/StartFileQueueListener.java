/*
 * Starts a queued export run: fileCount becomes the number of rmdFiles, fileIndex is set to -1
 * (below the first entry), exporting becomes true, and then processNextFile runs.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class StartFileQueueListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  StartFileQueueListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    // ファイル処理開始
    activity.fileCount = activity.rmdFiles.length;
    activity.fileIndex = -1;

    activity.exporting = true;

    // 実際処理する
    activity.processNextFile();
  }
}
