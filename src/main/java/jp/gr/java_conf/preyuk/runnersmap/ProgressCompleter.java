package jp.gr.java_conf.preyuk.runnersmap;

class ProgressCompleter implements Runnable {
	final AltitudeConversionTask owner;
	ProgressCompleter(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Fills the bar to 100 regardless of the last progressPercent.
		owner.owner.progressDialog.setProgress(100);
	}
}
