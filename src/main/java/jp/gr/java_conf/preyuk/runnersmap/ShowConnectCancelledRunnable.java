package jp.gr.java_conf.preyuk.runnersmap;

class ShowConnectCancelledRunnable implements Runnable {
	final BleConnectRunnable connector;

	ShowConnectCancelledRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		// progressDialog must already be set, since it is used without a null check. It is closed
		// before the message dialog opens.
		connector.activity.progressDialog.dismiss();
		RunnerUtils.showMessageDialog(connector.activity, TrapActivity.getResourceString(R.string.dlg0031_mes), TrapActivity.getResourceString(R.string.dlg0031_button_positive));
	}
}
