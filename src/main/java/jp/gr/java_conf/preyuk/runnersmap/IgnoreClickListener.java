/*
 * Handles the ignore button of the help dialog; it does nothing, and the dialog closes by itself
 * on a button click.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogRunnable parent;

	IgnoreClickListener(ShowRetryDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//なにもしない
	}
}
