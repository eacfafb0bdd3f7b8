/*
 * On a preference click, starts PreferenceScreenSampleActivity for a result with request code
 * 2901, passing the clicked preference's key as the "openplane" extra.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.preference.Preference;

class OpenPreferenceActivityListener implements Preference.OnPreferenceClickListener {
    
    OpenPreferenceActivityListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

	public boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(fragment.getActivity(), PreferenceScreenSampleActivity.class);
		// A null key becomes the string "null" through concatenation.
		i.putExtra("openplane", "" + preference.getKey());
		fragment.startActivityForResult(i, 2901);
		
		return true;
	} 

    final SettingsFragment fragment;

}
