package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Posted to the UI thread to show the t007 message pair in a dialog.
 */
class ShowNoBodySensorLocationRunnable implements Runnable {
	final SettingsFragment fragment;

	ShowNoBodySensorLocationRunnable(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() { //UIスレッド⇒ダイアログ
		RunnerUtils.showMessageDialog(fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t007_str01), PreferenceScreenSampleActivity.getStringResource(R.string.t007_str02));
	}
}
