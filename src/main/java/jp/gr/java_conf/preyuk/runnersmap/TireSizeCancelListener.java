/*
 * Negative-button handler for the tire-size dialog; it does nothing itself, so the dialog closes
 * and nothing is saved.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class TireSizeCancelListener implements DialogInterface.OnClickListener {
    TireSizeCancelListener(TireSizeInputListener aClickListener){ owner = aClickListener; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    final TireSizeInputListener owner;
}
