/*
 * Handles the SG49 dialog's neutral button. It logs an analytics event and then opens the system
 * Bluetooth settings screen from the fragment's activity, so the user can pair the device there.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class BluetoothSettingsClickListener implements
        DialogInterface.OnClickListener {
    final BlePairingScanListener scanListener;

    BluetoothSettingsClickListener(BlePairingScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // 分析イベント登録
        TrapActivity.logEvent("BLE_SG49_SETTEING");
        Intent i = new Intent();
        i.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        scanListener.fragment.getActivity().startActivity(i);
    }
}
