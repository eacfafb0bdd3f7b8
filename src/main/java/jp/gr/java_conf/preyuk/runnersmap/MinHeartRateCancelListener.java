package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * 心拍数最小値設定ダイアログのキャンセルボタンのクリックリスナー
 *
 */
class MinHeartRateCancelListener implements DialogInterface.OnClickListener {

    final MinHeartRateClickListener dialogListener;

    /**
     * Cancel does nothing, so fragment.editText keeps the field from this dialog, unlike the save
     * path, which clears it.
     */
    MinHeartRateCancelListener(MinHeartRateClickListener dialogListener) {
        this.dialogListener = dialogListener;

    }

    /**
     * キャンセルボタンのイベントメソッドです。
     *
     * @param dialog
     * @param which  ボタンが押下された時は、このint値はDialogInterface.BUTTON1,BUTTON2,BUTTON3のいずれか。
     *               ダイアログリストのアイテムが押下された時は、選択されたアイテムの配列INDEXが設定されます。
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 何もしない
    }
}
