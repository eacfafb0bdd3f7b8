package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Saves the BLE device at the current index as the second saved device, then rebuilds the
 * preference screen.
 */
class SaveSecondDeviceClickListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    SaveSecondDeviceClickListener(SecondDevicePreferenceClickListener owner)
    {
        this.owner = owner;
    }

    /**
     * 選択時の処理
     *
     * @param dialog ダイアログ
     * @param which クリックされたボタン
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        try
        {
            // 選択されたレコード番号のBLEデバイスを取得
            String sAddress = "";
            String sName = "";
            // The index comes from BleCompat.getSelectedIndex(). An out-of-range index or a
            // null device throws, and the catch below ignores it, so nothing is saved and no toast
            // appears.
            int idx = BleCompat.getSelectedIndex();
            BluetoothDevice device = BleCompat.getFoundDevices().get(idx);
            sAddress = device.getAddress();     // アドレスを取得
            sName = device.getName();           // 名前も取得

            // 選択されたアドレスを表示
            PreferenceScreenSampleActivity.logDebug("セットするデバイスのアドレス = " + sAddress);

            // 選択したデバイスのデータを設定
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(owner.fragment.getActivity()).edit();
            // Both keys must match whatever reads the saved device. "setteing" is part of the
            // stored key, so changing its spelling loses saved values.
            editor.putString("setteing_ble_saveddevice2_address_key", sAddress);
            editor.putString("setteing_ble_saveddevice2_dname_key", sName);
            // commit() writes synchronously and blocks until the write finishes.
            editor.commit();

            // メッセージを表示
            Toast.makeText(owner.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str13), Toast.LENGTH_SHORT).show();
            TrapActivity.logEvent("BLE_SET_CSC_DEVICE");

            // 表示を再作成
            owner.fragment.handler.post(new RefreshScreenAfterSaveRunnable(this));
        }
        catch(Exception e2)
        {

        }
    }

    /** 参照元リスナー */
    final SecondDevicePreferenceClickListener owner;
}
