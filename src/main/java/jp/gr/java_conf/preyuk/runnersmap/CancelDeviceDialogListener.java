package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Closes the confirmation without connecting. The index chosen in the list stays set.
 */
class CancelDeviceDialogListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    CancelDeviceDialogListener(DeviceSelectedClickListener owner)
    {
        // 呼び出し元のクラスを保持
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
        // キャンセルの場合は何もしない
    }

    /** 参照元となるリスナー */
    final DeviceSelectedClickListener owner;
}
