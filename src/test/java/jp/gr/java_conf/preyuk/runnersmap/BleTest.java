/*
 * Exercises the app's Bluetooth LE sensor handling on Robolectric. Sensors are shadow devices
 * whose links offer one service. Tests open the settings screens from the phone's activity, answer
 * or drop each pending link, and push notifications straight into BleManager.gattCallback. They
 * then assert on dialog texts, preference summaries and BleManager statics. The app works on
 * threads that post to the main looper, so helpers poll with until() and settle() while idling it,
 * and start() and stop() reset BleManager's static state around every test.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth LE sensors on the settings device screen and at run start, on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BleTest {
    /**
     * Service and measurement UUIDs come from AppOptions, so the fake sensors advertise exactly
     * what the app searches for; HR/HRM pair with heart rate, CSC/CSCM with cycling speed and
     * cadence.
     */
    final UUID HR = AppOptions.heartRateServiceUuid, HRM = AppOptions.heartRateMeasurementUuid,
            CSC = AppOptions.cyclingSpeedCadenceServiceUuid, CSCM = AppOptions.cscMeasurementUuid;
    /**
     * Two addresses differing only in the last byte, so a heart-rate sensor and a cadence sensor
     * can be linked at once and told apart in summaries and prefs.
     */
    static final String A1 = "00:11:22:33:44:01", A2 = "00:11:22:33:44:02";
    /**
     * The default adapter from start(); its shadow sets the enabled flag, the bonded set and the
     * scan callbacks that the tests drive.
     */
    BluetoothAdapter adapter;
    Phone p;

    @Before
    public void start() throws Exception {
        // Each test is a fresh process: BleManager's statics outlive a test in this JVM.
        Field f = BleManager.class.getDeclaredField("bluetoothManager");
        // setAccessible lets the reflective write reach the field whatever its visibility; the
        // null target works only because the field is static.
        f.setAccessible(true);
        f.set(null, null);
        // Clears the revolution counts and rates that the parsing tests compare against, so values
        // from an earlier test do not leak in.
        BleManager.resetStatistics();
        p = new Phone();
        // Bluetooth is switched on after the start (the shadow's adapter starts off); the app initialises it on first use.
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled here so most tests find Bluetooth on; tests that need it off switch it back
        // afterwards.
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void stop() throws InterruptedException {
        // Waits for leftover BLE worker threads first, so none of them writes statistics after the
        // reset below.
        settle();
        BleManager.resetStatistics();
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void pairingAsksToEnableBluetoothThenListsBondedDevices() {
        SettingsFragment f = bleScreen();
        // Bluetooth off makes the pairing row start an enable request instead of listing devices.
        shadowOf(adapter).setEnabled(false);
        click(f, "setteing_ble_selectofpair_key");
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(f.getActivity()).getNextStartedActivity().getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(sensor(A1, "HRM", HR, HRM))));
        click(f, "setteing_ble_selectofpair_key");
        // Each list item is the device name and address joined by an underscore.
        assertEquals(Arrays.asList("HRM_" + A1), Arrays.asList(shadowOf(latest()).getItems()));
    }

    @Test
    public void scanListsEachSensorOnce() throws Exception {
        SettingsFragment f = bleScreen();
        BluetoothDevice hr = sensor(A1, "HRM", HR, HRM);
        click(f, "setteing_ble_search_key");
        until(() -> f.connectProgress != null && f.connectProgress.isShowing());
        // The same device is reported twice with different signal strengths; the list must still
        // hold it once.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(hr, -60, new byte[0]);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(hr, -58, new byte[0]);
        f.connectProgress.getButton(BUTTON_POSITIVE).performClick(); // stop before the 10 s are up
        until(() -> latest().getListView() != null);
        assertEquals(Arrays.asList("HRM_" + A1), Arrays.asList(shadowOf(latest()).getItems()));
        // Pressing the button must also unregister the scan callback, so the adapter has none
        // left.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void connectShowsTheServicesOrKeepsTheLink() throws Exception {
        SettingsFragment f = bleScreen();
        BluetoothDevice hr = sensor(A1, "HRM", HR, HRM);
        // Details (neutral) connects only to read the services and then closes the link, which the
        // isClosed check confirms.
        BluetoothGatt info = connect(f, hr, BUTTON_NEUTRAL);
        until(() -> shown().contains("Type: LEonly"));
        assertTrue(shown().contains("Name: HRM\nAddress: " + A1) && shown().contains("S Heart Rate (180D)\n    Heart Rate Measurement (2A37)"));
        assertTrue(shadowOf(info).isClosed());
        BluetoothGatt kept = connect(f, hr, BUTTON_POSITIVE);
        until(() -> shown().contains(str(R.string.t005_str08)));
        // Connect (positive) keeps the link open; the summary row ends with name, address and the
        // GATT object's toString, one line per link.
        assertTrue(!shadowOf(kept).isClosed() && summary(f, "setteing_ble_c_device_key").endsWith("HRM_" + A1 + "_" + kept + "\n"));
        // Details of a second sensor; the row still lists the open link, unmarked.
        connect(f, sensor(A2, "CSC", CSC, CSCM), BUTTON_NEUTRAL);
        assertEquals("HRM_" + A1 + "_" + kept + "\n", summary(f, "setteing_ble_c_device_key"));
    }

    @Test
    public void testerFindsTheLinkMadeAfterDetails() throws Exception {
        SettingsFragment f = bleScreen();
        BluetoothDevice hr = sensor(A1, "HRM", HR, HRM);
        connect(f, hr, BUTTON_NEUTRAL);
        choose(f, hr, BUTTON_POSITIVE);
        // A drop with an error status before the link is up makes the app open a new pending link,
        // which the next answer() picks up.
        answer(hr, false); // the first link drops; the app retries
        BluetoothGatt g = answer(hr, true);
        settle();
        assertTrue(shown().contains(str(R.string.t005_str08)));
        // The "(*)" prefix is expected only on this link made after the retry, unlike the unmarked
        // row in connectShowsTheServicesOrKeepsTheLink.
        assertEquals("(*)HRM_" + A1 + "_" + g + "\n", summary(f, "setteing_ble_c_device_key"));
        click(f, "setteing_ble_c_device_key");
        until(() -> f.commandDialog != null && f.commandDialog.isShowing());
        f.commandDialog.getButton(BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void commandTesterMonitorsTheHeartRate() throws Exception {
        SettingsFragment f = bleScreen();
        BluetoothDevice hr = sensor(A1, "HRM", HR, HRM);
        BluetoothGatt g = connect(f, hr, BUTTON_POSITIVE);
        click(f, "setteing_ble_c_device_key");
        until(() -> f.commandDialog != null && f.commandDialog.isShowing());
        AlertDialog tester = f.commandDialog;
        // Two neutral clicks before the positive one; the test then expects bleCommandMode 2,
        // which starts heart-rate monitoring.
        tester.getButton(BUTTON_NEUTRAL).performClick();
        tester.getButton(BUTTON_NEUTRAL).performClick();
        tester.getButton(BUTTON_POSITIVE).performClick();
        until(() -> f.monitoringDialog != null && f.monitoringDialog.isShowing());
        assertEquals(2, f.bleCommandMode);
        // Monitoring must first write the enable-notification value to the measurement's
        // descriptor, or the sensor would send nothing.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(g).getLatestWrittenBytes());
        send(g, HR, HRM, bytes(0, 72));
        // bytes(0, 72) is an 8-bit heart rate of 72, so the monitoring dialog lists a label, 72,
        // true and 0, each as one TextView line.
        until(() -> texts(f.monitoringDialog.getWindow().getDecorView()).contains(str(R.string.t008_str01) + "\n72\ntrue\n0"));
        f.monitoringDialog.getButton(BUTTON_NEGATIVE).performClick();
        tester.getButton(BUTTON_NEGATIVE).performClick();
        until(() -> !f.monitoringDialog.isShowing() && !tester.isShowing());
    }

    @Test
    public void disconnectAllClosesEveryLink() throws Exception {
        SettingsFragment f = bleScreen();
        BluetoothGatt g = connect(f, sensor(A1, "HRM", HR, HRM), BUTTON_POSITIVE);
        click(f, "setteing_ble_d_device_key");
        // The first click closes the open link and reports it; the second finds nothing to close
        // and shows a different message.
        assertTrue(shown().contains(str(R.string.p1003_str02)) && shadowOf(g).isClosed());
        assertEquals(str(R.string.p1002_str01), summary(f, "setteing_ble_c_device_key"));
        click(f, "setteing_ble_d_device_key");
        assertTrue(shown().contains(str(R.string.p1003_str04)));
    }

    @Test
    public void heartRateSensorIsSavedAndForgotten() throws Exception {
        SettingsFragment f = bleScreen();
        connect(f, sensor(A1, "HRM", HR, HRM), BUTTON_POSITIVE);
        saveOrForget(f, "setteing_ble_save_device_key", R.string.p1004_str10);
        // Saving stores the heart-rate sensor's address under the first saved-device key;
        // forgetting removes it, so the read falls back to null.
        assertEquals(A1, p.activity.prefs.getString("setteing_ble_saveddevice_address_key", null));
        assertTrue(summary(f, "setteing_ble_save_device_key").endsWith("name:HRM\naddr:" + A1));
        saveOrForget(f, "setteing_ble_save_device_key", R.string.p1004_str03);
        assertNull(p.activity.prefs.getString("setteing_ble_saveddevice_address_key", null));
    }

    @Test
    public void cadenceSensorIsSavedAndForgotten() throws Exception {
        SettingsFragment f = bleScreen();
        connect(f, sensor(A2, "CSC", CSC, CSCM), BUTTON_POSITIVE);
        // The cadence sensor uses the "2" keys and its own question strings, kept apart from the
        // heart-rate slot.
        saveOrForget(f, "setteing_ble_save_device2_key", R.string.p1005_str10);
        assertEquals(A2, p.activity.prefs.getString("setteing_ble_saveddevice2_address_key", null));
        assertTrue(summary(f, "setteing_ble_save_device2_key").endsWith("name:CSC\naddr:" + A2));
        saveOrForget(f, "setteing_ble_save_device2_key", R.string.p1005_str03);
        assertNull(p.activity.prefs.getString("setteing_ble_saveddevice2_address_key", null));
    }

    @Test
    public void bleHelpOpensTheHelpPage() {
        SettingsFragment f = bleScreen();
        click(f, "setteing_ble_help_key");
        assertTrue(shown().contains(str(R.string.p1006_str02)));
        // The help dialog's positive button opens the help page in a browser through an
        // ACTION_VIEW intent.
        latest().getButton(BUTTON_POSITIVE).performClick();
        Phone.idle();
        Intent view = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://maker-site.example/runnersmap_ble_help.html", view.getAction() + " " + view.getData());
    }

    // ---------------------------------------------------------------- run start

    @Test
    public void runStartConnectsSavedSensorsAndRecordsTheirValues() throws Exception {
        BluetoothDevice hr = sensor(A1, "HRM", HR, HRM), csc = sensor(A2, "CSC", CSC, CSCM);
        // With both addresses saved, pressing the pause button at run start connects both sensors
        // before the countdown.
        p.activity.prefs.edit().putString("setteing_ble_saveddevice_address_key", A1)
                .putString("setteing_ble_saveddevice2_address_key", A2).commit();
        // Gives the run a location history before starting.
        p.walk(35.0, 139.0, 3, 5);
        p.activity.pauseButton.performClick();
        BluetoothGatt h = answer(hr, true), c = answer(csc, true);
        until(() -> p.activity.alertDialog != null && p.activity.alertDialog.isShowing());
        // Both links must reach the notification-registered state before the start dialog, so
        // measurements are being delivered.
        assertEquals(BleConnectionState.NOTIFICATION_REGISTERED, BleCompat.findDevice(A1).getState());
        assertEquals(BleConnectionState.NOTIFICATION_REGISTERED, BleCompat.findDevice(A2).getState());
        assertEquals(1, p.activity.mode);
        until(() -> p.activity.mode == 2); // after the 4-second countdown
        send(h, HR, HRM, bytes(0, 150));
        // Each csc() call sends 1 crank revolution per 1024 ticks, i.e. 1 s, which is the 60 rpm
        // expected in the cadence list.
        send(c, CSC, CSCM, csc(100, 1024, 50, 1024));
        send(c, CSC, CSCM, csc(102, 2048, 51, 2048));
        p.fix(35.001, 139.0);
        send(c, CSC, CSCM, csc(104, 3072, 52, 3072));
        p.fix(35.002, 139.0);
        RunningInfomation ri = TrapActivity.runningInfo;
        assertEquals(150, ri.getLastHR(), 0);
        // The wheel, crank and cadence lists are read after the two location fixes.
        assertEquals(Arrays.asList(0, 2), ri.getWheels());
        assertEquals(Arrays.asList(0, 1), ri.getCranks());
        assertEquals(Arrays.asList(60, 60), ri.getCadences());
    }

    @Test
    public void stoppedWheelPausesTheRunAndTurningWheelResumesIt() throws Exception {
        BluetoothDevice csc = sensor(A2, "CSC", CSC, CSCM);
        p.activity.prefs.edit().putString("setteing_ble_saveddevice2_address_key", A2)
                .putString("setteing_autopause_wstop_time_key", "1").commit();
        p.walk(35.0, 139.0, 3, 5);
        p.activity.pauseButton.performClick();
        BluetoothGatt c = answer(csc, true);
        until(() -> p.activity.mode == 2);
        send(c, CSC, CSCM, csc(100, 512, 50, 512));
        // From 512 to 1024 ticks is 512/1024 = 0.5 s, in which the wheel turned 100 to 102.
        send(c, CSC, CSCM, csc(102, 1024, 51, 1024)); // 2 revs in 0.5 s
        send(c, CSC, CSCM, csc(102, 1024, 51, 1024)); // no new event yet, within the 1 s
        p.fix(35.0, 139.0);
        assertEquals(2, p.activity.mode);
        Thread.sleep(1100);
        send(c, CSC, CSCM, csc(102, 1024, 51, 1024)); // still the same event after more than 1 s
        p.fix(35.0, 139.0);
        // Mode 3 with pause type 2 is the autopause caused by a wheel that has not turned for
        // longer than the set time.
        assertEquals("3 2", p.activity.mode + " " + TrapActivity.runningInfo.getPauseType());
        send(c, CSC, CSCM, csc(104, 1536, 52, 1536)); // the wheel turns again
        p.fix(35.0, 139.0);
        assertEquals(2, p.activity.mode);
        // With wheel-stop autopause switched off, the same stale event gives a wheel rpm of 0 but
        // the run stays in mode 2.
        p.activity.prefs.edit().putBoolean("setteing_autopause_wstop_key", false).commit();
        Thread.sleep(1100);
        send(c, CSC, CSCM, csc(104, 1536, 52, 1536));
        p.fix(35.0, 139.0);
        assertEquals(0f + " " + 2, BleManager.wheelRpm + " " + p.activity.mode);
    }

    // ---------------------------------------------------------------- parsing rules

    @Test
    public void heartRateIsEightOrSixteenBitsByItsFlag() {
        BluetoothGattCharacteristic hrm = new BluetoothGattCharacteristic(HRM, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Flag bit 0 clear means the heart rate is one byte: 72.
        send(null, hrm, bytes(0x00, 72));
        assertEquals(72, BleManager.heartRate);
        // Flag bit 0 set means a little-endian 16-bit value: 0x2C + 0x01 × 256 = 300.
        send(null, hrm, bytes(0x01, 0x2C, 0x01));
        assertEquals(300, BleManager.heartRate);
    }

    @Test
    public void wheelAndCrankRevolutionsAcrossTheEventTimeWrap() {
        BluetoothGattCharacteristic m = new BluetoothGattCharacteristic(CSCM, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        send(null, m, csc(1000, 64512, 500, 64512));
        // Event time wraps at 65536: (1024 − 64512) mod 65536 = 2048 ticks = 2 s. Wheel 1000 to
        // 1003 is 3 revs, giving 3 / 2 × 60 = 90 rpm; crank 500 to 502 is 2 revs, giving 60 rpm.
        send(null, m, csc(1003, 1024, 502, 1024)); // 2048 ticks = 2 s later
        assertEquals(3, BleManager.lastWheelRevolutions);
        assertEquals(90f, BleManager.wheelRpm, 0.01f); // wheel rpm
        assertEquals(2, BleManager.lastCrankRevolutions);
        assertEquals(60f, BleManager.crankRpm, 0.01f);
        // Flag 0x02 carries crank data alone. 503 is one rev after 502, and time 2048 is 1024
        // ticks after 1024, so the rate stays at 60 rpm.
        send(null, m, bytes(0x02, 503 & 0xFF, 503 >> 8, 2048 & 0xFF, 2048 >> 8)); // crank only: revs @1, time @3
        assertEquals(3, BleManager.lastCrankRevolutions);
        assertEquals(60f, BleManager.crankRpm, 0.01f);
        // The crank count is 16 bits and wraps too
        BleManager.resetStatistics();
        send(null, m, bytes(0x02, 0xFF, 0xFF, 0, 0)); // crank only: revs 65535 @0
        // Bytes 0,4 read little-endian as 1024, so 1 s after 0; revs go 65535 to 1, which is 2
        // after the wrap, giving 120 rpm.
        send(null, m, bytes(0x02, 1, 0, 0, 4));       // revs 1 @1024: 2 revs in 1 s
        assertEquals(2, BleManager.lastCrankRevolutions);
        assertEquals(120f, BleManager.crankRpm, 0.01f);
    }

    // ---------------------------------------------------------------- failure paths

    @Test
    public void scanStoppedWithNothingFoundSaysSo() throws Exception {
        SettingsFragment f = bleScreen();
        click(f, "setteing_ble_search_key");
        until(() -> f.connectProgress != null && f.connectProgress.isShowing());
        // Stopping the scan before any device is reported leads to the not-found message.
        f.connectProgress.getButton(BUTTON_POSITIVE).performClick();
        until(() -> shown().contains("BLEデバイスが見つかりませんでした"));
    }

    /** A failed service discovery ends the wait; the link is closed with the connect error. */
    @Test
    public void failedServiceDiscoveryEndsTheWait() throws Exception {
        SettingsFragment f = bleScreen();
        // A plain remote device with no connection interceptor, so its link offers no services.
        BluetoothDevice d = adapter.getRemoteDevice(A1); // it answers, but offers no services
        choose(f, d, BUTTON_POSITIVE);
        BluetoothGatt g = answer(d, true);
        // Discovery is reported with a non-zero status, which the app must treat as failure.
        shadowOf(g).getGattCallback().onServicesDiscovered(g, 129);
        settle();
        assertTrue(shown().contains(str(R.string.t005_str09)) && shadowOf(g).isClosed());
    }

    @Test
    public void savingNeedsTheSensorsService() throws Exception {
        SettingsFragment f = bleScreen();
        connect(f, sensor(A1, "HRM", HR, HRM), BUTTON_POSITIVE);
        // The connected device offers only the heart-rate service, so saving it in the cadence
        // slot is refused with a message and nothing is stored.
        click(f, "setteing_ble_save_device2_key");
        assertTrue(shown().contains(str(R.string.p1005_str09)));
        assertNull(p.activity.prefs.getString("setteing_ble_saveddevice2_address_key", null));
    }

    @Test
    public void runStartOffersRetryAfterConnectFailures() throws Exception {
        BluetoothDevice hr = sensor(A1, "HRM", HR, HRM);
        p.activity.prefs.edit().putString("setteing_ble_saveddevice_address_key", A1).commit();
        p.walk(35.0, 139.0, 3, 5);
        p.activity.pauseButton.performClick();
        // Four drops cover the first attempt plus three reconnects; only after the last one does
        // the failure dialog appear.
        for (int i = 0; i < 4; i++) answer(hr, false); // the first link and its 3 reconnects drop
        until(() -> shown().contains(str(R.string.dlg0033_mes)));
        latest().getButton(BUTTON_POSITIVE).performClick(); // reconnect
        for (int i = 0; i < 4; i++) answer(hr, false);
        until(() -> shown().contains(str(R.string.dlg0032_mes)));
        latest().getButton(BUTTON_NEUTRAL).performClick(); // retry
        // The retry opens a new pending link and a progress dialog; cancelling it ends with the
        // last message.
        until(() -> pending(hr) != null && p.activity.progressDialog.isShowing());
        p.activity.progressDialog.getButton(BUTTON_NEGATIVE).performClick(); // cancel
        until(() -> shown().contains(str(R.string.dlg0031_mes)));
        // Two full rounds of failed connects are expected to count two errors, and the run stays
        // in mode 1, not started.
        assertEquals(2, p.activity.errorCount);
        assertEquals(1, p.activity.mode);
    }

    @Test
    public void runStartsWithoutSensorsWhenBluetoothIsOff() throws Exception {
        // With Bluetooth off, the saved sensor cannot be reached; the neutral button starts the
        // run without it.
        shadowOf(adapter).setEnabled(false);
        p.activity.prefs.edit().putString("setteing_ble_saveddevice_address_key", A1).commit();
        p.walk(35.0, 139.0, 3, 5);
        p.activity.pauseButton.performClick();
        until(() -> shown().contains(str(R.string.dlg0033_mes)));
        latest().getButton(BUTTON_NEUTRAL).performClick(); // start without sensors
        until(() -> p.activity.mode == 2);
    }

    // ---------------------------------------------------------------- the sensors (Robolectric's Bluetooth shadows)

    /** A sensor in range: every link opened to it offers the service with its measurement (notify, CCCD). */
    BluetoothDevice sensor(String address, String name, UUID service, UUID measurement) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(d).setType(BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothGattService s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(measurement, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The descriptor uses the standard Client Characteristic Configuration UUID, which the app
        // writes to enable notifications.
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(c);
        // The interceptor runs for every link opened to this device, so each new GATT object,
        // including retries, discovers the same service.
        shadowOf(d).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(s);
            shadowOf(g).allowCharacteristicNotification(c);
        });
        return d;
    }

    /** The sensor answers the app's pending link: it connects (services are then discovered) or drops it. */
    static BluetoothGatt answer(BluetoothDevice d, boolean up) throws InterruptedException {
        // A one-element array because the lambda can only capture effectively final locals but
        // must hand the found GATT object back.
        BluetoothGatt[] g = new BluetoothGatt[1];
        until(() -> (g[0] = pending(d)) != null);
        if (up) {
            shadowOf(g[0]).notifyConnection(d.getAddress());
        } else {
            // Drops the link by calling the app's callback directly with an error status and the
            // disconnected state, as a failed connect would.
            shadowOf(g[0]).getGattCallback().onConnectionStateChange(g[0], 133, BluetoothProfile.STATE_DISCONNECTED);
        }
        Phone.idle();
        return g[0];
    }

    static BluetoothGatt pending(BluetoothDevice d) {
        // Iterates over an array copy of deviceList while worker threads may change the list; a
        // connection counts as pending only with a GATT object and state DEVICE_FOUND.
        for (Object o : BleManager.deviceList.toArray()) {
            BleDeviceConnection dc = (BleDeviceConnection) o;
            if (dc != null && dc.device == d && dc.gatt != null && dc.getState() == BleConnectionState.DEVICE_FOUND) return dc.gatt;
        }
        return null;
    }

    /** A notification: the characteristic's new value, then the app's callback. */
    static void send(BluetoothGatt g, UUID service, UUID measurement, byte[] value) {
        // Finds the characteristic on the given link, so g must have discovered the service; the
        // parsing tests pass null and a bare characteristic to the other overload.
        send(g, g.getService(service).getCharacteristic(measurement), value);
    }

    static void send(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
        c.setValue(value);
        // Calls the callback on the test thread, so BleManager's fields are updated when send
        // returns.
        BleManager.gattCallback.onCharacteristicChanged(g, c);
    }

    /** CSC measurement with wheel (UINT32 revs, UINT16 time) and crank (UINT16 revs, UINT16 time) data. */
    static byte[] csc(long wheel, int wheelTime, int crank, int crankTime) {
        // Flag 3 marks both wheel and crank data present: 1 + 4 + 2 + 2 + 2 = 11 bytes,
        // little-endian as in the measurement format.
        return ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN).put((byte) 3).putInt((int) wheel)
                .putShort((short) wheelTime).putShort((short) crank).putShort((short) crankTime).array();
    }

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        // Casting keeps the low 8 bits, so values from 0 to 255 can be written without negative
        // literals.
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    // ---------------------------------------------------------------- the screens

    /** The phone's settings button, then the root row setteing_ble_device_key: the BLE device screen. */
    SettingsFragment bleScreen() {
        ViewGroup bar = (ViewGroup) p.activity.pauseButton.getParent();
        // Clicks every ImageButton beside the pause button; only the started activity taken next
        // is used.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        SettingsFragment root = open(shadowOf(p.activity).getNextStartedActivity());
        click(root, "setteing_ble_device_key");
        return open(shadowOf(root.getActivity()).getNextStartedActivity());
    }

    static SettingsFragment open(Intent intent) {
        // setup() runs the activity through create, start and resume, so the fragment is attached
        // before it is looked up in the content container.
        PreferenceScreenSampleActivity a = Robolectric.buildActivity(PreferenceScreenSampleActivity.class, intent).setup().get();
        Phone.idle();
        return (SettingsFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void click(SettingsFragment f, String key) {
        Preference pref = f.findPreference(key);
        // Calls the row's click listener directly, which needs the row to have one; idle then runs
        // what the click posted.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        Phone.idle();
    }

    static String summary(SettingsFragment f, String key) {
        return f.findPreference(key).getSummary().toString();
    }

    /** Bonded-device pick, then Connect (mode 0, BUTTON_POSITIVE) or Details (mode 1, BUTTON_NEUTRAL); the sensor connects. */
    BluetoothGatt connect(SettingsFragment f, BluetoothDevice d, int button) throws InterruptedException {
        choose(f, d, button);
        BluetoothGatt g = answer(d, true);
        settle();
        return g;
    }

    /** Bonded-device pick, then Connect or Details. */
    void choose(SettingsFragment f, BluetoothDevice d, int button) {
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(d)));
        click(f, "setteing_ble_selectofpair_key");
        // The bonded set holds only d, so item 0 is d; the list dialog then gives way to the
        // Connect/Details dialog.
        shadowOf(latest()).clickOnItem(0);
        Phone.idle();
        latest().getButton(button).performClick();
    }

    /** A save or forget row: its question, then the positive button. */
    static void saveOrForget(SettingsFragment f, String key, int question) {
        click(f, key);
        assertTrue(shown().contains(str(question)));
        latest().getButton(BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The texts of the newest dialog while it shows. */
    static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog has been shown or the newest one is dismissed, so contains() checks
        // simply fail until it appears.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    static String texts(View v) {
        // Any TextView, buttons included, adds its text and a newline; the walk is depth-first in
        // child order, which gives the expected strings their order.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static String str(int id) {
        return TrapActivity.getResourceString(id);
    }

    /** Waits until the app's BLE worker threads have ended, and runs what they posted. */
    static void settle() throws InterruptedException {
        // Checks every live thread's stack for a frame from one of the worker classes; a worker
        // that has not yet started is not seen.
        until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(e -> e.getClassName()
                .matches(".*\\.(BleScanTask|GattConnectTask|CommandDialogLoopRunnable|MonitoringLoopRunnable|BleConnectRunnable)")));
        Phone.idle();
    }

    /** Runs the main looper (where the workers post) until cond holds; at most about 8 s. */
    static void until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; !cond.getAsBoolean(); i++) {
            // 800 rounds of idle plus a 10 ms sleep bound the wait; the failure message is "timed
            // out".
            assertTrue("timed out", i < 800);
            Phone.idle();
            Thread.sleep(10);
        }
    }
}
