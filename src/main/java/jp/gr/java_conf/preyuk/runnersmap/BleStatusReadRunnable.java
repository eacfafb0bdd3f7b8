/*
 * On the UI thread, takes the current BLE device connection and shows a dialog with its device
 * name, address, type label and connection name, then disconnects and removes the connection. If
 * reading or showing fails, an error dialog is shown instead and the connection is still released.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothDevice;
import android.view.Gravity;

class BleStatusReadRunnable implements Runnable {
	final GattConnectTask holder;

	BleStatusReadRunnable(GattConnectTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() { //UIスレッド
		BleDeviceConnection dc = BleCompat.getCurrentDevice();
		// A missing connection only logs and returns, so no dialog appears at all.
		if (dc == null)
		{
			PreferenceScreenSampleActivity.logDebug("dcがnullでした");
			TrapActivity.logEvent("BLE_GET_STATUS_NG_NULL");
			return;
		}

		try {
			String name = dc.device.getName();
			String typetx = "unknown";
			// Maps the platform device type constant to a readable label; any other value, such as
			// an unknown type, keeps "unknown".
			switch (dc.device.getType()) {
				case BluetoothDevice.DEVICE_TYPE_CLASSIC:
					typetx = "classic(BR/EDR)";
					break;
				case BluetoothDevice.DEVICE_TYPE_LE:
					typetx = "LEonly";
					break;
				case BluetoothDevice.DEVICE_TYPE_DUAL:
					typetx = "dual(BR/EDR/LE)";
					break;
				default:
					break;
			}
			String adstr = dc.device.getAddress();
			// The format resource receives four arguments in this order: device name, address,
			// type label, connection name; the message is left-aligned.
			RunnerUtils.showMessageDialog(holder.fragment.getActivity(), String.format(PreferenceScreenSampleActivity.getStringResource(R.string.t005_str11), name, adstr, typetx, dc.getName()), "OK", Gravity.LEFT);
			TrapActivity.logEvent("BLE_GET_STATUS_OK");
			dc.disconnect(0);
			BleCompat.removeDevice(dc);
		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("詳細の取得に失敗しましたa1" + dc.getState());
			RunnerUtils.showMessageDialog(holder.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.t005_str12), PreferenceScreenSampleActivity.getStringResource(R.string.t005_str13));
			TrapActivity.logEvent("BLE_GET_STATUS_NG1");
			dc.disconnect(0);
			BleCompat.removeDevice(dc);
		}
	}
}
