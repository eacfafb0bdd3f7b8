/*
 * Handles the positive button of the reconnect-confirmation dialog: it resets BLE, counts one more
 * failure and runs the activity's connectRunnable again on a new thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ConfirmRetryClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogRunnable parent;

	ConfirmRetryClickListener(ShowRetryDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 再接続
		BleCompat.resetBle(); //BLE実装を初期化
		// The confirmation dialog only appears while errorCount is even, so this makes it odd and
		// the next failure shows the help dialog instead.
		parent.connector.activity.errorCount++;
		new Thread(parent.connector.activity.connectRunnable).start();
	}
}
