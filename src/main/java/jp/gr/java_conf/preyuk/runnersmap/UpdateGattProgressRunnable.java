/*
 * Refreshes the GATT progress dialog's message on the UI thread, posted by GattConnectTask every
 * 50 ms. When BleCompat's current device reports FINDING_SERVICE, it switches bleDialogMessage to
 * the service-search text. It also appends a suffix that cycles through four values every 500 ms.
 * Nothing changes while there is no current device.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class UpdateGattProgressRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    UpdateGattProgressRunnable(GattConnectTask task)
    {
        // 参照元オブジェクトを保持
        this.task = task;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        BleDeviceConnection dc = BleCompat.getCurrentDevice();
        if(dc != null)
        {
            if(dc != null
                    && dc.getState() == BleConnectionState.FINDING_SERVICE)
            {
                // bleDialogMessage is overwritten in the fragment, so later updates keep this
                // text.
                task.fragment.bleDialogMessage = PreferenceScreenSampleActivity
                        .getStringResource(R.string.t005_str04);
            }

            // 経過時間を取得
            long duration = System.currentTimeMillis()
                    - task.fragment.bleTaskStartTime;
            // For example, 1,700 ms elapsed gives loop 3, which picks t005_str07. At 2,000 ms,
            // loop 4 wraps to 0 and the suffix is empty.
            long loop = duration / 500;

            String sCaption = "";
            // A negative duration would give a negative remainder that matches no case, leaving
            // the suffix empty.
            switch((int) (loop % 4))
            {
                case 0:
                    sCaption = "";
                    break;
                case 1:
                    sCaption = PreferenceScreenSampleActivity
                            .getStringResource(R.string.t005_str05);
                    break;
                case 2:
                    sCaption = PreferenceScreenSampleActivity
                            .getStringResource(R.string.t005_str06);
                    break;
                case 3:
                    sCaption = PreferenceScreenSampleActivity
                            .getStringResource(R.string.t005_str07);
                    break;
            }

            task.fragment.connectProgress
                    .setMessage(task.fragment.bleDialogMessage + sCaption);
        }
    }

    /** 参照元タスク */
    final GattConnectTask task;
}
