package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Setting bleTaskCancelled ends GattConnectTask's loop. The connection state is left as it is, so
 * the error path follows.
 */
class GattCancelListener
implements DialogInterface.OnCancelListener
{
    /**
     * コンストラクタ
     *
     * @param owner 呼び出し元のタスク
     */
    GattCancelListener(ShowGattProgressRunnable owner)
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
        PreferenceScreenSampleActivity.logDebug("キャンセルしました");
        // 処理完了のフラグを立てる
        owner.task.fragment.bleTaskCancelled = true;
    }

    /** 参照元タスク */
    final ShowGattProgressRunnable owner;
}
