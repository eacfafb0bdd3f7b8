/*
 * Handles the negative button of the SG49 connection-choice dialog. It takes no action, so
 * pressing it only closes the dialog and nothing is connected.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
    * 何もせず、Dialogを終了する
    */
class BlePairingCancelListener implements
        DialogInterface.OnClickListener {
    final BlePairingScanListener scanListener;

    BlePairingCancelListener(BlePairingScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
            /* User clicked Cancel */
    }
}
