package jp.gr.java_conf.preyuk.runnersmap;

class DismissProgressRunnable implements Runnable {
	final ActivityHost host;

	DismissProgressRunnable(ActivityHost outer) {
		host = outer;
	}

	@Override
	public void run() {
		// progressDialog must already be set by ShowProgressDialogRunnable. There is no null
		// check.
		host.activity.progressDialog.dismiss();
	}
}
