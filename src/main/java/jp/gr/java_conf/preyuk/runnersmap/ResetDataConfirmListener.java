/*
 * Confirm handler for the data reset. It clears every entry in the default shared preferences and
 * commits, then reapplies defaults through TrapActivity.applyDefaults. It rebuilds the fragment's
 * preference screen so the shown values match what is stored, and ends with a short toast.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/*
 * データ初期化ダイアログのOnClickListener
 */
class ResetDataConfirmListener implements DialogInterface.OnClickListener {
	final ResetDataDialogListener owner;
	
	ResetDataConfirmListener( ResetDataDialogListener aOwner ){
		owner = aOwner;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// すべての共有設定をクリア！！
		final Activity activity = owner.owner.getActivity();
		PreferenceScreenSampleActivity.logDebug( "セーブデータをリセットします" );
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key, including the elevation switch and the request-limit timestamp.
		editor.clear();
		editor.commit();
		// Defaults are applied only after the commit, and the screen is rebuilt after that, so the
		// rebuild reads the default values.
		PreferenceScreenSampleActivity.logDebug( "セーブデータをリセットしました。初期値があるものは初期値をセットします" );
		// リセット項目に対して初期値をセット
		TrapActivity.applyDefaults(prefs);
		// 設定画面をリフレッシュ
		owner.owner.createDeepSettingScreen( owner.owner.getPreferenceScreen() );
		// Toastメッセージ
		Toast.makeText(owner.owner.getActivity(), PreferenceScreenSampleActivity.getStringResource( R.string.p0612_str04 ), Toast.LENGTH_SHORT).show();
	}
}
