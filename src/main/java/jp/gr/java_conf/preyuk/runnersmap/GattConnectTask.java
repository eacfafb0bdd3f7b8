package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothDevice;

/**
 * Connects to the device at the current index and waits on a background thread until the state
 * settles. It then posts the outcome to the UI.
 */
class GattConnectTask
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param fragment 表示しているフラグメント
     */
    GattConnectTask(SettingsFragment fragment)
    {
        // 参照元オブジェクトを保持
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        PreferenceScreenSampleActivity.logDebug("BLE GATT接続を開始します["
                + BleCompat.getConnectMode() + "]");
        // The connect mode is appended to the event name. For example, Connect (mode 0) gives
        // "BLE_START_GATT0".
        TrapActivity.logEvent("BLE_START_GATT" + BleCompat.getConnectMode());

        // 選択されたデバイスを取得し、接続要素クラスを生成してリストに追加
        BluetoothDevice device = BleCompat.getFoundDevices()
                .get(BleCompat.getSelectedIndex());
        BleDeviceConnection gdc = new BleDeviceConnection(device);
        // Added to the shared device list before connecting. A closed connection leaves the list.
        BleCompat.getDeviceList().add(gdc);
        gdc.connect(3);

        // 開始時間と接続完了フラグを初期化
        fragment.bleTaskStartTime = System.currentTimeMillis();
        // Reset before the loop. GattCancelListener sets it when the user cancels.
        fragment.bleTaskCancelled = false;
        fragment.bleDialogMessage = PreferenceScreenSampleActivity
                .getStringResource(R.string.t005_str01);

        // プログレスバーの表示
        fragment.handler.post(new ShowGattProgressRunnable(this));

        // Sleepする
        try
        {
            Thread.sleep(100);
        }
        catch(Exception e)
        {

        }

        // 接続状態の監視ループ
        boolean check = true;
        // There is no time limit. The loop ends only on cancel or when the connection is neither
        // in progress nor retrying.
        while(check && !fragment.bleTaskCancelled)
        {
            // プログレスバーの表示を変更
            fragment.handler.post(new UpdateGattProgressRunnable(this));

            // Sleepする
            try
            {
                Thread.sleep(50);
            }
            catch(Exception e1)
            {

            }

            // 接続処理中以外の状態になればログに書き出してループを終了
            switch(gdc.getState())
            {
                // These two states mean the connection is still in progress.
                case DEVICE_FOUND:
                case FINDING_SERVICE:
                    break;
                // 切断中でもリストに残っていれば再接続のリトライ中
                case DISCONNECTED:
                    if(BleCompat.getDeviceList().contains(gdc))
                        break;
                default:
                    PreferenceScreenSampleActivity.logDebug(
                            gdc.getState() + "を検知したのでループを終了します");
                    check = false;
            }
        }

        // プログレスバーを閉じる
        fragment.handler.post(new DismissGattProgressRunnable(this));

        // ステータス表示
        if(BleCompat.getConnectMode() == 0)
        {
            PreferenceScreenSampleActivity.logDebug("0-接続モードです。 dc.getBleStatus()="
                    + gdc.getState());
            switch(gdc.getState())
            {
                // SERVICE_FOUND is the only success. A cancel leaves a connecting state, so it
                // takes the error path.
                case SERVICE_FOUND:
                    fragment.handler
                            .post(new ShowGattSuccessRunnable(this));
                    break;
                default:
                    //接続失敗時
                    fragment.handler.post(new BleAccessErrorRunnable(this));
                    // Closed here; in the other branch the posted runnables close the current
                    // device's connection.
                    gdc.disconnect(0);
                    BleCompat.removeDevice(gdc);
            }
        }
        else
        {
            // Both branches end with a screen refresh, posted after the result dialog.
            switch(gdc.getState())
            {
                case SERVICE_FOUND:
                    fragment.handler.post(new BleStatusReadRunnable(this));
                    break;
                default:
                    PreferenceScreenSampleActivity.logDebug(
                            "詳細の取得に失敗しましたa2" + gdc.getState());
                    fragment.handler.post(new BleStatusErrorRunnable(this));
            }
        }
        //ここまで接続処理
        fragment.handler.post(new RefreshScreenAfterConnectRunnable(this));
    }

    /** 表示しているフラグメント */
    final SettingsFragment fragment;
}
