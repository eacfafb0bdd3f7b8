/*
 * Negative-button handler for the walking-distance input dialog; it does nothing itself, so the
 * dialog closes and nothing is saved.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class WalkingDistanceCancelListener implements DialogInterface.OnClickListener {
    WalkingDistanceCancelListener(WalkingDistanceInputListener aClickListener) { owner = aClickListener; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
    final WalkingDistanceInputListener owner;
}
