/*
 * Handles the negative button of the connection progress dialog. Calling cancel() rather than
 * dismiss() triggers the cancel listener even though setCancelable(false) blocks the back key.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ProgressNegativeClickListener implements DialogInterface.OnClickListener {
	final ShowProgressDialogRunnable parent;

	ProgressNegativeClickListener(ShowProgressDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel(); // onCancelListener経由でcancelledを立てる
	}
}
