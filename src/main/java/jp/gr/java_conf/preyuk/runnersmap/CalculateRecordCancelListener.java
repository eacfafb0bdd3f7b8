package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Cancel starts nothing.
 */
class CalculateRecordCancelListener implements DialogInterface.OnClickListener {
    CalculateRecordCancelListener(CalculateRecordConfirmListener aClickListener){ owner = aClickListener; }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
    
    final CalculateRecordConfirmListener owner;
}
