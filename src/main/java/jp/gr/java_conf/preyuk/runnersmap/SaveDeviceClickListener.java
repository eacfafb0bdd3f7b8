/*
 * Handles the confirm button of the dialog for saving a first device. It takes the scanned device
 * at BleCompat's selected index, stores its address and name in the default shared preferences,
 * shows a toast, logs an event and posts a rebuild of the preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

class SaveDeviceClickListener implements DialogInterface.OnClickListener {
    final FirstDevicePreferenceClickListener clickListener;

    SaveDeviceClickListener(FirstDevicePreferenceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception in these steps is swallowed. If it comes before commit, nothing is saved
        // and no rebuild is posted.
        try {
            BluetoothDevice btd = BleCompat.getFoundDevices().get(BleCompat.getSelectedIndex());
            String address = btd.getAddress();
            String dName = btd.getName();
            PreferenceScreenSampleActivity.logDebug("セットするデバイスのアドレス = " + address);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(clickListener.fragment.getActivity()).edit();
            editor.putString("setteing_ble_saveddevice_address_key", address);
            editor.putString("setteing_ble_saveddevice_dname_key", dName);
            // commit is synchronous, so the rebuild posted below reads the new address and name.
            editor.commit();

            Toast.makeText(clickListener.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str13), Toast.LENGTH_SHORT).show();
            TrapActivity.logEvent("BLE_SET_HR_DEVICE");

            // 保存したので、画面を作成しなおす
            clickListener.fragment.handler.post(new RefreshPreferencesAfterSaveRunnable(this));

        } catch (Exception e1) {
        }
    }
}
