/*
 * Fills the stats bar to 100, because the calculator's own updates stop before the last file.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class StatsProgressCompleter implements Runnable {
	final ActivityStatsCalculator owner;
	StatsProgressCompleter(ActivityStatsCalculator owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.progressDialog.setProgress(100);
	}
}
