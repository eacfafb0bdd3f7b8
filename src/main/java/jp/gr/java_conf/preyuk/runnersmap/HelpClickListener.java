/*
 * Preference click handler that records an analytics event, then opens a fixed help page through
 * an ACTION_VIEW intent.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/*
ヘルプページを開くOnPreferenceClickListener
 */
class HelpClickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	HelpClickListener(SettingsFragment aOwner) {
		owner = aOwner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// ***INFO*** 簡易分析
		TrapActivity.logEvent("HelpOpen");

		// ヘルプサイトを開く
		Uri uri = Uri.parse("http://app-help.example/runnersmap_help.html");
		owner.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		// Returning true marks the click as handled.
		return true;
	}
}
