/*
 * Raises progressCancelled on the SettingsFragment, reached through the dialog task and its
 * ActivityStatsCalculator, which checks the flag between files.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class StatsCancelListener implements DialogInterface.OnCancelListener {
	final StatsProgressDialogTask owner;
	StatsCancelListener(StatsProgressDialogTask owner) {
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.owner.progressCancelled = true;
	}
}
