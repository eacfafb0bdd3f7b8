/*
 * Handles the SG49 dialog's positive button. It logs an analytics event and opens the fragment's
 * device list dialog, the same list that other devices get without being asked.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ForcePairClickListener implements
        DialogInterface.OnClickListener {
    final BlePairingScanListener scanListener;

    ForcePairClickListener(BlePairingScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // 分析イベント登録
        TrapActivity.logEvent("BLE_SG49_FORCEPAIR");
        scanListener.fragment.showDeviceListDialog();
    }
}
