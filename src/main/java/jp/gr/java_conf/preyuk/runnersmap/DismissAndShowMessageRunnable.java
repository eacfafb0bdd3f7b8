package jp.gr.java_conf.preyuk.runnersmap;

class DismissAndShowMessageRunnable implements Runnable {
	final ActivityHost host;

	DismissAndShowMessageRunnable(ActivityHost outer) {
		host = outer;
	}

	@Override
	public void run() {
		// progressDialog must already be set, since it is used without a null check. It is closed
		// before the message dialog opens.
		host.activity.progressDialog.dismiss();
		RunnerUtils.showMessageDialog(host.activity, TrapActivity.getResourceString(R.string.dlg0031_mes), TrapActivity.getResourceString(R.string.dlg0031_button_positive));
	}
}
