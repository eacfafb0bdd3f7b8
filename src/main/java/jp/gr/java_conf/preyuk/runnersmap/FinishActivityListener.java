/*
 * Dialog button handler that clears the activity's dialogShown flag, then finishes the activity so
 * that screen closes.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;

    FinishActivityListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialogShown = false;
        this.activity.finish();
    }
}
