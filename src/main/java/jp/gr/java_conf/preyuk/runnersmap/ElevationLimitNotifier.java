/*
 * Runnable that records the "Conv_Elevation_NG_Seigen" event, then shows a message dialog from
 * t001_str06 and t001_str05 in the activity reached through its AltitudeConversionTask.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ElevationLimitNotifier implements Runnable {
	final AltitudeConversionTask owner;
	ElevationLimitNotifier(AltitudeConversionTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		TrapActivity.logEvent("Conv_Elevation_NG_Seigen");
		RunnerUtils.showMessageDialog(owner.owner.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str06), PreferenceScreenSampleActivity.getStringResource(R.string.t001_str05));
	}
}
