/*
 * Handles the negative button of the reconnect-confirmation dialog by resetting the BLE
 * implementation, without starting another connection attempt.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class CancelReconnectClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogRunnable parent;

	CancelReconnectClickListener(ShowRetryDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BleCompat.resetBle(); //BLE実装を初期化
	}
}
