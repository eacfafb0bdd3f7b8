/*
 * Handles each BLE scan result by appending the device to BleManager.foundDevices and a
 * "name_address" label to BleManager.deviceNames. Devices with a null address, or an address
 * already in the list, are skipped, so here both lists grow together by one entry each.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        BleManager.log("BLE デバイスを見つけました。" + device.getName());

        String filterAddress = device.getAddress();
        if (filterAddress != null) {
            boolean findFlg = false;
            // Linear search by address only, so a device that advertises repeatedly is listed
            // once; names are not compared.
            for (BluetoothDevice oldVer:BleManager.foundDevices) {
                if (filterAddress.equals(oldVer.getAddress()) == true) {
                    findFlg = true;
                    BleManager.log("すでにセレクトリストにある端末なのでリストアップはスルーします");
                    break;
                }
                BleManager.log("アドレスが違いました " + oldVer.getAddress() + " と " + device.getAddress());
            }
            if (findFlg == false) {
                BleManager.foundDevices.add(device);
                // A device with no name gives a label starting with "null_", since string
                // concatenation prints null that way.
                BleManager.deviceNames.add(device.getName() + "_" + device.getAddress());
            }
        } else {
            BleManager.log("BLE デバイスのアドレスがnullなのでスルーします");
        }
    }
}
