/*
 * Rebuilds the fragment's record screen, dismisses the progress dialog, then shows
 * statsResultMessage with t002_str08; it expects ActivityStatsCalculator to have set that message
 * first.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class StatsResultPresenter implements Runnable {
	final ActivityStatsCalculator owner;
	StatsResultPresenter(ActivityStatsCalculator owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.createRecordScreen(owner.owner.getPreferenceScreen());
		owner.owner.progressDialog.dismiss();

		RunnerUtils.showMessageDialog(owner.owner.getActivity(), owner.owner.statsResultMessage, PreferenceScreenSampleActivity.getStringResource(R.string.t002_str08));
	}
}
