/*
 * Closes the fragment's connectProgress dialog on the UI thread. BleScanTask posts this after
 * scanning stops, before any result dialog.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class DismissScanProgressRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    DismissScanProgressRunnable(BleScanTask task)
    {
        // 参照元オブジェクトを保持
        this.task = task;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        // プログレスバーを閉じる
        task.fragment.connectProgress.dismiss();
    }

    /** 参照元のタスク */
    final BleScanTask task;
}
