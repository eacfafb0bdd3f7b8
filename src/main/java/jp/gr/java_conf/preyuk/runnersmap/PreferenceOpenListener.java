/*
 * On a preference click, starts PreferenceScreenSampleActivity for a result with request code
 * 2901, passing the preference key as the "openplane" extra.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.preference.Preference;

class PreferenceOpenListener implements Preference.OnPreferenceClickListener { //画面選択したときの処理
	final SettingsFragment fragment;

	PreferenceOpenListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onPreferenceClick(Preference preference) { //選択したpreferenceを開く
		Intent intent = new Intent(fragment.getActivity(), PreferenceScreenSampleActivity.class);
		// Concatenating with "" turns a null key into the string "null".
		intent.putExtra("openplane", "" + preference.getKey());
		fragment.startActivityForResult(intent, 2901);
		// Returning true reports the click as handled.
		return true;
	}
}
