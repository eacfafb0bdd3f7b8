/*
 * Shows a fixed dialog, with an OK button, saying no BLE device was found. BleScanTask posts this
 * when the found list is empty and results are not skipped.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowDeviceNotFoundRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    ShowDeviceNotFoundRunnable(BleScanTask task)
    {
        // 参照元オブジェクトを保持
        this.task = task;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        // 0件の場合はダイアログを表示して終了
        RunnerUtils.showMessageDialog(
                                task.fragment.getActivity(),
                                "\nBLEデバイスが見つかりませんでした。\n",
                                "OK");
    }

    /** 参照元のタスク */
    final BleScanTask task;
}
