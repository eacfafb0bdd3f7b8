package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Blocks for up to about 10 seconds, so run it off the UI thread. All UI work goes through
 * fragment.handler.
 */
class BleScanTask
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param fragment 参照元のフラグメント
     */
    BleScanTask(SettingsFragment fragment)
    {
        // 参照元のフラグメントを保持
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // ***INFO*** 簡易分析
        TrapActivity.logEvent("BLE_START_SCANNING");
        BleCompat.resetFoundDevices();
        BleCompat.resetDeviceNames();
        BleCompat.setSelectedIndex(0);

        // スキャンを停止してから開始
        BleCompat.getAdapter().stopLeScan(BleCompat.getLeScanCallback());
        // Stopping first with the same callback lets startLeScan register it again if an earlier
        // scan was left running.
        BleCompat.getAdapter().startLeScan(BleCompat.getLeScanCallback());

        // スキャン開始時間と接続完了を初期化
        fragment.bleTaskStartTime = System.currentTimeMillis();
        // ScanCancelListener sets bleTaskCancelled to end the loop early. ScanSkipResultsClickListener
        // sets skipScanResults to 1, which skips the result dialogs.
        fragment.bleTaskCancelled = false;
        fragment.skipScanResults = 0;
        fragment.bleDialogMessage = PreferenceScreenSampleActivity
                .getStringResource(R.string.t003_str01);

        // BLEのスキャン中の処理
        fragment.handler.post(new ShowScanProgressRunnable(this));

        // Sleepする
        try
        {
            Thread.sleep(50);
        }
        catch(Exception e)
        {

        }

        // BLEデバイス取得のループ
        boolean flag = true;
        // Polls every 50 ms until cancel or until 10,000 ms have passed since bleTaskStartTime. A
        // full scan posts at most about 200 progress updates.
        while(flag && !fragment.bleTaskCancelled)
        {
            // プログレスバーの表示を変更
            fragment.handler.post(new UpdateScanProgressRunnable(this));

            // Sleepする
            try
            {
                Thread.sleep(50);
            }
            catch(Exception e1)
            {

            }

            // スキャン経過時間を取得
            long duration = System.currentTimeMillis() - fragment.bleTaskStartTime;

            // 10000ミリ秒(10秒)
            if((duration >= 10000))
            {
                flag = false;
            }
        }

        // スキャンの停止
        BleCompat.getAdapter().stopLeScan(BleCompat.getLeScanCallback());

        // プログレスを停止させる
        try
        {
            Thread.sleep(100);
        }
        catch(Exception e)
        {

        }
        // Handler messages run in post order, so the progress dialog closes before any result
        // dialog. When skipScanResults is 1, no result dialog is posted.
        fragment.handler.post(new DismissScanProgressRunnable(this));

        // 結果表示を行わない指定かチェック
        if(fragment.skipScanResults != 1)
        {
            // 0件の場合の処理を行う
            if(BleCompat.getFoundDevices().size() <= 0)
            {
                // An empty device list gives the not-found dialog. Otherwise the selection list is
                // shown.
                fragment.handler.post(new ShowDeviceNotFoundRunnable(this));
            }
            else
            {
                // スキャン結果を表示する
                fragment.handler.post(new ShowDeviceListRunnable(this));
            }
        }
    }

    /** 参照元となるフラグメント */
    final SettingsFragment fragment;
}
