package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Raises progressCancelled on the dialog's owner so its worker can see the user cancelled.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ProgressDialogTask owner;
	ProgressCancelListener(ProgressDialogTask owner) {
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.owner.progressCancelled = true;
	}
}
