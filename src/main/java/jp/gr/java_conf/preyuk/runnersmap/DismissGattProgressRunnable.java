/*
 * Closes the fragment's shared connectProgress dialog on the UI thread. GattConnectTask posts this
 * after its polling loop, before any result runnable.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class DismissGattProgressRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    DismissGattProgressRunnable(GattConnectTask task)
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
    final GattConnectTask task;
}
