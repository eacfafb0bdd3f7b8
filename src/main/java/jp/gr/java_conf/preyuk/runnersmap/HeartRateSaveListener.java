/*
 * Runs when OK is pressed in the profile dialog. It parses the typed age, derives a maximum heart
 * rate from the age and a resting heart rate from a table row and the chosen gender, and commits
 * both to the default SharedPreferences with a changed flag. It then posts a screen refresh to
 * fragment.handler and shows a summary dialog. Any exception skips all of this silently, for
 * example empty or decimal text failing parseInt. fragment.editText is nulled afterwards in every
 * case.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class HeartRateSaveListener implements DialogInterface.OnClickListener {

	final ProfileDialogListener profileListener;

	HeartRateSaveListener(ProfileDialogListener profileListener) {
		this.profileListener = profileListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(profileListener.fragment.getActivity());
		try {
			// 表示されている数字を取り出す
			int aNenrei = Integer.parseInt(profileListener.fragment.editText.getText().toString());
			// 心拍数を自動設定する
			PreferenceScreenSampleActivity.logDebug("aNenrei=" + aNenrei + " 性別=" + profileListener.fragment.spinnerSelection + "　から自動設定します。");
			// テストモードメニューを表示するかどうか
			boolean showTestMenu = false;
			// テストモードメニューを表示する
			if (aNenrei == 98) {
				// An age of exactly 98 replaces the BLE command labels with the test-mode set and
				// adds a note to the summary message; the calculation still continues with 98.
				PreferenceScreenSampleActivity.logDebug("デバッグテストメニューへ移行します");
				SettingsFragment.bleCommandLabels = SettingsFragment.testModeCommandLabels;
				showTestMenu = true;
			}
			// The cap bounds the subtraction below, e.g. an age of 150 becomes 140, giving a
			// maximum of 215 - 140 = 75.
			if (aNenrei > 140) {
				aNenrei = 140;
			}
			// 年齢別最大心拍数
			int maxi;
			// e.g. age 30 gives 220 - 30 = 190, and age 70 gives 215 - 70 = 145.
			if (aNenrei >= 65) {
				// 65歳以上
				maxi = 215 - aNenrei;
			} else {
				// 64歳以下
				maxi = 220 - aNenrei;
			}
			// 年齢別安静時心拍数 [10歳ごとの年齢][性別]
			int[][] saiteiHeartRateAryScore = {{83, 86}, {70, 71}, {63, 69}, {66, 69}, {67, 69}, {68, 68}, {67, 68}, {63, 66}, {61, 65}, {59, 68}};
			// 安静時のヘッダ配列用index作成
			int idx1 = aNenrei / 10;
			// The clamp keeps the row index inside the table's 10 rows, e.g. age 45 maps to row 4
			// ({67, 69}) and age 120 maps to row 9.
			if (idx1 < 0) {
				idx1 = 0;
			}
			if (idx1 > 9) {
				idx1 = 9;
			}
			// 安静時心拍数
			int saiteiHeart;
			// The first label selects column 0 and the second selects column 1. Any other value,
			// including null, averages the two with integer division, e.g. row 2 gives (63 + 69) /
			// 2 = 66.
			if (AppOptions.genderLabels[0].equals(profileListener.fragment.spinnerSelection)) {
				saiteiHeart = saiteiHeartRateAryScore[idx1][0];
			} else if (AppOptions.genderLabels[1].equals(profileListener.fragment.spinnerSelection)) {
				saiteiHeart = saiteiHeartRateAryScore[idx1][1];
			} else {
				// どちらか平均
				saiteiHeart = (saiteiHeartRateAryScore[idx1][0] + saiteiHeartRateAryScore[idx1][1]) / 2;
			}
			PreferenceScreenSampleActivity.logDebug("自動計算の結果 最大心拍数="
					+ maxi + " 安静時心拍数=" + saiteiHeart);
		 //データを保存（SharedPreferences形式）する
		    SharedPreferences.Editor e = prefs.edit();
			//INTEGER値を保存する
			e.putInt("setteing_ble_maxhr_num_key", maxi);
			// The maximum uses the same key that MaxHrSaveListener writes, so the two dialogs
			// overwrite each other's maximum.
			e.putInt("setteing_ble_minhr_num_key", saiteiHeart);
			// 設定を変更したことを知らせる
			e.putBoolean("setteing_lapdist_ischanged_key", true);
			 // データ確定とコミットする
			e.commit();
			// Handlerインスタンス経由の処理をMessageQueueへpostする。
	        profileListener.fragment.handler.post(new HeartRateRefreshRunnable(this));
			// 完了通知ダイアログ
	        String msg2 = String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0706_str06), maxi, saiteiHeart, (showTestMenu ? "\nTestMode is On!" : ""));
			// The format string receives the maximum, the resting rate and the optional test-mode
			// note as its three arguments.
			RunnerUtils.showMessageDialog(profileListener.fragment.getActivity(), msg2, "OK");
		} catch (Exception ee) {
		}
		// 入力欄を破棄
		profileListener.fragment.editText = null;
	}
}
