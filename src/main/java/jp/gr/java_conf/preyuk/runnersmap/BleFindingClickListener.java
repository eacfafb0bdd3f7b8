package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.preference.Preference;

/**
    * BLE機器を捜す
    */
class BleFindingClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    BleFindingClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts fragment.bleScanTask on a new background thread when Bluetooth is on. Otherwise it
     * requests enabling under 2902, the code the pairing scan also uses.
     */
    public boolean onPreferenceClick(Preference preference) {
        // 分析イベント登録
        TrapActivity.logEvent("BLE_FINDING");


        BleCompat.initialize(1);

        if (BleCompat.getAdapter() != null && BleCompat.getAdapter().isEnabled()) {
            new Thread(fragment.bleScanTask).start();
        } else {
            // Bluetoothが無効な場合は有効化を要求する
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE
            );
            fragment.startActivityForResult(enableBtIntent, 2902);
        }
        return true;
    }
}
