/*
 * Negative-button handler for the reset-stats dialog; its click does nothing itself, so the dialog
 * just closes.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ResetStatsCancelListener implements DialogInterface.OnClickListener {
    ResetStatsCancelListener(ResetStatsDialogListener aClickListener) { owner = aClickListener; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
    final ResetStatsDialogListener owner;
}
