package jp.gr.java_conf.preyuk.runnersmap;

class ProgressUpdater implements Runnable {
	final AltitudeConversionTask owner;
	ProgressUpdater(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Runs on the UI thread and shows progressPercent against the dialog max of 100.
		owner.owner.progressDialog.setProgress(owner.owner.progressPercent);
	}
}
