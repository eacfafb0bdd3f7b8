/*
 * On the UI thread, shows an error dialog from two string resources and logs BLE_GET_STATUS_NG2,
 * then disconnects and unregisters the current BLE device connection.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class BleStatusErrorRunnable implements Runnable {
	final GattConnectTask holder;

	BleStatusErrorRunnable(GattConnectTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() { //UIスレッド
		RunnerUtils.showMessageDialog(holder.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t005_str14), PreferenceScreenSampleActivity.getStringResource(R.string.t005_str15));
		TrapActivity.logEvent("BLE_GET_STATUS_NG2");
		BleDeviceConnection dc = BleCompat.getCurrentDevice();
		// With no current connection, only the dialog and the log happen, because there is nothing
		// to disconnect or remove.
		if (dc == null)
		{
			PreferenceScreenSampleActivity.logDebug("dcがnullでした");
			return;
		}
		dc.disconnect(0);
		BleCompat.removeDevice(dc);
	}
}
