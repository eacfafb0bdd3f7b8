/*
 * Opens PreferenceScreenSampleActivity for a result under request code 2901. The clicked
 * preference's key goes along as the "openplane" string extra.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.preference.Preference;

/**
    * プレインを開く
    */
class OpenPlaneActivityClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    OpenPlaneActivityClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        // Concatenating with "" keeps the extra a String; a null key becomes the text "null".
        Intent intentPreferences = new Intent(fragment.getActivity(),
                PreferenceScreenSampleActivity.class);

        // openplane情報を渡す
        intentPreferences.putExtra("openplane", ""
                + preference.getKey());

        // オープンプレインを開く
        fragment.startActivityForResult(intentPreferences, 2901);


        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
