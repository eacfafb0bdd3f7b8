/*
 * Handles the start-without-sensors button by posting DisconnectDevicesRunnable to the shared
 * handler, which disconnects unready devices and starts the run.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class StartWithoutSensorsClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogRunnable parent;

	StartWithoutSensorsClickListener(ShowRetryDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 接続解除
		TrapActivity.handler.post(new DisconnectDevicesRunnable(this));
	}
}
