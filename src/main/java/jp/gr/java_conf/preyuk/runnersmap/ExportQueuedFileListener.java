/*
 * Exports the queued file at activity.fileIndex under the same name, with outputExtension in place
 * of its extension, then moves the queue on.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ExportQueuedFileListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  ExportQueuedFileListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    String innerFileName = activity.rmdFiles[activity.fileIndex];
    String outFileName = RunnerUtils.stripExtension(innerFileName)
            + activity.outputExtension;
    boolean exported = activity.exportData(innerFileName,
            outFileName, activity.outputExtension, false, false);
    // A failed export clears the exporting flag, but processNextFile is still called either way.
    if (!exported) {
      activity.exporting = false;
    }
    activity.processNextFile();
  }
}
