package jp.gr.java_conf.preyuk.runnersmap;

class StatsProgressUpdater implements Runnable {
	final ActivityStatsCalculator owner;
	StatsProgressUpdater(ActivityStatsCalculator owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// progressPercent is a percentage from 0 to 99 written by the worker.
		owner.owner.progressDialog.setProgress(owner.owner.progressPercent);
	}
}
