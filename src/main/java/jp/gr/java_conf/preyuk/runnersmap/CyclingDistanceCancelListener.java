/*
 * Negative-button handler for the cycling-distance input dialog; it does nothing itself, so the
 * dialog closes and nothing is saved.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class CyclingDistanceCancelListener implements DialogInterface.OnClickListener {
    CyclingDistanceCancelListener(CyclingDistanceInputListener aClickListener) { owner = aClickListener; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
    final CyclingDistanceInputListener owner;
}
