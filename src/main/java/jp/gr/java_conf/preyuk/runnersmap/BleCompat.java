package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Static pass-throughs to BleManager. Calls guarded by the API 18 check log, then return null,
 * false or zero on older devices instead of touching BLE classes.
 */
public class BleCompat implements AppOptions {

	/**
	 * Null below API 18, so callers must check before using it for a GATT connection.
	 */
	public static BluetoothGattCallback getGattCallback() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	log("BLE android4.3以上です");
	    	return BleManager.gattCallback;
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return null;
	}

	public static void resetBle() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	log("BLE android4.3以上です");
	    	BleManager.disconnectAll();
	    }
	    else {
	    	log("BLE android4.3未満なのでスルーします");
	    }
	}

	/**
	 * Null below API 18, and also whatever findCharacteristic returns when nothing matches.
	 */
	public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID FEEDBACK_SERVICE_UUID, UUID FEEDBACK_RESPONSEUP_UUID) {
	    if(Build.VERSION.SDK_INT >= 18){
	    	log("BLE android4.3以上です");
	    	return BleManager.findCharacteristic(gatt, FEEDBACK_SERVICE_UUID, FEEDBACK_RESPONSEUP_UUID);
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return null;
	}

	/**
	 * Not version-guarded, unlike most methods here.
	 */
	public static BluetoothManager getManager() {
		return BleManager.getBMgr();
	}

	public static BleDeviceConnection findDevice(String mBleDeviceIdx) {
		return BleManager.findDeviceByAddress(mBleDeviceIdx);
	}

	public static void setMode(int action) {
	    if(Build.VERSION.SDK_INT >= 18){
	    	BleManager.setTargetValue(action);
	    }
	}

	/**
	 * Despite the name, this removes the device from BleManager. It does nothing below API 18.
	 */
	public static void setDevice(BleDeviceConnection device) {
	    if(Build.VERSION.SDK_INT >= 18){
	    	BleManager.removeDevice(device);
	    }
	}

	public static void setEnabled(boolean enabled) {
		BleManager.setScanning(enabled);
	}

	public static BluetoothAdapter getAdapter() {
		return BleManager.getBA();
	}

	public static void log(String string) {
		Logger.log(string);
	}

	public static void setScanMode(int action) {
		BleManager.setSelectedIndex(action);
	}

	public static ArrayList getDeviceList() {
		return BleManager.getDeviceList();
	}

	/**
	 * Below API 18 this is always false and BleManager.initialize is never called.
	 */
	public static boolean isConnected(int action) {
	    if(Build.VERSION.SDK_INT >= 18){
	    	log("BLE android4.3以上です");
	    	return BleManager.initialize(action);
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return false;
	}

	public static void setActiveIndex(int action) {
		BleManager.setConnectState(action);
	}

	public static boolean isBluetoothOn() {
		return BleManager.isScanning();
	}

	/**
	 * This and the following int and long getters return the BleManager value named in each call,
	 * not what the getter's own name suggests. They return 0 below API 18.
	 */
	public static int getRssi() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getSendCount();
	    }

	    return 0;
	}

	public static int getMtu() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getReceiveCount();
	    }

	    return 0;
	}

	public static int getPriority() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getErrorCount();
	    }

	    return 0;
	}

	public static int getTimeout() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getRetryCount();
	    }

	    return 0;
	}

	public static int getAdvertiseCount() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getLapCount();
	    }

	    return 0;
	}

	public static int getServiceCount() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getTimeoutCount();
	    }

	    return 0;
	}

	public static int getCharacteristicCount() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getDisconnectCount();
	    }

	    return 0;
	}

	public static long getTotalElapsed() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getConnectStartTime();
	    }

	    return 0L;
	}

	public static long getStartTime() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getLastSendTime();
	    }

	    return 0;
	}

	public static int getBondState() {
		if (Build.VERSION.SDK_INT >= 18) {
			return BleManager.getPacketCount();
		}

	    return 0;
	}

	public static int getProfileState() {
		if (Build.VERSION.SDK_INT >= 18) {
			return BleManager.getDistance();
		}

	    return 0;
	}

	public static int getConnectionPriority() {
		if (Build.VERSION.SDK_INT >= 18) {
			return BleManager.getSpeed();
		}

	    return 0;
	}

	public static int getTxPower() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	return BleManager.getTargetValue();
	    }

	    return 0;
	}

	/**
	 * Only resets BleManager statistics and starts no scan. It does nothing below API 18.
	 */
	public static void startScan() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	BleManager.resetStatistics();
	    }
	}

	/**
	 * This only clears BleManager's found-device list. No GATT call is made.
	 */
	public static void close() {
		BleManager.resetFoundDevices();
	}

	public static ArrayList<BluetoothDevice> getCharacteristics() {
		return BleManager.getFoundDevices();
	}

	/**
	 * This only clears the paired-device list.
	 */
	public static void disconnect() {
		BleManager.resetPairedDevices();
	}

	public static ArrayList getServices() {
		return BleManager.getPairedDevices();
	}

	public static int getConnectionStatus() {
		return BleManager.getSelectedIndex();
	}

	public static BleDeviceConnection getCurrentDevice() {
		return BleManager.findSelectedDevice();
	}

	/**
	 * Null below API 18. Check it before starting an LE scan.
	 */
	public static BluetoothAdapter.LeScanCallback getLeScanCallback() {
	    if(Build.VERSION.SDK_INT >= 18){
	    	log("BLE android4.3以上です");
	    	return BleManager.scanCallback;
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return null;
	}

	public static int getDeviceCount() {
		return BleManager.getConnectState();
	}

}
