package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Cancel writes nothing, so all stats stay unchanged.
 */
class ResetStatsCancelListener implements DialogInterface.OnClickListener {
    ResetStatsCancelListener(ResetStatsConfirmListener aClickListener) { owner = aClickListener; }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
    
    final ResetStatsConfirmListener owner;
}
