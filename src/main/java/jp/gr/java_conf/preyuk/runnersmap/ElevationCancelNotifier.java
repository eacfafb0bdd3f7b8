/*
 * Runnable that records the "Conv_Elevation_Cansel" event, then shows a message dialog from
 * t001_str07 and t001_str05 in the activity reached through its AltitudeConversionTask.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ElevationCancelNotifier implements Runnable {
	final AltitudeConversionTask owner;
	ElevationCancelNotifier(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		TrapActivity.logEvent("Conv_Elevation_Cansel");
		RunnerUtils.showMessageDialog(owner.owner.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str07), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str05));
	}
}
