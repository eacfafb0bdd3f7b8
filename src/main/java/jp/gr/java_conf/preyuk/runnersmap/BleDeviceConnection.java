/*
 * Holds one BLE device with its GATT handle, a connection state and a retry count. connect opens a
 * GATT connection through the callback that BleCompat supplies and marks the state DEVICE_FOUND.
 * disconnect marks it DISCONNECTED and closes and drops the handle. In between, the state changes
 * only through setState, and GattConnectTask polls it through getState. device, gatt, name and
 * retriesLeft are public, so other classes read and write them directly.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * BLEデバイス接続要素クラス
 */
public class BleDeviceConnection
implements AppOptions
{
    /**
     * コンストラクタ
     * @param dev 対象のBLEデバイス
     */
    BleDeviceConnection(BluetoothDevice dev)
    {
        // 各種ステータスを初期化
        device = dev;
        // These repeat the field initializers, so a new connection starts disconnected, with no
        // GATT handle and no retries left.
        gatt = null;
        status = BleConnectionState.DISCONNECTED;
        retriesLeft = 0;
    }

    /**
     * 現在のステータスを取得
     *
     * @return ステータス値
     */
    public BleConnectionState getState()
    {
        return status;
    }

    /**
     * BLE接続
     *
     * @param retries リトライ回数
     */
    public void connect(int retries)
    {
        retriesLeft = retries;
        // autoConnect is false, so Android tries a direct connection. Progress is reported to the
        // BleCompat callback, not to this object.
        gatt = device.connectGatt(TrapActivity.getAppContext(),
                                false, BleCompat.getGattCallback());
        // DEVICE_FOUND is set as soon as connectGatt returns, before any callback. GattConnectTask
        // treats it as still connecting.
        setState(BleConnectionState.DEVICE_FOUND);
    }

    /**
     * ステータス設定
     *
     * @param state ステータス
     */
    public void setState(BleConnectionState state)
    {
        status = state;
    }

    /**
     * 名前を取得
     *
     * @return 名前
     */
    public String getName()
    {
        return name;
    }

    /**
     * BLE切断
     *
     * @param retries リトライ回数
     */
    public void disconnect(int retries)
    {
        retriesLeft = retries;
        // The state is set before close is tried, so pollers see DISCONNECTED whatever close does.
        setState(BleConnectionState.DISCONNECTED);
        // Any exception from close is swallowed, so disconnect never throws to its caller.
        try
        {
            // GATTがnullでなかったら
            if(gatt != null)
                gatt.close();   // close
            gatt = null;        // BluetoothGatt取得情報を破棄
        }
        catch(Exception e7)
        {
            // 無視する
        }

    }

    /** 対象のBluetoothDevice */
    public BluetoothDevice device = null;

    /** 対象のBluetoothGatt */
    public BluetoothGatt gatt = null;

    /** 対象のBLEステータス */
    private BleConnectionState status = BleConnectionState.DISCONNECTED;

    /** デバイス名 */
    public String name = "";

    /** 残りリトライ回数 */
    public int retriesLeft = 0;
}
