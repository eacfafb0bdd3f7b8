package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class GattDialogCancelListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 呼び出し元のタスク
     */
    GattDialogCancelListener(ShowGattProgressRunnable owner)
    {
        // 呼び出し元のタスクを保持
        this.owner = owner;
    }

    /**
     * 選択時の処理
     *
     * @param dialog ダイアログ
     * @param which クリックされたボタン
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // cancel() is used rather than dismiss() so that GattCancelListener runs and the wait
        // stops.
        dialog.cancel();
    }

    /** 呼び出し元のクラス */
    final ShowGattProgressRunnable owner;
}
