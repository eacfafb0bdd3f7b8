/*
 * Opens the device selection dialog through the fragment. BleScanTask posts this only when at
 * least one device was found and results are not skipped.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowDeviceListRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    ShowDeviceListRunnable(BleScanTask task)
    {
        // 参照元オブジェクトを保持
        this.task = task;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        // スキャン結果を表示する
        task.fragment.showDeviceListDialog();
    }

    /** 参照元のタスク */
    final BleScanTask task;
}
