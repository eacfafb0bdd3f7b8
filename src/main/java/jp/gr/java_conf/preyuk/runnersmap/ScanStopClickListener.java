package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Stop button. skipScanResults 0 lets BleScanTask show the results, then cancel() ends the loop through
 * ScanCancelListener.
 */
class ScanStopClickListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    ScanStopClickListener(ShowScanProgressRunnable owner)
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
        // スキャン結果を表示する
        owner.task.fragment.skipScanResults = 0;

        // プログレスを閉じる
        dialog.cancel();
    }

    /** 参照元クラス */
    final ShowScanProgressRunnable owner;
}
