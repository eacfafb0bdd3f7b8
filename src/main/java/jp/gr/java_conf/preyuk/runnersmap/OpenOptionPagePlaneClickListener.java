package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.preference.Preference;

/*
各種インテントを起動するためのOnPreferenceClickListener
 */
class OpenOptionPagePlaneClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	OpenOptionPagePlaneClickListener( SettingsFragment aOwner ){
		owner = aOwner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(owner.getActivity(), PreferenceScreenSampleActivity.class);
        // Adding an empty string turns a null key into the text "null" instead of passing null.
        i.putExtra("openplane", ""+preference.getKey() );
        // Request code 2901 is shared by every open-plane listener, so a result cannot tell which
        // one started it.
        owner.startActivityForResult( i, 2901 );
        return true;
	}
	
}
