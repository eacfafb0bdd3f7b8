package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores the typed value as the maximum rate with no range check. An empty field saves nothing
 * and shows no message.
 */
class MaxHrSaveListener implements DialogInterface.OnClickListener {

	final MaxHrDialogListener maxHrListener;

	MaxHrSaveListener(MaxHrDialogListener maxHrListener) {
		this.maxHrListener = maxHrListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(maxHrListener.fragment.getActivity());
		try {
			// 表示されている数字を取り出す
			int riyo_hr = Integer.parseInt(maxHrListener.fragment.editText.getText().toString());
			 //データを保存（SharedPreferences形式）する
		    SharedPreferences.Editor e = prefs.edit();
			//INTEGER値を保存する
		    e.putInt("setteing_ble_maxhr_num_key", riyo_hr);
			// 設定を変更したことを知らせる
			e.putBoolean("setteing_lapdist_ischanged_key", true);
			 // データ確定とコミットする
			e.commit();
			// Handlerインスタンス経由の処理をMessageQueueへpostする。
	        maxHrListener.fragment.handler.post(new MaxHrRefresher(this));
		} catch (Exception ee) {
		}
		// 入力欄を破棄
		maxHrListener.fragment.editText = null;
	}
}
