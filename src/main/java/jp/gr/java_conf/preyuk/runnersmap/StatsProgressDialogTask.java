/*
 * Builds and shows the statistics progress dialog from the t002 strings, then stores it in the
 * fragment's progressDialog for the updater, completer and presenter tasks. The bar is determinate
 * with a maximum of 100, matching progressPercent. Since the dialog is not cancelable, its
 * negative button is how the user cancels it, and StatsCancelListener then raises
 * progressCancelled.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.ProgressDialog;

class StatsProgressDialogTask implements Runnable {
	final ActivityStatsCalculator owner;
	StatsProgressDialogTask(ActivityStatsCalculator owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Activity context = owner.owner.getActivity();
		owner.owner.progressDialog = new ProgressDialog(context);
		owner.owner.progressDialog.setTitle(PreferenceScreenSampleActivity.getStringResource(R.string.t002_str01));
		owner.owner.progressDialog.setMessage(PreferenceScreenSampleActivity.getStringResource(R.string.t002_str02));
		owner.owner.progressDialog.setIndeterminate(false);
		owner.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		owner.owner.progressDialog.setMax(100);
		owner.owner.progressDialog.incrementProgressBy(0);
		owner.owner.progressDialog.setCancelable(false);
		owner.owner.progressDialog.setOnCancelListener(new StatsCancelListener(this));
		owner.owner.progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, PreferenceScreenSampleActivity.getStringResource(R.string.t002_str03), new StatsButtonListener(this));
		owner.owner.progressDialog.show();
	}
}
