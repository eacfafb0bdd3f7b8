/*
 * Dialog button handler that clears the activity's dialogShown flag and then finishes the
 * activity, ending that screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;

    ExitDialogListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialogShown = false;
        this.activity.finish();
    }
}
