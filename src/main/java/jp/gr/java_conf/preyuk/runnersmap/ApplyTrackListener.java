package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ApplyTrackListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  ApplyTrackListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    // fileIndex must already point at a valid rmdFiles entry when this button fires.
    String fileName = activity.rmdFiles[activity.fileIndex];
    String innerFileName = fileName;
    String outFileName = RunnerUtils.stripExtension(innerFileName)
            + activity.outputExtension;
    boolean imported = activity.exportData(innerFileName,
            outFileName, activity.outputExtension, false, false);
    // A failed export clears exporting, yet processNextFile is still called below.
    if (!imported) {
      activity.exporting = false;
    }
    activity.processNextFile();
  }
}
