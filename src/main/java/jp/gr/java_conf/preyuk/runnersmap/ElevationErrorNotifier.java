/*
 * Runnable that records the "Conv_Elevation_NG" event, then shows a message dialog from t001_str08
 * and t001_str05 in the activity reached through its AltitudeConversionTask.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ElevationErrorNotifier implements Runnable {
	final AltitudeConversionTask owner;
	ElevationErrorNotifier(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		TrapActivity.logEvent("Conv_Elevation_NG");
		RunnerUtils.showMessageDialog(owner.owner.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str08), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str05));
	}
}
