package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ProgressButtonListener implements DialogInterface.OnClickListener {
	final ProgressDialogTask owner;
	ProgressButtonListener(ProgressDialogTask owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses cancel() rather than dismiss() so the OnCancelListener runs and sets progressCancelled.
		dialog.cancel();
	}
}
