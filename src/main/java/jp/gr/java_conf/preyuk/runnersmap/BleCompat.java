/*
 * Gives the app one static entry point to BleManager, with a version gate at Android API 18
 * (JELLY_BEAN_MR2) on some members. Gated methods forward only on API 18 or higher; below it they
 * return null, false or 0, or do nothing. Of these, the callback, characteristic, reset and
 * initialize methods log which branch they took. Ungated methods, such as the device list,
 * selection, connect mode and data-received accessors, forward on every version. No state is held
 * here; all of it lives in BleManager.
 */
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

public class BleCompat implements AppOptions {

	/**
	 * Returns BleManager's shared GATT callback from API 18 on and null below it, so callers must
	 * check for null before connecting.
	 */
	public static BluetoothGattCallback getGattCallback() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	log("BLE android4.3以上です");
	    	return BleManager.gattCallback;
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return null;
	}

	/**
	 * Disconnects every BleManager connection on API 18 and up; below it the method only logs.
	 */
	public static void resetBle() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	log("BLE android4.3以上です");
	    	BleManager.disconnectAll();
	    }
	    else {
	    	log("BLE android4.3未満なのでスルーします");
	    }
	}

	/**
	 * Looks the characteristic up through BleManager by service and characteristic UUID, and
	 * returns null below API 18.
	 */
	public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	log("BLE android4.3以上です");
	    	return BleManager.findCharacteristic(gatt, serviceUuid, characteristicUuid);
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return null;
	}

	/**
	 * This forwarder and the other unguarded ones reach BleManager on every API level, unlike the
	 * version-checked methods.
	 */
	public static BluetoothManager getManager() {
		return BleManager.getBluetoothManager();
	}

	public static BleDeviceConnection findDevice(String address) {
		return BleManager.findDeviceByAddress(address);
	}

	/**
	 * Below API 18 the value is dropped without logging, and getMaxCrankRpm then returns 0.
	 */
	public static void setMaxCrankRpm(int value) {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	BleManager.setMaxCrankRpm(value);
	    }
	}

	/**
	 * Removes the device from BleManager. It does nothing below API 18.
	 */
	public static void removeDevice(BleDeviceConnection device) {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	BleManager.removeDevice(device);
	    }
	}

	public static void setDataReceived(boolean enabled) {
		BleManager.setDataReceived(enabled);
	}

	public static BluetoothAdapter getAdapter() {
		return BleManager.getBluetoothAdapter();
	}

	/**
	 * Every message from this class goes through Logger.log.
	 */
	public static void log(String string) {
		Logger.log(string);
	}

	public static void setSelectedIndex(int index) {
		BleManager.setSelectedIndex(index);
	}

	public static ArrayList getDeviceList() {
		return BleManager.getDeviceList();
	}

	/**
	 * Passes flag through to BleManager.initialize; below API 18 it returns false, which callers
	 * cannot tell apart from a false returned by BleManager.
	 */
	public static boolean initialize(int flag) {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	log("BLE android4.3以上です");
	    	return BleManager.initialize(flag);
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return false;
	}

	public static void setConnectMode(int mode) {
		BleManager.setConnectMode(mode);
	}

	public static boolean isDataReceived() {
		return BleManager.isDataReceived();
	}

	/**
	 * This and the following int and long getters return the BleManager value of the same name.
	 * They return 0 below API 18.
	 */
	public static int getHeartRate() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getHeartRate();
	    }

	    return 0;
	}

	public static int getSensorBatteryLevelStatus() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getSensorBatteryLevelStatus();
	    }

	    return 0;
	}

	public static int getCscSensorLocation() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getCscSensorLocation();
	    }

	    return 0;
	}

	public static int getSensorBatteryLevel() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getSensorBatteryLevel();
	    }

	    return 0;
	}

	public static int getStepCount() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getStepCount();
	    }

	    return 0;
	}

	public static int getBodySensorLocation() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getBodySensorLocation();
	    }

	    return 0;
	}

	public static int getCscFeature() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getCscFeature();
	    }

	    return 0;
	}

	public static long getWheelRevolutions() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getWheelRevolutions();
	    }

	    return 0L;
	}

	public static long getCrankRevolutions() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getCrankRevolutions();
	    }

	    return 0;
	}

	public static int getCscNotifyCount() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return BleManager.getCscNotifyCount();
		}

	    return 0;
	}

	public static int getWheelRpm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return BleManager.getWheelRpm();
		}

	    return 0;
	}

	public static int getCrankRpm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return BleManager.getCrankRpm();
		}

	    return 0;
	}

	public static int getMaxCrankRpm() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	return BleManager.getMaxCrankRpm();
	    }

	    return 0;
	}

	/**
	 * Clears BleManager's statistics on API 18 and up; below it nothing happens and nothing is
	 * logged.
	 */
	public static void resetStatistics() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	BleManager.resetStatistics();
	    }
	}

	public static void resetFoundDevices() {
		BleManager.resetFoundDevices();
	}

	public static ArrayList<BluetoothDevice> getFoundDevices() {
		return BleManager.getFoundDevices();
	}

	public static void resetDeviceNames() {
		BleManager.resetDeviceNames();
	}

	public static ArrayList getDeviceNames() {
		return BleManager.getDeviceNames();
	}

	public static int getSelectedIndex() {
		return BleManager.getSelectedIndex();
	}

	public static BleDeviceConnection getCurrentDevice() {
		return BleManager.findSelectedDevice();
	}

	/**
	 * Returns BleManager's scan callback, or null below API 18, in the same way as
	 * getGattCallback.
	 */
	public static BluetoothAdapter.LeScanCallback getLeScanCallback() {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	    	log("BLE android4.3以上です");
	    	return BleManager.scanCallback;
	    }

    	log("BLE android4.3未満なのでスルーします");
    	return null;
	}

	public static int getConnectMode() {
		return BleManager.getConnectMode();
	}

}
