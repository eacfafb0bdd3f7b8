/*
 * Updates the progress dialog while connecting. When a saved device is in FINDING_SERVICE,
 * baseMessage switches to that device's status text. The message is then shown with the same 500
 * ms, three-step dot cycle that ProgressDotsRunnable uses.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class UpdateProgressMessageRunnable implements Runnable {
	final BleConnectRunnable connector;

	UpdateProgressMessageRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		//BLEデバイスと接続中の場合、接続状況表示を更新
		BleDeviceConnection dcA = BleCompat.findDevice(connector.activity.prefs.getString("setteing_ble_saveddevice_address_key", AppOptions.savedDeviceDefault));
		BleDeviceConnection dcB = BleCompat.findDevice(connector.activity.prefs.getString("setteing_ble_saveddevice2_address_key", AppOptions.savedDevice2Default));
		// dcB is checked after dcA, so when both are finding services the second device's message
		// wins.
		if (dcA != null) {
			BleConnectionState dcAstate = dcA.getState();
			// Other states leave baseMessage as it was, and the field keeps its value across calls
			// and is also read by the retry and wait dialogs.
			if (dcAstate == BleConnectionState.FINDING_SERVICE) {
				connector.activity.baseMessage = TrapActivity.getResourceString(R.string.dlg0030_mes03);
			}
		}
		if (dcB != null) {
			BleConnectionState dcBstate = dcB.getState();
			if (dcBstate == BleConnectionState.FINDING_SERVICE) {
				connector.activity.baseMessage = TrapActivity.getResourceString(R.string.dlg0030_mes04);
			}
		}

		long elapsedTime = System.currentTimeMillis() - connector.activity.startTime;
		long dotTime = elapsedTime / 500L;
		dotTime = dotTime % 3L;
		String dots = "";
		switch ((int)dotTime) {
		case 0:
			dots = "";
			break;
		case 1:
			dots = TrapActivity.getResourceString(R.string.dlg0030_p01);
			break;
		case 2:
			dots = TrapActivity.getResourceString(R.string.dlg0030_p02);
			break;
		default:
			break;
		}
		// The dots are added only to the displayed text; baseMessage itself stays without them.
		connector.activity.progressDialog.setMessage(connector.activity.baseMessage + dots);
	}
}
