/*
 * Cancel button of the purchase confirmation dialog. It does nothing, so no purchase starts and
 * the dialog just closes.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
    * 何もせず、Dialogを終了する
    */
class PurchaseStartCancelListener implements
        DialogInterface.OnClickListener {
    final PurchaseButtonClickListener holder;

    PurchaseStartCancelListener(PurchaseButtonClickListener holder) {
        this.holder = holder;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
