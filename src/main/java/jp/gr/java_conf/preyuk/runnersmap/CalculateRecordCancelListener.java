/*
 * Negative-button handler for the record-calculation confirmation dialog; its click does no work
 * of its own, so the dialog just closes.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class CalculateRecordCancelListener implements DialogInterface.OnClickListener {
    CalculateRecordCancelListener(CalculateRecordConfirmListener aClickListener){ owner = aClickListener; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
    final CalculateRecordConfirmListener owner;
}
