/*
 * Dialog button handler that exports the queued file at fileIndex with outputExtension, then hands
 * control back so the next queued file is handled.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ExportAllQueuedFilesListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  ExportAllQueuedFilesListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    // もう「OK」も出さない
    activity.hasRmdFiles = true;
    // fileIndex must point at a valid rmdFiles entry here.
    String innerFileName = activity.rmdFiles[activity.fileIndex];
    // The output name is the input name after stripExtension, with outputExtension appended.
    String outFileName = RunnerUtils.stripExtension(innerFileName)
            + activity.outputExtension;
    boolean exported = activity.exportData(innerFileName,
            outFileName, activity.outputExtension, false, false);
    // A failed export clears exporting, yet processNextFile is still called.
    if (!exported) {
      activity.exporting = false;
    }
    activity.processNextFile();
  }
}
