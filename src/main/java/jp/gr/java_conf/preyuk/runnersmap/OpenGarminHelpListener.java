/*
 * Opens a help page in whatever app handles an ACTION_VIEW intent for the parsed URI, normally a
 * browser; startActivity throws if no such app is installed.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Garmin Connect Help No.1
class OpenGarminHelpListener implements DialogInterface.OnClickListener {

  final TrapActivity activity;

  OpenGarminHelpListener(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // ブラウザで専用ページを開く
    Uri uri = Uri.parse("http://runnersmap-help.example/runnersmap_uploadgarminconnect.html");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.startActivity(intent);
  }
}
