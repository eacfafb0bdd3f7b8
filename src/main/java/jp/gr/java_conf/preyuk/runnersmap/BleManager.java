/*
 * Static-only holder of the app's Bluetooth LE state, shared by every caller since nothing is
 * per-instance. initialize gets the system BluetoothManager and adapter; with flag 0 it also
 * creates the connection, scan-result and name lists and zeroes the sensor readings. Live
 * connections sit in deviceList, where findSelectedDevice and findDeviceByAddress look them up and
 * removeDevice and disconnectAll shrink it. Sensor readings are held in package-visible fields and
 * read through getters. resetStatistics clears them on a full initialize and after disconnectAll.
 * Two tables pair GATT service and characteristic names with the first eight hex digits of their
 * UUIDs.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Bluetooth LE接続管理
 */
public class BleManager implements AppOptions {
    // BLEの変数
    private static BluetoothManager bluetoothManager = null;
    /**
     * Set together with bluetoothManager in initialize, and cleared together with it when no
     * enabled adapter is found.
     */
    private static BluetoothAdapter bluetoothAdapter = null;
    /**
     * Null until initialize runs with flag 0, so methods that walk it must not be called before
     * that. Entries are matched by reference in findSelectedDevice and removeDevice.
     */
    static ArrayList<BleDeviceConnection> deviceList = null;
    /**
     * Read and written only through getConnectMode and setConnectMode. Nothing here checks that
     * the value is in range.
     */
    static int connectMode = 0;

    /**
     * Set through setDataReceived. Unlike the readings below, resetStatistics does not clear it.
     */
    static boolean dataReceived = false;

    /**
     * Zeroed by resetStatistics. It keeps its last value until some other code writes it again.
     */
    static int heartRate = 0;
    static int sensorBatteryLevelStatus = 0;
    static int cscSensorLocation = 0;
    static int sensorBatteryLevel = 0;
    static int bodySensorLocation = 0;
    static int cscFeature = 0;
    /**
     * Cumulative count returned by getWheelRevolutions. The long type leaves room for counts
     * beyond the int range.
     */
    static long lastWheelRevolutions = 0L;

    static long lastCrankRevolutions = 0L;

    /**
     * Zeroed by resetStatistics and exposed through getCscNotifyCount.
     */
    static int cscNotifyCount = 0;
    /**
     * This field and the wheel fields below it are zeroed by resetStatistics, which also sets
     * lastWheelUpdateMillis to the current time rather than to zero.
     */
    static int lastWheelEventTime = 0;
    static long wheelRevolutionsBase = 0L;
    static long lastWheelRevolutionDelta = 0L;
    static int lastWheelTimeDelta = 0;
    static long lastWheelUpdateMillis = 0L;
    /**
     * Kept as a float. getWheelRpm returns only its integer part.
     */
    static float wheelRpm = 0.0f;
    /**
     * The crank fields mirror the wheel fields above and are reset in the same way.
     */
    static int lastCrankEventTime = 0;
    static long crankRevolutionsBase = 0L;
    static long lastCrankRevolutionDelta = 0L;
    static int lastCrankTimeDelta = 0;
    static long lastCrankUpdateMillis = 0L;
    static float crankRpm = 0.0f;
    /**
     * Written through setMaxCrankRpm and zeroed by resetStatistics.
     */
    static float maxCrankRpm = 0.0f;
    /**
     * Returned by getStepCount. resetStatistics leaves it unchanged.
     */
    static int stepCount = 0;
    /**
     * Indexed by selectedIndex in findSelectedDevice, so the order of this list defines what a
     * selection number means.
     */
    static ArrayList<BluetoothDevice> foundDevices = null;
    static ArrayList deviceNames = null;
    /**
     * No bounds check is made on set. An out-of-range value simply makes findSelectedDevice return
     * null.
     */
    private static int selectedIndex = 0;

    /**
     * A single shared scan callback instance. The field is public and not final, so it can be
     * replaced.
     */
    public static BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback();


    /**
     * One final GATT callback instance, passed to every connection that uses it.
     */
    public static final BluetoothGattCallback gattCallback = new BleGattCallback();


    /**
     * 全てのBluetooth接続を削除します。
     */
    public static void disconnectAll() {
        // Needs deviceList to be non-null, which only initialize with flag 0 guarantees; otherwise
        // the loop throws NullPointerException.
        log("BLE 全ての接続を切断します");
        for (BleDeviceConnection dc : deviceList) {
            if (dc != null) {
                // Null slots are skipped, so a list with nulls still disconnects every real
                // connection.
                dc.disconnect(0);
            }
        }
        // The list is cleared only after the loop, because removing entries inside a for-each over
        // the same ArrayList would throw ConcurrentModificationException.
        deviceList.clear();
        // Readings are zeroed after the connections are dropped, so getters return 0 once nothing
        // is connected.
        resetStatistics();
    }


    /**
     * キャラクタリスティックを取得します。
     */
    public static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUUID, UUID uuid) {
        // Returns null in three cases, each logged differently: no gatt, no service with
        // serviceUUID, or no characteristic with uuid in that service.
        BluetoothGattCharacteristic ca = null;
        if (gatt == null) {
            log("非接続中です");
            return ca;
        }
        // The service is looked up first because characteristics are reached only through their
        // service.
        BluetoothGattService service = gatt.getService(serviceUUID);
        if (service == null) {
            log("BLE Service NOT found :" + serviceUUID.toString());
            return ca;
        }
        BluetoothGattCharacteristic chara = service
                .getCharacteristic(uuid);
        if (chara == null) {
            log("BLE Characteristic NOT found :" + uuid.toString());
            return ca;

        }
        return chara;

    }


    /**
     * BLE 接続モードの取得（0:接続 1:詳細 2:走行）
     *
     * @return 接続モード
     */
    public static int getConnectMode() {
        return connectMode;
    }

    /**
     * BLE 接続モードの設定
     * @param mode モード
     */
    public static void setConnectMode(int mode) {
        connectMode = mode;
    }

    /**
     * BLE データ受信済みフラグを設定します。
     *
     * @param received 受信済みか
     */
    public static void setDataReceived(boolean received) {
        dataReceived = received;
    }

    /**
     * BLE データ受信済みフラグの取得
     */
    public static boolean isDataReceived() {
        return dataReceived;
    }


    /**
     * 心拍数を取得します
     */
    public static int getHeartRate() {
        return heartRate;
    }

    /**
     * センサーのバッテリーレベル状態を取得します
     */
    public static int getSensorBatteryLevelStatus() {
        return sensorBatteryLevelStatus;
    }


    /**
     * CSCセンサーの位置を取得します
     */
    public static int getCscSensorLocation() {
        return cscSensorLocation;
    }


    /**
     * センサーのバッテリーレベルを取得します
     */
    public static int getSensorBatteryLevel() {
        return sensorBatteryLevel;
    }

    /**
     * 心拍センサーの装着位置を取得します
     */
    public static int getBodySensorLocation() {
        return bodySensorLocation;
    }


    /**
     * CSCの機能を取得します
     */
    public static int getCscFeature() {
        return cscFeature;
    }


    /**
     * ホイール累積回転数を取得します
     */
    public static long getWheelRevolutions() {
        // Returns the stored cumulative wheel count, not a per-interval value.
        return lastWheelRevolutions;
    }

    /**
     * クランク累積回転数
     */
    public static long getCrankRevolutions() {
        return lastCrankRevolutions;
    }

    /**
     * CSC通知回数を取得します
     */
    public static int getCscNotifyCount() {
        return cscNotifyCount;
    }

    /**
     * ホイール回転数(rpm)を取得します
     */
    public static int getWheelRpm() {
        // The float wheelRpm is truncated toward zero, e.g. 12.9 becomes 12.
        return (int) wheelRpm;
    }

    /**
     * クランク回転数(rpm)
     */
    public static int getCrankRpm() {
        // The fraction is dropped, for example 89.7 rpm returns 89.
        return (int) crankRpm;
    }

    /**
     * クランク回転数の最大値をセットします
     */
    public static void setMaxCrankRpm(int value) {
        // The int is stored as a float. getMaxCrankRpm casts it back, which round-trips exactly
        // for magnitudes up to 16,777,216 (2^24).
        maxCrankRpm = value;
    }


    /**
     * クランク回転数の最大値の取得
     */
    public static int getMaxCrankRpm() {
        // Cast back from float. A value stored through setMaxCrankRpm comes back unchanged.
        return (int) maxCrankRpm;
    }


    /**
     * 一般ログ出力です
     */
    public static void log(String s) {
        // Passes straight through to Logger, so every BLE log message shares that one output.
        Logger.log(s);
    }


    /**
     * 歩数の取得です。
     */
    public static int getStepCount() {
        return stepCount;
    }


    /**
     * デバイス接続リストを取得します。
     */
    public static ArrayList getDeviceList() {
        // Returns the live list itself, so callers that change it change BleManager's state.
        return deviceList;
    }


    /**
     * デバイス一覧をリセットします
     */
    public static void resetFoundDevices() {
        // Swaps in a new list rather than clearing the old one, so a reference obtained earlier
        // from getFoundDevices keeps the old entries.
        foundDevices = new ArrayList();
    }


    /**
     * デバイス一覧を取得します
     */
    public static ArrayList getFoundDevices() {
        return foundDevices;
    }


    /**
     * ペアデバイス一覧をリセットします
     */
    public static void resetDeviceNames() {
        // Replaces the list in the same way as resetFoundDevices.
        deviceNames = new ArrayList();
    }


    /**
     * ペアデバイス一覧を取得します。
     */
    public static ArrayList getDeviceNames() {
        return deviceNames;
    }

    /**
     * デバイス選択番号を取得します
     */
    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * デバイス選択番号を設定します
     */
    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * 選択されたデバイスを取得します
     */
    public static BleDeviceConnection findSelectedDevice() {
        // Any exception in the lookup returns null, for example when foundDevices or deviceList is
        // null or selectedIndex is outside the list.
        try {
            // Throws IndexOutOfBoundsException when selectedIndex is at or past the list size,
            // which the catch turns into null.
            BluetoothDevice td = (BluetoothDevice) getFoundDevices().get(getSelectedIndex());

            for (Object o : getDeviceList()) {
                BleDeviceConnection dc = (BleDeviceConnection) o;
                // Compares by reference, so the scanned BluetoothDevice must be the same object a
                // connection was built with. An equal device object from another source does not
                // match.
                if (dc != null && dc.device == td) {
                    return dc;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 特定のアドレスを持つデバイスを検索します
     *
     * @param address
     * @return dc
     */
    public static BleDeviceConnection findDeviceByAddress(String address) {
        // Returns null for a null address, for no match, or if walking the list throws.
        BleDeviceConnection dc = null;
        if (address == null) {
            return dc;
        }
        try {
            for (Object o : getDeviceList()) {
                dc = (BleDeviceConnection) o;
                if (dc != null) {
                    if (dc.device != null) {
                        // Calls equals on the argument, so a connection whose device reports a
                        // null address is skipped instead of throwing.
                        if (address.equals(dc.device.getAddress())) {
                            return dc;
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 指定されたものをDListから抹消します
     *
     * @param tar
     */
    public static void removeDevice(BleDeviceConnection tar) {
        try {
            log("対象のdcをリストから排除します tar=" + tar);
            // Walks backwards so that removing an entry does not shift entries still to be
            // visited. Every entry identical to tar is removed: for [A, B, A] with tar A, index 2
            // is removed, B at 1 stays, and index 0 is removed, leaving [B].
            for (int aCnt = deviceList.size() - 1; aCnt >= 0; aCnt--) {
                BleDeviceConnection dc = deviceList.get(aCnt);
                if (dc == tar) {
                    deviceList.remove(aCnt);
                    log("対象のDCをmBleDCListから排除しました aCnt=" + aCnt);
                }
            }
        } catch (Exception e) {
            // A failure, such as deviceList being null, is logged and otherwise ignored, and the
            // list stays as it was.
            log("例外 e=" + e.getMessage());
        }
    }


    /**
     * BLEのGATT関連の統計値のリセットです
     */
    public static void resetStatistics() {
        // One timestamp seeds both lastWheelUpdateMillis and lastCrankUpdateMillis so they start equal.
        // sensorBatteryLevelStatus and stepCount are left untouched here.
        long now = System.currentTimeMillis();
        heartRate = 0;
        cscSensorLocation = 0;
        sensorBatteryLevel = 0;
        bodySensorLocation = 0;
        cscFeature = 0;
        lastWheelRevolutions = 0L;
        lastCrankRevolutions = 0L;
        lastWheelEventTime = 0;
        wheelRevolutionsBase = 0L;
        lastWheelRevolutionDelta = 0L;
        lastWheelTimeDelta = 0;
        lastWheelUpdateMillis = now;
        wheelRpm = 0.0f;
        lastCrankEventTime = 0;
        crankRevolutionsBase = 0L;
        lastCrankRevolutionDelta = 0L;
        lastCrankTimeDelta = 0;
        lastCrankUpdateMillis = now;
        crankRpm = 0.0f;
        maxCrankRpm = 0.0f;
        cscNotifyCount = 0;
    }


    /**
     * 初期化メソッドです。
     */
    public static boolean initialize(int flag) {
        // Returns true when an enabled adapter is available, and false on older Android versions
        // or when the adapter is missing or turned off.
        log("BLE 初期化を始めます");
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager != null) {
            // Once a manager is held, a later call does nothing, even with flag 0, so the lists
            // and readings are kept.
            log("BLE すでに初期化済みなのでスルーします");
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            log("BLE android4.3以上なので初期化します");

            // Only flag 0 creates new lists and resets the readings and selection. Any other flag
            // skips this, so the lists stay null if they were never created.
            if (flag == 0) {

                bluetoothManager = null;
                bluetoothAdapter = null;
                deviceList = new ArrayList();
                foundDevices = new ArrayList();
                deviceNames = new ArrayList();
                selectedIndex = 0;
                resetStatistics();

            }
            // Gets the service through TrapActivity's application context, so that context must be
            // available before initialize is called.
            bluetoothManager = (BluetoothManager) TrapActivity.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            // A disabled adapter is treated the same as a missing one.
            if (bluetoothAdapter == null || !(bluetoothAdapter.isEnabled())) {
                log("BLE エラー BLEのアダプタがありません");
                // Both references are cleared so the next initialize call does not stop at the
                // early check above and tries again.
                bluetoothManager = null;
                bluetoothAdapter = null;
                return false;
            }
            log("BLE アダプタがありました");
            log("BLE 初期化を終了しました");
            return true;

        } else {
            log("BLE android4.3未満なのでスルーします");
            return false;
        }
    }


    /**
     * GATTサービス名とUUID上位8桁の対応表です。
     */
    public static String[][] serviceNames = {
            {"Generic Access", "00001800"},
            {"Generic Attribute", "00001801"},
            {"Immediate Alert", "00001802"},
            {"Link Loss", "00001803"},
            {"Tx Power", "00001804"},
            {"Current Time Service", "00001805"},
            {"Reference Time Update Service", "00001806"},
            {"Next DST Change Service", "00001807"},
            {"Glucose", "00001808"},
            {"Health Thermometer", "00001809"},
            {"Device Information", "0000180A"},
            {"Heart Rate", "0000180D"},
            {"Phone Alert Status Service", "0000180E"},
            {"Battery Service", "0000180F"},
            {"Blood Pressure", "00001810"},
            {"Alert Notification Service", "00001811"},
            {"Human Interface Device", "00001812"},
            {"Scan Parameters", "00001813"},
            {"Running Speed and Cadence", "00001814"},
            {"Cycling Speed and Cadence", "00001816"},
            {"Cycling Power", "00001818"},
            {"Location and Navigation", "00001819"},
            {"Environmental Sensing", "0000181A"},
            {"Body Composition", "0000181B"},
            {"User Data", "0000181C"},
            {"Weight Scale", "0000181D"},
            {"Bond Management", "0000181E"},
            {"Continuous Glucose Monitoring", "0000181F"},
            {"Internet Protocol Support", "00001820"},
            {"Indoor Positioning", "00001821"}
    };

    /**
     * GATTキャラクタリスティック名とUUID上位8桁の対応表です。
     */
    public static String[][] characteristicNames = {
            {"Device Name", "00002A00"},
            {"Appearance", "00002A01"},
            {"Peripheral Privacy Flag", "00002A02"},
            {"Reconnection Address", "00002A03"},
            {"Peripheral Preferred Connection Parameters", "00002A04"},
            {"Service Changed", "00002A05"},
            {"Alert Level", "00002A06"},
            {"Tx Power Level", "00002A07"},
            {"Date Time", "00002A08"},
            {"Day of Week", "00002A09"},
            {"Day Date Time", "00002A0A"},
            {"Exact Time 256", "00002A0C"},
            {"DST Offset", "00002A0D"},
            {"Time Zone", "00002A0E"},
            {"Local Time Information", "00002A0F"},
            {"Time with DST", "00002A11"},
            {"Time Accuracy", "00002A12"},
            {"Time Source", "00002A13"},
            {"Reference Time Information", "00002A14"},
            {"Time Update Control Point", "00002A16"},
            {"Time Update State", "00002A17"},
            {"Glucose Measurement", "00002A18"},
            {"Battery Level", "00002A19"},
            {"Battery Power State?", "00002A1A"},
            {"Battery Level State?", "00002A1B"},
            {"Temperature Measurement", "00002A1C"},
            {"Temperature Type", "00002A1D"},
            {"Intermediate Temperature", "00002A1E"},
            {"Measurement Interval", "00002A21"},
            {"Boot Keyboard Input Report", "00002A22"},
            {"System ID", "00002A23"},
            {"Model Number String", "00002A24"},
            {"Serial Number String", "00002A25"},
            {"Firmware Revision String", "00002A26"},
            {"Hardware Revision String", "00002A27"},
            {"Software Revision String", "00002A28"},
            {"Manufacturer Name String", "00002A29"},
            {"IEEE 11073-20601 Regulatory Certification Data List", "00002A2A"},
            {"Current Time", "00002A2B"},
            {"Magnetic Declination", "00002A2C"},
            {"Scan Refresh", "00002A31"},
            {"Boot Keyboard Output Report", "00002A32"},
            {"Boot Mouse Input Report", "00002A33"},
            {"Glucose Measurement Context", "00002A34"},
            {"Blood Pressure Measurement", "00002A35"},
            {"Intermediate Cuff Pressure", "00002A36"},
            {"Heart Rate Measurement", "00002A37"},
            {"Body Sensor Location", "00002A38"},
            {"Heart Rate Control Point", "00002A39"},
            {"Removable?", "00002A3A"},
            {"Alert Status", "00002A3F"},
            {"Ringer Control Point", "00002A40"},
            {"Ringer Setting", "00002A41"},
            {"Alert Category ID Bit Mask", "00002A42"},
            {"Alert Category ID", "00002A43"},
            {"Alert Notification Control Point", "00002A44"},
            {"Unread Alert Status", "00002A45"},
            {"New Alert", "00002A46"},
            {"Supported New Alert Category", "00002A47"},
            {"Supported Unread Alert Category", "00002A48"},
            {"Blood Pressure Feature", "00002A49"},
            {"HID Information", "00002A4A"},
            {"Report Map", "00002A4B"},
            {"HID Control Point", "00002A4C"},
            {"Report", "00002A4D"},
            {"Protocol Mode", "00002A4E"},
            {"Scan Interval Window", "00002A4F"},
            {"PnP ID", "00002A50"},
            {"Glucose Feature", "00002A51"},
            {"Record Access Control Point", "00002A52"},
            {"RSC Measurement", "00002A53"},
            {"RSC Feature", "00002A54"},
            {"SC Control Point", "00002A55"},
            {"CSC Measurement", "00002A5B"},
            {"CSC Feature", "00002A5C"},
            {"Sensor Location", "00002A5D"},
            {"Cycling Power Measurement", "00002A63"},
            {"Cycling Power Vector", "00002A64"},
            {"Cycling Power Feature", "00002A65"},
            {"Cycling Power Control Point", "00002A66"},
            {"Location and Speed", "00002A67"},
            {"Navigation", "00002A68"},
            {"Position Quality", "00002A69"},
            {"LN Feature", "00002A6A"},
            {"LN Control Point", "00002A6B"},
            {"Elevation", "00002A6C"},
            {"Pressure", "00002A6D"},
            {"Temperature", "00002A6E"},
            {"Humidity", "00002A6F"},
            {"True Wind Speed", "00002A70"},
            {"True Wind Direction", "00002A71"},
            {"Apparent Wind Speed", "00002A72"},
            {"Apparent Wind Direction", "00002A73"},
            {"Gust Factor", "00002A74"},
            {"Pollen Concentration", "00002A75"},
            {"UV Index", "00002A76"},
            {"Irradiance", "00002A77"},
            {"Rainfall", "00002A78"},
            {"Wind Chill", "00002A79"},
            {"Heat Index", "00002A7A"},
            {"Dew Point", "00002A7B"},
            {"Descriptor Value Changed", "00002A7D"},
            {"Aerobic Heart Rate Lower Limit", "00002A7E"},
            {"Aerobic Threshold", "00002A7F"},
            {"Age", "00002A80"},
            {"Anaerobic Heart Rate Lower Limit", "00002A81"},
            {"Anaerobic Heart Rate Upper Limit", "00002A82"},
            {"Anaerobic Threshold", "00002A83"},
            {"Aerobic Heart Rate Upper Limit", "00002A84"},
            {"Date of Birth", "00002A85"},
            {"Date of Threshold Assessment", "00002A86"},
            {"Email Address", "00002A87"},
            {"Fat Burn Heart Rate Lower Limit", "00002A88"},
            {"Fat Burn Heart Rate Upper Limit", "00002A89"},
            {"First Name", "00002A8A"},
            {"Five Zone Heart Rate Limits", "00002A8B"},
            {"Gender", "00002A8C"},
            {"Heart Rate Max", "00002A8D"},
            {"Height", "00002A8E"},
            {"Hip Circumference", "00002A8F"},
            {"Last Name", "00002A90"},
            {"Maximum Recommended Heart Rate", "00002A91"},
            {"Resting Heart Rate", "00002A92"},
            {"Sport Type for Aerobic and Anaerobic Thresholds", "00002A93"},
            {"Three Zone Heart Rate Limits", "00002A94"},
            {"Two Zone Heart Rate Limit", "00002A95"},
            {"VO2 Max", "00002A96"},
            {"Waist Circumference", "00002A97"},
            {"Weight", "00002A98"},
            {"Database Change Increment", "00002A99"},
            {"User Index", "00002A9A"},
            {"Body Composition Feature", "00002A9B"},
            {"Body Composition Measurement", "00002A9C"},
            {"Weight Measurement", "00002A9D"},
            {"Weight Scale Feature", "00002A9E"},
            {"User Control Point", "00002A9F"},
            {"Magnetic Flux Density - 2D", "00002AA0"},
            {"Magnetic Flux Density - 3D", "00002AA1"},
            {"Language", "00002AA2"},
            {"Barometric Pressure Trend", "00002AA3"},
            {"Bond Management Control Point", "00002AA4"},
            {"Bond Management Feature", "00002AA5"},
            {"Central Address Resolution", "00002AA6"},
            {"CGM Measurement", "00002AA7"},
            {"CGM Feature", "00002AA8"},
            {"CGM Status", "00002AA9"},
            {"CGM Session Start Time", "00002AAA"},
            {"CGM Session Run Time", "00002AAB"},
            {"CGM Specific Ops Control Point", "00002AAC"},
            {"Indoor Positioning Configuration", "00002AAD"},
            {"Latitude", "00002AAE"},
            {"Longitude", "00002AAF"},
            {"Local North Coordinate", "00002AB0"},
            {"Local East Coordinate", "00002AB1"},
            {"Floor Number", "00002AB2"},
            {"Altitude", "00002AB3"},
            {"Uncertainty", "00002AB4"},
            {"Location Name", "00002AB5"}
    };

    /**
     * Null before a successful initialize, and again after a call that found no enabled adapter.
     */
    public static BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }
    /**
     * Null under the same conditions as getBluetoothManager.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }
    static String getStr(int id) {
        // Looks up a string resource through App, so App must be able to resolve resources when
        // this is called.
        return App.getResourceString(id);
    }
}
