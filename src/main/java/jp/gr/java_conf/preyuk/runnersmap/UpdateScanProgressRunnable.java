package jp.gr.java_conf.preyuk.runnersmap;

class UpdateScanProgressRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    UpdateScanProgressRunnable(BleScanTask task)
    {
        // 参照元オブジェクトを保持
        this.task = task;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        // スキャン経過時間を取得
        long duration = System.currentTimeMillis() - task.fragment.bleTaskStartTime;
        // The caption changes every 500 ms through four states. For example, 1,700 ms gives loop 3
        // and str07, and 2,000 ms wraps back to the empty caption.
        long loop = duration / 500;

        String sCaption = "";
        switch((int) (loop % 4))
        {
            case 0:
                sCaption = "";
                break;
            case 1:
                sCaption = PreferenceScreenSampleActivity
                        .getStringResource(R.string.t003_str05);
                break;
            case 2:
                sCaption = PreferenceScreenSampleActivity
                        .getStringResource(R.string.t003_str06);
                break;
            case 3:
                sCaption = PreferenceScreenSampleActivity
                        .getStringResource(R.string.t003_str07);
                break;
        }

        // Every name in getDeviceNames() is listed under the count line, so the message grows with
        // each device found.
        int count = BleCompat.getDeviceNames().size();
        String sDevices = sCaption + "\n" + Integer.toString(count) + PreferenceScreenSampleActivity
                .getStringResource(R.string.t003_str08);
        for(int idx = 0; idx < count; idx++)
        {
            sDevices = sDevices + "\n" + BleCompat.getDeviceNames().get(idx);
        }
        // bleDialogMessage stays as the first line. BleScanTask sets it before the loop.
        task.fragment.connectProgress
                .setMessage(task.fragment.bleDialogMessage + sDevices);
    }

    /** 参照元のタスク */
    final BleScanTask task;
}
