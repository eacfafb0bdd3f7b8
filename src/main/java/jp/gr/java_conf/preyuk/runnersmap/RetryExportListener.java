/*
 * Repeats exportData with the file names, extension and flag saved on the activity, passing true
 * as the last argument where queued exports pass false.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

// リトライボタンをタップした場合
class RetryExportListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  RetryExportListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    activity.exportData(activity.innerFileName, activity.outFileName, activity.outputExtension,
            activity.exportFlag, true);
  }
}
