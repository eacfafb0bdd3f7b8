/*
 * Imports each file in activity.matchedFiles with loadRmd, in order, and stops at the first
 * failure. It then shows a success or failure toast, and logs an event only on success.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.widget.Toast;

// ファイルインポート時のアラートから「OK」ボタンをタップした場合
class ImportFilesClickListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  ImportFilesClickListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // RMDファイルが選択されたので、インポート処理をかける。
    boolean imported = true;
    int numFiles = activity.matchedFiles.length;
    String extensionStr = "";
    for (int i = 0; i < numFiles; i++) {
      String inputfile = activity.matchedFiles[i];

      // ファイルの読み込み
      imported = activity.loadRmd(inputfile, 1, false);
      // extensionStr ends up holding the extension of the last file tried. If matchedFiles is
      // empty, imported stays true and extensionStr stays empty, so the success toast still shows.
      extensionStr = RunnerUtils.getFileExtension(inputfile);

      // 読み込みに失敗したら終了
      if (!imported) break;
    }
    if (imported) {
      // ファイル読み込み完了
      Toast.makeText(activity, TrapActivity.getResourceString(R.string.dlg0042_mes), Toast.LENGTH_SHORT).show();
      // For three files this logs ImportOF_, then the getFileExtension result, then _AR_3files.
      TrapActivity.logEvent("ImportOF_" + extensionStr + "_AR_" + numFiles + "files");
    } else {
      // ファイル読み込み失敗
      Toast.makeText(activity, TrapActivity.getResourceString(R.string.dlg0042b_mes), Toast.LENGTH_SHORT).show();
    }
  }
}
