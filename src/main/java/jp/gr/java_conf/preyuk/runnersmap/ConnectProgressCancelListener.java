/*
 * Sets the activity's cancelled flag when the connection progress dialog is cancelled; its
 * negative button reaches here through dialog.cancel().
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ConnectProgressCancelListener implements DialogInterface.OnCancelListener {
	final ShowProgressDialogRunnable parent;

	ConnectProgressCancelListener(ShowProgressDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.connector.activity.cancelled = true;
	}
}
