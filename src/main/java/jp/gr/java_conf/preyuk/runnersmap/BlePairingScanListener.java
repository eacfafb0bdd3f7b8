/*
 * Lists the Bluetooth devices already bonded with the phone and lets the user pick one to connect
 * to, starting from a settings preference click. The click first checks that Bluetooth is on; if
 * it is not, it asks the system to enable it under request code 2902 and stops. Otherwise it
 * empties BleCompat's shared found-device and name lists and refills them together from the
 * adapter's bonded set. If none are found it shows a message. On an SG49 it first offers a
 * three-button choice; on any other device it opens the fragment's device list dialog directly.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Set;

/**
    * ペアリング済みのBLE端末を取得し、接続先を選択させる
    */
class BlePairingScanListener implements
        Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    /**
     * Context used to build the SG49 choice dialog and its views.
     */
    final Context context;

    BlePairingScanListener(SettingsFragment fragment, Context context) {

        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Initializes BleCompat with 1 before its adapter is read, the same call the finding
        // listener makes.
        BleCompat.initialize(1);

        if (BleCompat.getAdapter() == null || !BleCompat.getAdapter().isEnabled()) {
            // Bluetoothが無効な場合は有効化を要求する
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE
            );

            // Returning here skips the listing, so the user must click again once Bluetooth is on.
            fragment.startActivityForResult(enableBtIntent, 2902);
            return true;
        }





        PreferenceScreenSampleActivity.logDebug("BLE ペアリング済み端末リストを取得");

        // Gatt クローズ
        BleCompat.resetFoundDevices();
        // BLE 接続解除
        BleCompat.resetDeviceNames();

        // スキャンモード設定
        BleCompat.setSelectedIndex(0);

        // getBondedDevices gives an empty set when nothing is paired, so the loop then adds
        // nothing.
        Set<BluetoothDevice> devices = BleCompat.getAdapter().getBondedDevices();
        Iterator<BluetoothDevice> itr = devices.iterator();
        BluetoothDevice device = null;    // ペアリングされたデバイス

        while (itr.hasNext()) {
            // get paired device
            device = itr.next();

            // 無条件に全てのペアリング済みデバイスを対象とする
            PreferenceScreenSampleActivity
                    .logDebug("BLE ペアリング済みの端末検出 name:" + device.getName() + " addr:" + device.getAddress() + " type:" + device.getType());

            // Both lists grow in the same step, so index i of each names the same device; labels
            // take the form name_address.
            BleCompat.getFoundDevices().add(device);
            BleCompat.getDeviceNames().add(device.getName() + "_" + device.getAddress());
        }

        // size() is never negative, so this branch is the empty case.
        if (BleCompat.getFoundDevices().size() <= 0) {
            // ペアリング済みデバイスがない場合
            RunnerUtils.showMessageDialog(fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1000_str02),
                    PreferenceScreenSampleActivity.getStringResource(R.string.p1000_str03));
        } else {
            // Build.DEVICE is the device code name, and only the SG49 gets the choice dialog.
            if ("SG49".equals(Build.DEVICE)) {
                // SG49 の場合は接続方法を選択させる
                AlertDialog.Builder dialog2 = new AlertDialog.Builder(context);
                String str = PreferenceScreenSampleActivity.getStringResource(R.string.p1000_str04);

                TextView textView = new TextView(context);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setText(str);
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(textView);
                dialog2.setView(scrollView);
                // The positive button opens the same device list as the other branch, the neutral
                // button opens the system Bluetooth settings, and the negative button only closes
                // the dialog.
                dialog2.setPositiveButton(
                        PreferenceScreenSampleActivity.getStringResource(R.string.p1000_str05),
                        new ForcePairClickListener(this));
                dialog2.setNeutralButton(
                        PreferenceScreenSampleActivity.getStringResource(R.string.p1000_str06),
                        new BluetoothSettingsClickListener(this));
                dialog2.setNegativeButton(
                        PreferenceScreenSampleActivity.getStringResource(R.string.p1000_str07), 
                        new BlePairingCancelListener(this));
		        dialog2.create().show();
            } else {
		        fragment.showDeviceListDialog();
            }
        }
        return true;
    }
}
