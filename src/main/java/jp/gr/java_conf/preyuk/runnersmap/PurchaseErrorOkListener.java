/*
 * OK button of the purchase error dialog. It takes no action, so pressing it only dismisses the
 * dialog.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
    * 何もせず、Dialogを終了する
    */
class PurchaseErrorOkListener implements
        DialogInterface.OnClickListener {
    final PurchaseStartListener startListener;

    PurchaseErrorOkListener(PurchaseStartListener startListener) {
        this.startListener = startListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
