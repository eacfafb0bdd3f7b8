package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Cancel button. skipScanResults 1 makes BleScanTask skip the result dialogs, then cancel() ends the
 * loop through ScanCancelListener.
 */
class ScanSkipResultsClickListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    ScanSkipResultsClickListener(ShowScanProgressRunnable owner)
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
        // スキャン結果を表示しない
        owner.task.fragment.skipScanResults = 1;

        // プログレスを閉じる
        dialog.cancel();
    }

    /** 参照元クラス */
    final ShowScanProgressRunnable owner;
}
