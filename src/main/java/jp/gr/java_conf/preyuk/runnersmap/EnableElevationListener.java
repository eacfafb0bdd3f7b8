/*
 * Positive-button handler that turns the elevation preference on, commits it, and shows the
 * "enabled" summary on the preference found through the owning dialog listener's fragment. Unlike
 * the disable handler, it leaves TrapActivity's elevation value as it is.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
高度情報の処理確認ダイアログのOnClickListener
 */
class EnableElevationListener implements DialogInterface.OnClickListener {
	final OnlineElevationDialogListener owner;
	final Context context;

	EnableElevationListener( OnlineElevationDialogListener aOwner, Context aContext ){
		owner = aOwner;
		context = aContext;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 高度情報の処理を有効にする
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		SharedPreferences.Editor edit2 = prefs.edit();
		edit2.putBoolean("setteing_getelevetion_key2", true);
		// commit writes at once, so the value is stored before the summary changes.
		edit2.commit();
		owner.owner.findPreference("setteing_getelevetion_key2").setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0607_str01));
	}
}
