/*
 * Runnable that records the "Conv_Elevation_OK" event, then shows a message dialog from t001_str04
 * and t001_str05 in the activity reached through its AltitudeConversionTask.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ElevationOkNotifier implements Runnable {
	final AltitudeConversionTask owner;
	ElevationOkNotifier(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		TrapActivity.logEvent("Conv_Elevation_OK");
		RunnerUtils.showMessageDialog(owner.owner.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str04), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str05));
	}
}
