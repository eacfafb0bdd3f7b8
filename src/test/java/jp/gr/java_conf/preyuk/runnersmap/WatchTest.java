/*
 * Runs the watch activity (WearActivity) and the phone activity (TrapActivity) in one Robolectric
 * process, joined through the Wearable message and data APIs. User tests build the watch, build
 * the phone from the intent the watch's start caused, and feed GPS locations. They then press
 * watch or phone buttons and check that both sides agree on mode, track, pins and data. Rule tests
 * send single link messages or serialize objects directly. Timing rests on until, pass and settle,
 * which advance the main looper's emulated clock only after the link's worker threads are
 * finished, found by their stack frames. Static state that would leak between tests is reset in
 * clearProcessState before each one.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The watch app and the phone-watch link: both apps in one process, joined by the wearable stand-in. */
@RunWith(RobolectricTestRunner.class)
// The app's clock (System.currentTimeMillis) follows the emulated clock (ShadowSystem) that the fixes advance.
@Config(instrumentedPackages = "jp.gr.java_conf.preyuk.runnersmap")
public class WatchTest {
    /**
     * Built by start; null in the tests that build their own activities.
     */
    private WearActivity watch;
    private TrapActivity phone;
    /**
     * Current latitude of the walk; walk advances it before each location, and tests compare
     * positions against it.
     */
    private double lat = 35.6812;

    @Before
    public void clearProcessState() {
        // 同じプロセスに残る静的な状態（前のテストの走行・指示）を消す
        TrapActivity.runningInfo = null;
        TrapActivity.pendingProfile = null;
        // Chained assignment: all three static flags become false.
        TrapActivity.requestRiSendFlag = TrapActivity.needsRefresh = TrapActivity.autoStartPending = false;
        DataLayerListenerService.targetDataMap = null;
        BleManager.heartRate = 0;
        // A fixed start time so every test's timestamps begin equal; each location then moves the
        // clock on by one second.
        SystemClock.setCurrentTimeMillis(1700000000000L);
        // Location permission is granted so the phone's location requests go through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ---------------------------------------------------------------- what a user does

    @Test
    public void watchStartStartsThePhoneInItsMode() throws Exception {
        // The watch's intent carries the running-track action; the phone it starts gets automode
        // "2" and the watch's device name.
        start(new Intent("vnd.google.fitness.TRACK").setType("vnd.google.fitness.activity/running"));
        assertEquals("2", phone.getIntent().getStringExtra("automode"));
        assertEquals(Build.DEVICE, TrapActivity.watchData);
        // The start voice is switched on after the phone exists but before any location arrives,
        // so it is spoken when mode 2 is reached.
        phone.prefs.edit().putBoolean("setteing_smartwatch_startvoice_key", true).commit();
        walk(3);
        assertEquals(2, phone.mode);
        assertEquals(App.getResourceString(R.string.voice_watchstart), shadowOf(TrapActivity.tts).getLastSpokenText());
        assertEquals("1", phone.prefs.getString("setteing_profile_act_key", null));
        until(() -> watch.mMode == 2);
    }

    @Test
    public void watchShowsThePhonesLiveData() throws Exception {
        // Local weather server so WeatherManager can load; stopped in finally.
        HttpServer weather = Starter.weatherServer();
        try {
            start(new Intent());
            // Page 200 gets 6 tags; tags 4 and 5 show weather temperature and heart rate, which
            // dataPage reads back below.
            phone.prefs.edit().putString("setteing_dtag_ofpage200", "6")
                    .putString("setteing_tagid_name_ofpage200_oftag4", "TEMP:").putString("setteing_tagid_did_ofpage200_oftag4", "wt_temp")
                    .putString("setteing_tagid_name_ofpage200_oftag5", "HR:").putString("setteing_tagid_did_ofpage200_oftag5", "hr").commit();
            // Static value sent with each point; expected back as "HR:150bpm".
            BleManager.heartRate = 150;
            walk(1);
            // After one location the watch is still in mode 0 and has seen exactly one location.
            until(() -> watch.mMode == 0 && watch.mOnLocationChanged_times == 1);
            dataPage(watch);
            // dataPage also sets mMainMessage; after the first of the three locations it contains
            // "[1/3]".
            assertTrue(WearActivity.mMainMessage, WearActivity.mMainMessage.contains("[1/3]"));
            walk(2);
            until(() -> WeatherManager.loaded && watch.mMode == 1);
            // Same steps as running(): three locations, the phone's pause button, two more
            // locations.
            phone.pauseButton.performClick();
            walk(4);
            // The watch's copy of the track must catch up with the phone's before its data page is
            // compared.
            until(() -> WearActivity.nowRI != null && WearActivity.nowRI.size() == TrapActivity.runningInfo.size());
            assertEquals(lat, watch.mMarker.getPosition().latitude, 1e-9);
            assertEquals(TrapActivity.runningInfo.size(), watch.mLine.getPoints().size());
            List<String> texts = dataPage(watch);
            // Expected text is built from the phone's own data, e.g. a temperature of 24.5 gives
            // "TEMP:24.5°C".
            assertTrue(texts.toString(), texts.contains("TEMP:" + String.format("%.1f°C", WeatherManager.weatherData.temp)));
            assertTrue(texts.toString(), texts.contains("HR:150bpm"));
            assertTrue(texts.toString(), texts.contains("DIST:" + CUtil.getDistanceString(TrapActivity.runningInfo.getDistance(), 0, false)));
        } finally {
            weather.stop(0);
        }
    }

    @Test
    public void trackAfterPauseAndResumeEqualsThePhones() throws Exception {
        running();
        watch.mPauseButton.performClick();
        until(() -> phone.mode == 3 && watch.mMode == 3);
        // A minute of emulated time in mode 3; both sides must report the same elapsed time
        // afterwards.
        pass(60000);
        assertEquals(TrapActivity.runningInfo.getElapsedTime(), WearActivity.nowRI.getElapsedTime());
        watch.mPauseButton.performClick();
        until(() -> phone.mode == 2 && watch.mMode == 2);
        walk(2);
        until(() -> WearActivity.nowRI.size() == TrapActivity.runningInfo.size());
        assertEquals(TrapActivity.runningInfo.getElapsedTime(), WearActivity.nowRI.getElapsedTime());
        // Start, pause and lap pins must match on both maps; the current-position marker is left
        // out by pins.
        assertEquals(pins(phone.map), pins(map()));
    }

    @Test
    public void dataWithoutTheTrackAsksForIt() throws Exception {
        running();
        // Dropping the watch's track gives a watch with data but no track; the next update must
        // bring the whole track back.
        WearActivity.nowRI = null;
        walk(1);
        until(() -> WearActivity.nowRI != null && WearActivity.nowRI.size() == TrapActivity.runningInfo.size());
        assertEquals(TrapActivity.runningInfo.size(), watch.mLine.getPoints().size());
    }

    @Test
    public void watchButtonsDriveThePhone() throws Exception {
        start(new Intent());
        walk(3);
        until(() -> watch.mMode == 1);
        watch.mPauseButton.performClick();
        // The watch's first press in mode 1 moves both sides to mode 2, as the phone's pause
        // button does.
        until(() -> phone.mode == 2 && watch.mMode == 2 && WearActivity.nowRI != null);
        walk(2);
        until(() -> WearActivity.nowRI.size() == TrapActivity.runningInfo.size());
        // In mode 2 the menu button puts the camera on the last point, checked by latitude.
        watch.mMenuButton.performClick();
        assertEquals(lat, map().getCameraPosition().target.latitude, 1e-9);
        watch.mPauseButton.performClick();
        until(() -> phone.mode == 3 && watch.mMode == 3);
        watch.mPauseButton.performClick();
        until(() -> phone.mode == 2 && watch.mMode == 2);
        // A third press pauses again; only the watch's mode is awaited here.
        watch.mPauseButton.performClick();
        until(() -> watch.mMode == 3);
        // Read before the menu steps, because clearing the run sets runningInfo to null.
        String file = TrapActivity.runningInfo.getFileNameOfRMD();
        // Menu item 0 saves the run file on the phone; item 1 clears the run and brings both sides
        // back to mode 1.
        menu(0);
        until(() -> phone.getFileStreamPath(file).exists());
        menu(1);
        until(() -> phone.mode == 1 && watch.mMode == 1 && WearActivity.nowRI == null);
        assertNull(TrapActivity.runningInfo);
    }

    @Test
    public void skipIsOfferedWhileThePhoneWaitsForGps() throws Exception {
        // A last known GPS location lets the skip go ahead without a live location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat));
        start(new Intent());
        // One second in, no location has come, so the watch is in mode 0 and its pause button
        // offers the skip text.
        pass(1000);
        assertEquals(0, watch.mMode);
        assertEquals(View.VISIBLE, watch.mPauseButton.getVisibility());
        assertEquals(watch.getString(R.string.was_str010), watch.mPauseButton.getText().toString());
        watch.mPauseButton.performClick();
        until(() -> phone.mode == 1);
    }

    @Test
    public void lapShowsTheBannerAndVibrates() throws Exception {
        running();
        // Ten steps of 0.001° latitude, about 111 m each, carry the run past a kilometre.
        walk(10, 0.001);
        until(() -> watch.mLapLayout.getVisibility() == View.VISIBLE);
        CharSequence banner = watch.mLapLayout_Text.getText();
        assertTrue(banner.toString(), banner.toString().startsWith("No.1"));
        // The banner text carries exactly one AbsoluteSizeSpan.
        assertEquals(1, ((Spanned) banner).getSpans(0, banner.length(), AbsoluteSizeSpan.class).length);
        // The vibrator ran for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) watch.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Ten seconds later the banner is hidden again.
        pass(10000);
        assertEquals(View.GONE, watch.mLapLayout.getVisibility());
    }

    @Test
    public void syncWarningShowsWithoutDataAndClosesWithIt() throws Exception {
        // The watch alone, with no phone sending data.
        watch = Robolectric.buildActivity(WearActivity.class).setup().get();
        // After 91 s without data the latest dialog is the sync warning.
        pass(91000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(watch.getString(R.string.was_str001), shadowOf(dialog).getMessage());
        // Building the phone sends data, which closes the dialog and shows the was_str025 toast.
        phone = startedPhone();
        until(() -> !dialog.isShowing());
        assertEquals(watch.getString(R.string.was_str025), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressLeavesAndEndsThePhone() throws Exception {
        start(new Intent());
        walk(3);
        // A long click on the watch's map shows the dismiss overlay, whose second child is the
        // exit view.
        map().longClick(new LatLng(lat, 139.7671));
        ViewGroup overlay = watch.findViewById(R.id.dismiss_overlay);
        View exit = overlay.getChildAt(1);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertTrue(watch.isFinishing());
        // Leaving the watch also finishes the phone.
        until(phone::isFinishing);
    }

    @Test
    public void phoneSendsWhatTheWatchReads() throws Exception {
        start(new Intent());
        // Settings changed on the phone after start are copied to the watch with the data; map
        // type "2" shows as MAP_TYPE_SATELLITE.
        phone.prefs.edit().putString("setteing_maptype_key", "2").putString("setteing_lapscreen_time_key", "7").commit();
        walk(3);
        phone.pauseButton.performClick();
        BleManager.heartRate = 140;
        walk(2);
        until(() -> WearActivity.nowRI != null && WearActivity.nowRI.size() == TrapActivity.runningInfo.size());
        // The last data map the watch received.
        DataMap sent = DataLayerListenerService.targetDataMap;
        assertEquals(2, sent.getInt("wear_mode_key"));
        // Five locations in all: three before the pause button and two after.
        assertEquals(5, sent.getInt("wear_mOnLocationChanged_times_key"));
        assertEquals(lat, sent.getDouble("wear_lat_key"), 1e-9);
        assertEquals(5, sent.getFloatArray("wear_lapdata_key").length);
        // This update carries no track asset.
        assertNull(sent.getAsset("RunningInfomation"));
        // The current point travels as serialized WearData bytes.
        WearData point = (WearData) Serializer.deserialize(sent.getByteArray("wear_weardata_key"));
        assertEquals(lat, point.lat, 1e-9);
        assertEquals(140, point.hr);
        // 設定のコピー
        assertEquals("7", watch.pref.getString("setteing_lapscreen_time_key", null));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map().getMapType());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void linkMessagesSetThePhonesFlagsAndSplitTheStartPayload() throws Exception {
        // The payload is split at "_separate_": "3_separate_watch1" gives mode "3" and device name
        // "watch1".
        send("/start/TrapActivity", "3_separate_watch1");
        // getNextStartedActivity removes the intent from the queue, so each send is checked
        // against its own intent only.
        assertEquals("3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("automode"));
        assertEquals("watch1", TrapActivity.watchData);
        assertTrue(TrapActivity.requestRiSendFlag && TrapActivity.needsRefresh);
        // 区切りがなければ全体がモード、端末名はそのまま
        send("/start/TrapActivity", "1");
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("automode"));
        assertEquals("watch1", TrapActivity.watchData);
        // Cleared so the next assertion shows that one of the following messages sets it again.
        TrapActivity.requestRiSendFlag = false;
        send("/sendRI", "test");
        send("/end/TrapActivity", "test");
        send("/mode", "pause");
        // No phone activity exists here, and the /mode payload is kept in pendingProfile.
        assertTrue(TrapActivity.requestRiSendFlag && TrapActivity.autoStartPending);
        assertEquals("pause", TrapActivity.pendingProfile);
    }

    /** Each step: the command, then the phone's mode after it. */
    @Test
    public void phoneActsOnAModeCommandOnlyInItsMode() throws Exception {
        Phone p = new Phone();
        // With no location and no last known position, both start and skip leave the mode at 0.
        commands(p.activity, "start 0", "skip 0");
        p.walk(lat, 139.7671, 3, 5);
        // Traced: in 1, pause and clear do nothing; start goes to 2; in 2, resume and clear do
        // nothing; pause goes to 3; start in 3 does nothing; resume returns to 2; pause gives 3;
        // clear gives 1 and drops the run.
        commands(p.activity, "pause 1", "clear 1", "start 2", "resume 2", "clear 2", "pause 3", "start 3", "resume 2", "pause 3", "clear 1");
        assertNull(TrapActivity.runningInfo);
    }

    @Test
    public void skipCommandUsesTheLastKnownPosition() throws Exception {
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(lat);
        last.setLongitude(139.7671);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        // With a last known GPS location, skip moves a new phone from 0 to 1 at once.
        commands(new Phone().activity, "skip 1");
    }

    @Test
    public void wearDataAndRunningInfomationSurviveSerialization() throws Exception {
        OpenWeatherData weather = new OpenWeatherData();
        weather.name = "Clear";
        weather.temp = 24.5f;
        WearData data = (WearData) Serializer.deserialize(Serializer.serialize(
                new WearData(35.1, 139.2, 40, 1700000000000L, null, 150, 80, weather, 7, 8, 90, "No.1_separator_Lap point.")));
        assertEquals(35.1, data.lat, 0);
        assertEquals(139.2, data.lng, 0);
        assertNull(data.elevationFromGoogleMaps);
        assertEquals(150, data.hr);
        assertEquals(24.5f, data.weather.temp, 0);
        assertEquals("No.1_separator_Lap point.", data.lapMessage);

        RunningInfomation ri = new RunningInfomation();
        // Two points, each with its weather, so the copy must hold 2 points and 2 weather entries.
        ri.start(location(35.1), null, 150, 80, 1, weather, 0, 0, 0);
        ri.addLocation(location(35.101), null, 151, 80, weather, 0, 0, 0);
        RunningInfomation copy = (RunningInfomation) Serializer.deserialize(Serializer.serialize(ri));
        assertEquals(2, copy.size());
        assertEquals(35.101, copy.getLastPoint().latitude, 0);
        assertEquals(ri.getStartTime(), copy.getStartTime());
        assertEquals(2, copy.getWeathers().size());
    }

    /** 区切りの後にだけラップの見出しがあっても、バナーは最初の部分を出す */
    @Test
    public void lapBannerWithTheLabelPastItsFirstPiece() throws Exception {
        running();
        // A hand-built update for mode 2 whose lap message has "Lap 5:00" after the separator; the
        // banner must show only "No.1".
        PutDataMapRequest request = PutDataMapRequest.create("/runningdata");
        request.getDataMap().putInt("wear_mode_key", 2);
        request.getDataMap().putBoolean("wear_setteing_watchaction_disp_key", true);
        request.getDataMap().putByteArray("wear_weardata_key", Serializer.serialize(
                new WearData(lat, 139.7671, 40, ShadowSystem.currentTimeMillis(), null, 0, 0, null, 0, 0, 0, "No.1_separator_Lap 5:00")));
        // Put through the data API from the phone's context so the watch receives it as it would a
        // real update.
        Wearable.DataApi.putDataItem(new GoogleApiClient.Builder(phone).addApi(Wearable.API).build(), request.asPutDataRequest());
        until(() -> watch.mLapLayout.getVisibility() == View.VISIBLE);
        assertEquals("No.1", watch.mLapLayout_Text.getText().toString());
    }

    /** two updates in mode 1 queued together; the first clears the track, so the second's point is dropped. */
    @Test
    public void pointQueuedAfterAClearIsDropped() throws Exception {
        running();
        // Both queued updates carry mode 1 and one point.
        DataMap update = PutDataMapRequest.create("/runningdata").getDataMap();
        update.putInt("wear_mode_key", 1);
        update.putByteArray("wear_weardata_key", Serializer.serialize(
                new WearData(lat, 139.7671, 40, ShadowSystem.currentTimeMillis(), null, 0, 0, null, 0, 0, 0, null)));
        DataLayerListenerService.targetDataMap = update;
        // Two calls in a row queue two updates before either runs.
        watch.updateData();
        watch.updateData();
        while (linkBusy()) Thread.sleep(1);
        // Idles the main looper once the update threads are gone, so their posted work runs before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WearActivity.nowRI);
    }

    // ---------------------------------------------------------------- the host's part

    /** Runs the main looper, its clock in steps of 100 ms, until cond holds; each step lets the link's threads finish. */
    static void until(BooleanSupplier cond) throws InterruptedException {
        // At most 600 steps of 100 ms, that is 60 s of emulated time, before the test fails; the 5
        // ms real sleep gives the link threads time to start work.
        for (int i = 0; i < 600; i++) {
            settle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        fail("the link never got there");
    }

    /**
     * Advances in 100 ms steps and rounds up, e.g. 150 ms runs two steps (200 ms).
     */
    static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    /** As on a device, the link's threads (the watch's sends and data updates) end before the clock goes on. */
    static void settle() throws InterruptedException {
        // At most 2000 tries, 1 ms apart (about 2 s real), then returns even if still busy.
        for (int i = 0; i < 2000; i++) {
            if (!linkBusy() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
    }

    /**
     * Busy means any other thread has a frame in WearActivity, including its nested and anonymous
     * classes by name prefix, or in SendMessageThread.
     */
    private static boolean linkBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && (frame.getClassName().startsWith(WearActivity.class.getName())
                        || frame.getClassName().equals(SendMessageThread.class.getName()))) return true;
            }
        }
        return false;
    }

    /** The host builds the activity that DataLayerListenerService started on the watch's /start message. */
    static TrapActivity startedPhone() throws InterruptedException {
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Built from the started intent, so the phone sees the extras the service put on it.
        TrapActivity phone = Robolectric.buildActivity(TrapActivity.class, started[0]).setup().get();
        settle();
        return phone;
    }

    /** One GPS fix on the phone, a second after the last (as Phone.fix). */
    static void fix(TrapActivity phone, double lat, double lon) throws InterruptedException {
        // One second passes first, so each location is timed a second after the previous one.
        pass(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy 5 m and altitude 40 m.
        location.setAccuracy(5);
        location.setAltitude(40);
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    private void start(Intent watchIntent) throws InterruptedException {
        // The watch is built first; its start sends the message whose intent startedPhone waits
        // for.
        watch = Robolectric.buildActivity(WearActivity.class, watchIntent).setup().get();
        phone = startedPhone();
    }

    private void walk(int count) throws InterruptedException {
        walk(count, 0.0001);
    }

    private void walk(int count, double degrees) throws InterruptedException {
        // lat is advanced before each location, e.g. walk(3) from 35.6812 ends at 35.6815.
        for (int i = 0; i < count; i++) fix(phone, lat += degrees, 139.7671);
    }

    /** The watch started, the phone running with the watch showing its track. */
    private void running() throws InterruptedException {
        start(new Intent());
        walk(3);
        phone.pauseButton.performClick();
        walk(2);
        until(() -> WearActivity.nowRI != null && WearActivity.nowRI.size() == TrapActivity.runningInfo.size());
    }

    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        // Returns the map only if the callback runs inside getMapAsync; otherwise the result is
        // null.
        WearActivity.mapFragment.getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** The pins' titles (start, pauses, laps), without the current-position marker. */
    private static List<String> pins(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        // Markers with a null or empty title are skipped, which leaves out the current-position
        // marker.
        for (Marker m : map.getMarkers()) if (m.getTitle() != null && !m.getTitle().isEmpty()) titles.add(m.getTitle());
        return titles;
    }

    private void menu(int item) {
        watch.mMenuButton.performClick();
        // Opens the watch's menu, then clicks the given row of the latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** What the watch's data page draws: the tags of page 200 (and it sets the mode text, WearActivity.mMainMessage). */
    static List<String> dataPage(WearActivity watch) {
        List<String> texts = new ArrayList<String>();
        // A Canvas that records each drawText string instead of drawing it; the 320 × 320 bitmap
        // only gives it a surface.
        watch.setMainMessage(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    private static void send(String path, String payload) {
        GoogleApiClient link = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        // "peer" is the node id passed to sendMessage; the looper is idled afterwards so the
        // message is handled before returning.
        Wearable.MessageApi.sendMessage(link, "peer", path, payload.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void commands(TrapActivity activity, String... steps) {
        for (String step : steps) {
            // A step such as "pause 3" sends "pause" and expects mode 3 afterwards.
            send("/mode", step.split(" ")[0]);
            // 600 ms of emulated time for the phone to act on the command.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(step, Integer.parseInt(step.split(" ")[1]), activity.mode);
        }
    }

    private static Location location(double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        // A fixed longitude of 139.2 and the current emulated time, with no accuracy or altitude
        // set.
        location.setLongitude(139.2);
        location.setTime(ShadowSystem.currentTimeMillis());
        return location;
    }
}
