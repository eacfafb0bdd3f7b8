/*
 * Builds and shows the altitude-conversion progress dialog, then stores it in the fragment's
 * progressDialog, where the updater, completer and dismisser tasks expect to find it. The bar is
 * determinate with a maximum of 100, so progressPercent maps straight onto it. Since the dialog is
 * not cancelable, its negative button is how the user cancels it, and that raises
 * progressCancelled.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.ProgressDialog;

class ProgressDialogTask implements Runnable {
	final AltitudeConversionTask owner;
	ProgressDialogTask(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Activity context = owner.owner.getActivity();
		owner.owner.progressDialog = new ProgressDialog(context);
		owner.owner.progressDialog.setTitle(PreferenceScreenSampleActivity.getStringResource(R.string.t001_str01));
		owner.owner.progressDialog.setMessage(PreferenceScreenSampleActivity.getStringResource(R.string.t001_str02));
		owner.owner.progressDialog.setIndeterminate(false);
		owner.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		owner.owner.progressDialog.setMax(100);
		owner.owner.progressDialog.incrementProgressBy(0);
		owner.owner.progressDialog.setCancelable(false);
		owner.owner.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		owner.owner.progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, PreferenceScreenSampleActivity.getStringResource(R.string.t001_str03), new ProgressButtonListener(this));
		owner.owner.progressDialog.show();
	}
}
