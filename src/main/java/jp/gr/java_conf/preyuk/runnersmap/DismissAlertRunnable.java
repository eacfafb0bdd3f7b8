package jp.gr.java_conf.preyuk.runnersmap;

class DismissAlertRunnable implements Runnable {
	final ActivityHost host;

	DismissAlertRunnable(ActivityHost outer) {
		host = outer;
	}

	@Override
	public void run() {
		// Closes the alert stored by ShowWaitAlertRunnable, so it must run after it.
		host.activity.alertDialog.dismiss();
	}
}
