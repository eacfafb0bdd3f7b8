/*
 * Handles the OK button of the minimum-heart-rate dialog. It parses the number typed into the
 * fragment's shared EditText and saves it to the default shared preferences along with a changed
 * flag. It then posts a refresh to the fragment's handler. In every case it finally drops the
 * fragment's editText reference.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 心拍数最小値保存クリックリスナー
 *
 */
class MinHeartRateSaveListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to the fragment that holds the editText and handler.
     */
    final MinHeartRateClickListener clickListener;

    MinHeartRateSaveListener(MinHeartRateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * OKボタンのイベントメソッドです。
     *
     * @param dialog
     * @param which    ボタンが押下された時は、このint値はDialogInterface.BUTTON1,BUTTON2,BUTTON3のいずれか。
     *                 ダイアログリストのアイテムが押下された時は、選択されたアイテムの配列INDEXが設定されます。
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(clickListener.fragment.getActivity());
        try {

            // Empty text throws here. The catch then skips both the save and the
            // refresh.
            int newMinHeartRate = Integer.parseInt(clickListener.fragment.editText.getText().toString());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The value is saved as an int under this key. The two puts and the commit happen only
            // if parsing succeeded.
            editor.putInt("setteing_ble_minhr_num_key",
                    newMinHeartRate);
            editor.putBoolean("setteing_lapdist_ischanged_key", true);

            // commit writes synchronously, so the stored value is in place before the refresh
            // runnable is posted.
            editor.commit();

            /**
             * 設定変更をプリファレンスサマリに反映させます
             */
            clickListener.fragment.handler.post(new MinHeartRateRefreshRunnable(this));
        } catch (Exception e) {
        }
        // Cleared even after a parse failure, so the next dialog starts from the new field made in
        // onPreferenceClick.
        clickListener.fragment.editText = null;
    }
}
