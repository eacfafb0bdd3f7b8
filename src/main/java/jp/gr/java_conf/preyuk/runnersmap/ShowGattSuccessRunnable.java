/*
 * Shows the connection-success message from resource t005_str08 with an OK button and logs
 * BLE_ACCESS_OK. GattConnectTask posts this in connect mode 0 when the state is SERVICE_FOUND.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowGattSuccessRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    ShowGattSuccessRunnable(GattConnectTask task)
    {
        // 参照元オブジェクトを保持
        this.task = task;
    }

    @Override
    public void run()
    {
        RunnerUtils.showMessageDialog(task.fragment.getActivity(),
                PreferenceScreenSampleActivity
                        .getStringResource(R.string.t005_str08),
                "OK");
        TrapActivity.logEvent("BLE_ACCESS_OK");
    }

    /** 参照元のタスク */
    final GattConnectTask task;
}
