/*
 * Closes the wait alert that ShowWaitAlertRunnable stored on the activity.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class DismissAlertRunnable implements Runnable {
	final BleConnectRunnable connector;

	DismissAlertRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		connector.activity.alertDialog.dismiss();
	}
}
