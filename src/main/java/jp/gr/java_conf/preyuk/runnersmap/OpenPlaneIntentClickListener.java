/*
 * Opens PreferenceScreenSampleActivity and waits for its result under request code 2901. The
 * clicked preference's key is passed as the "openplane" string extra.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.preference.Preference;

/**
    * プレインを開く
    */
class OpenPlaneIntentClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    OpenPlaneIntentClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Appending the key to "" makes the extra a String even when getKey returns null, in which
        // case it becomes "null".
        Intent intentPreferences = new Intent(fragment.getActivity(),
                PreferenceScreenSampleActivity.class);

        // openplane情報を渡す
        intentPreferences.putExtra("openplane", ""
                + preference.getKey());

        // オープンプレインを開く
        fragment.startActivityForResult(intentPreferences, 2901);


        return true;
    }
}
