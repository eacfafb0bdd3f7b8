package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Cancel writes nothing, so the stored tire size is unchanged.
 */
class TireSizeCancelListener implements DialogInterface.OnClickListener {
    TireSizeCancelListener(ServiceSelectClickListener aClickListener){ owner = aClickListener; }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
    final ServiceSelectClickListener owner;
}
