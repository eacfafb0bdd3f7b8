package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Negative button of the help dialog. It does nothing, so the press only closes the dialog.
 */
class CancelBleHelpClickListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    CancelBleHelpClickListener(final BleHelpClickListener owner)
    {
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

    /** 参照元クラス */
    final BleHelpClickListener owner;
}
