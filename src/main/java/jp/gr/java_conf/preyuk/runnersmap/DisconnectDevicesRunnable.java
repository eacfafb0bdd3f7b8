package jp.gr.java_conf.preyuk.runnersmap;

class DisconnectDevicesRunnable implements Runnable {
	final PostDisconnectClickListener parent;

	DisconnectDevicesRunnable(PostDisconnectClickListener outer) {
		parent = outer;
	}

	@Override
	public void run() {
		//BLEデバイスのdisconnectを試みる
		BleDeviceConnection dcA = BleCompat.findDevice(parent.parent.host.activity.prefs.getString("setteing_ble_saveddevice_address_key", ActivityCallback.selectedTitle));
		BleDeviceConnection dcB = BleCompat.findDevice(parent.parent.host.activity.prefs.getString("setteing_ble_saveddevice2_address_key", ActivityCallback.selectedKey));
		TrapActivity.logDebug("このまま開始時 dcA=" + dcA + " dcB=" + dcB);
		// Only devices that have not reached NOTIFICATION_REGISTERED are disconnected. Registered
		// ones stay connected.
		if (dcA != null && dcA.getState() != BleConnectionState.NOTIFICATION_REGISTERED) {
			TrapActivity.logDebug("dcAをdisconect()します");
			dcA.disconnect(0);
			BleCompat.setDevice(dcA);
		}
		if (dcB != null && dcB.getState() != BleConnectionState.NOTIFICATION_REGISTERED) {
			TrapActivity.logDebug("dcBをdisconect()します");
			dcB.disconnect(0);
			BleCompat.setDevice(dcB);
		}
		// The run starts even when neither device was found.
		parent.parent.host.activity.startRun(1);

	}
}
