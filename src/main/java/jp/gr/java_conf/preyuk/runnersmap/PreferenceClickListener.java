/*
 * On a preference click, opens PreferenceScreenSampleActivity for result with request code 2901,
 * passing the clicked key as the "openplane" extra, and returns true to mark the click handled.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;
	PreferenceClickListener(SettingsFragment owner) {
		this.owner = owner;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
        Intent aIntent = new Intent(owner.getActivity(), PreferenceScreenSampleActivity.class);
        // String concatenation turns a null key into the text "null".
        aIntent.putExtra("openplane", "" + preference.getKey());
        owner.startActivityForResult(aIntent, 2901);
        return true;
	}
}
