/*
 * Does the same launch as OpenPlaneClickListenerFive: PreferenceScreenSampleActivity with the key
 * in "openplane" and request code 2901. Before that, it writes a debug line naming the preference
 * and its key.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.preference.Preference;

/*
 * デバッグログを出力してから設定画面を起動するためのOnPreferenceClickListener
 */
class OpenPlaneLoggingClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	OpenPlaneLoggingClickListener( SettingsFragment aOwner ){
		owner = aOwner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
        Preference p = preference;
        PreferenceScreenSampleActivity.logDebug( "「タグx_x」が押されました preference="+p+" key="+p.getKey() );
        Intent i = new Intent(owner.getActivity(), PreferenceScreenSampleActivity.class);
        // The string concatenation turns a null key into "null", matching the launch in
        // OpenPlaneClickListenerFive.
        i.putExtra("openplane", ""+p.getKey() );
        owner.startActivityForResult( i, 2901 );
        return true;
	}
	
}
