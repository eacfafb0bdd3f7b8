package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ApplyTrackAllListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  ApplyTrackAllListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    // もう「OK」も出さない
    activity.hasRmdFiles = true;
    String fileName = activity.rmdFiles[activity.fileIndex];
    String innerFileName = fileName;
    String outFileName = RunnerUtils.stripExtension(innerFileName)
            + activity.outputExtension;
    boolean imported = activity.exportData(innerFileName,
            outFileName, activity.outputExtension, false, false);
    // A failed export clears exporting, yet processNextFile is still called.
    if (!imported) {
      activity.exporting = false;
    }
    activity.processNextFile();
  }
}
