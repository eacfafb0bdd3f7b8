package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Does nothing when clicked, so the press only closes the dialog. The owner is stored but never
 * read here.
 */
class ClearSecondDeviceCancelListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    ClearSecondDeviceCancelListener(SecondDevicePreferenceClickListener owner)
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
        // 何もしない
    }

    /** 参照元リスナー */
    final SecondDevicePreferenceClickListener owner;
}
