package jp.gr.java_conf.preyuk.runnersmap;

import android.content.SharedPreferences;

/*
設定値が変わったら表示中の設定画面を作り直すリスナー
 */
class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingsFragment owner;

	PrefChangeListener(SettingsFragment aOwner) {
		owner = aOwner;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		PreferenceScreenSampleActivity.logDebug("設定値が変更されました key=" + key);
		// 作り直しの最中に書き込まれる初期値では再度作り直さない（行が二重になるため）
		if (rebuilding) return;
		rebuilding = true;
		try {
			// ラップ距離が変わったらメイン画面に戻ったときにラップを作り直す（TrapActivity.onResume）
			if ("setteing_lapdist_key".equals(key)) sharedPreferences.edit().putBoolean("setteing_lapdist_ischanged_key", true).commit();
			// onResumeと同じく画面のキーに応じて作り直す（サマリーに新しい値を反映する）
			owner.onResume();
		} finally {
			rebuilding = false;
		}
	}

	private boolean rebuilding = false;
}
