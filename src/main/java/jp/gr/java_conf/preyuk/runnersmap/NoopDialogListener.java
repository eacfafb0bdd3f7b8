/*
 * Dialog button handler whose click does nothing beyond what the dialog itself does.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;

    NoopDialogListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
