/*
 * Negative-button handler for the running-distance input dialog; it does nothing itself, so the
 * dialog closes and nothing is saved.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class RunningDistanceCancelListener implements DialogInterface.OnClickListener {
    RunningDistanceCancelListener(RunningDistanceInputListener aClickListener) { owner = aClickListener; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
    final RunningDistanceInputListener owner;
}
