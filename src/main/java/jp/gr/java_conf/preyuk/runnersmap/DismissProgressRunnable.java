/*
 * Closes the connection progress dialog that ShowProgressDialogRunnable stored on the activity.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class DismissProgressRunnable implements Runnable {
	final BleConnectRunnable connector;

	DismissProgressRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		connector.activity.progressDialog.dismiss();
	}
}
