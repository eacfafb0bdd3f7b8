/*
 * Shows an error dialog built from two string resources on the holder fragment's activity, then
 * logs the BLE_ACCESS_NG event; it must run on the UI thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class BleAccessErrorRunnable implements Runnable {
	final GattConnectTask holder;

	BleAccessErrorRunnable(GattConnectTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() { //UIスレッド⇒ダイアログ
		RunnerUtils.showMessageDialog(holder.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t005_str09), PreferenceScreenSampleActivity.getStringResource(R.string.t005_str10));
		TrapActivity.logEvent("BLE_ACCESS_NG");
	}
}
