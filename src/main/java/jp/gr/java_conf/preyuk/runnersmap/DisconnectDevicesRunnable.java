/*
 * Runs after the user chooses to start without sensors. It looks up both saved BLE devices by
 * their stored addresses and disconnects and removes each one that has not reached
 * NOTIFICATION_REGISTERED. It then calls startRun(1) whether or not any device was found.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class DisconnectDevicesRunnable implements Runnable {
	final StartWithoutSensorsClickListener parent;

	DisconnectDevicesRunnable(StartWithoutSensorsClickListener outer) {
		parent = outer;
	}

	@Override
	public void run() {
		//BLEデバイスのdisconnectを試みる
		BleDeviceConnection dcA = BleCompat.findDevice(parent.parent.connector.activity.prefs.getString("setteing_ble_saveddevice_address_key", AppOptions.savedDeviceDefault));
		BleDeviceConnection dcB = BleCompat.findDevice(parent.parent.connector.activity.prefs.getString("setteing_ble_saveddevice2_address_key", AppOptions.savedDevice2Default));
		TrapActivity.logDebug("このまま開始時 dcA=" + dcA + " dcB=" + dcB);
		// A device already in the NOTIFICATION_REGISTERED state stays connected; a null result
		// means nothing is stored under that address and nothing is done.
		if (dcA != null && dcA.getState() != BleConnectionState.NOTIFICATION_REGISTERED) {
			TrapActivity.logDebug("dcAをdisconect()します");
			dcA.disconnect(0);
			BleCompat.removeDevice(dcA);
		}
		if (dcB != null && dcB.getState() != BleConnectionState.NOTIFICATION_REGISTERED) {
			TrapActivity.logDebug("dcBをdisconect()します");
			dcB.disconnect(0);
			BleCompat.removeDevice(dcB);
		}
		parent.parent.connector.activity.startRun(1);

	}
}
