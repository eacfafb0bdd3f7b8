/*
 * Dismisses the conversion dialog, and expects ProgressDialogTask to have already set
 * progressDialog.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ProgressDismisser implements Runnable {
	final AltitudeConversionTask owner;
	ProgressDismisser(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.progressDialog.dismiss();
	}
}
