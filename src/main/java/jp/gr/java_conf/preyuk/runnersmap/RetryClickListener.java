/*
 * Handles the retry button of the help dialog by counting one more failure and starting
 * connectRunnable on a new thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogRunnable parent;

	RetryClickListener(ShowRetryDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// There is no BLE reset here because ShowRetryDialogRunnable already resets BLE before it
		// shows the help dialog; the increment makes errorCount even, so a further failure shows
		// the confirmation dialog.
		parent.connector.activity.errorCount++;
		// 再接続
		new Thread(parent.connector.activity.connectRunnable).start();
	}
}
