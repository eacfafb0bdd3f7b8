/*
 * Dialog button handler that opens the fixed voice help web page through an ACTION_VIEW intent, so
 * the system picks the viewer.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class VoiceHelpDialogListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;

    VoiceHelpDialogListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://help.example/voice_help.html");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // The dialog's dialogShown flag is not changed here.
        this.activity.startActivity(it);
    }
}
