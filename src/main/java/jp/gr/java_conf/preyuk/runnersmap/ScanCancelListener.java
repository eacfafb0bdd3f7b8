package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Runs on every cancel(), including from both buttons. Setting bleTaskCancelled stops BleScanTask's
 * polling loop.
 */
class ScanCancelListener
implements DialogInterface.OnCancelListener
{
    /**
     * コンストラクタ
     *
     * @param owner 呼び出し元のタスク
     */
    ScanCancelListener(ShowScanProgressRunnable owner)
    {
        this.owner = owner;
    }

    /**
     * キャンセル時の処理
     *
     * @param dialog ダイアログ
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // 処理完了のフラグを立てる
        owner.task.fragment.bleTaskCancelled = true;
    }

    /** 参照元クラス */
    final ShowScanProgressRunnable owner;
}
