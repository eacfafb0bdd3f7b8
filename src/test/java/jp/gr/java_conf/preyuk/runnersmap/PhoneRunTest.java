/*
 * Robolectric tests that drive TrapActivity through Phone, which grants location permissions,
 * builds the activity and feeds GPS fixes one emulated second apart. Each test then checks the
 * activity's mode, map status text, buttons, markers, polyline and overlay texts. As the asserts
 * show, mode 0 waits for GPS, three fixes give mode 1 (ready), Start gives 2 (running), Pause
 * gives 3, and lap browse gives 4. A local weather server is started and the system clock is fixed
 * around each test, so every test begins from the same state.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The phone: start screen, recording a run, skip, pause and resume, camera and info windows. */
@RunWith(RobolectricTestRunner.class)
// The app's clock (System.currentTimeMillis, also stamped on Phone's fixes) follows the emulated clock, which the
// fixes and idleFor advance: auto-pause and lap times depend on it.
@Config(instrumentedPackages = "jp.gr.java_conf.preyuk.runnersmap")
public class PhoneRunTest {
    /**
     * Start point of every walk; walks go north, with one degree of latitude taken as 111195 m, so
     * 100 m is 100 / 111195 degrees.
     */
    private static final double LAT = 35.6938, LON = 139.7034;
    /**
     * Kept so that stop() can shut down the server that start() opened for this test.
     */
    private HttpServer weather;

    @Before
    public void start() throws Exception {
        weather = Starter.weatherServer();
        // Must run before any Phone is built, because Phone seeds its fix timestamps from
        // System.currentTimeMillis when it is constructed.
        SystemClock.setCurrentTimeMillis(1700000000000L); // a date, not the epoch
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once, without waiting for exchanges in progress.
        weather.stop(0);
    }

    /** A phone that has its GPS fix (mode 1) and has started a run (mode 2). */
    private static Phone running() {
        // A new Phone drains the looper, so the activity is already waiting for fixes in mode 0.
        Phone p = new Phone();
        // Three fixes with 0 m steps land on one spot, which is enough to leave mode 0 for mode 1.
        p.walk(LAT, LON, 3, 0);
        // In mode 1 the button reads "Start", so this click begins the run.
        p.activity.pauseButton.performClick();
        // Drains the work the click posted, so the returned phone is already in mode 2.
        Phone.idle();
        return p;
    }

    /**
     * Collects every string drawOverlay draws, by passing a Canvas whose drawText records the text
     * instead of painting it; only this (String, float, float, Paint) overload is recorded.
     */
    private static List<String> overlayTexts(TrapActivity a) {
        final List<String> texts = new ArrayList<String>();
        // The 200×200 bitmap only gives the canvas a surface; its pixels are never read.
        a.drawOverlay(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    private static String desc(String did) {
        // Maps a data-field key to its description by the same index; an unknown key gives index
        // -1 and an ArrayIndexOutOfBoundsException.
        return AppOptions.dataFieldDescriptions[Arrays.asList(AppOptions.dataFieldKeys).indexOf(did)];
    }

    // ---------------------------------------------------------------- what a user does

    @Test
    public void startScreenWaitsForGps() {
        Phone p = new Phone();
        TrapActivity a = p.activity;
        // Mode 0 until three fixes have arrived.
        assertEquals(0, a.mode);
        assertEquals("Finding your location", TrapActivity.mapStatusText);
        assertTrue(a.overlayView instanceof OverlayView);
        assertNotNull(a.map);
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
        assertEquals("Start", a.pauseButton.getText().toString());
        // The start-up counter is 1 after the first launch.
        assertEquals(1, a.prefs.getInt("setteing_startupnum_key", 0));
        Map<String, String> hit = ((App) a.getApplication()).getTracker(TrackerType.APP_TRACKER).getHits().get(0);
        assertEquals("TrapActivity_F", hit.get("&cd"));
        assertEquals("screenview", hit.get("&t"));

        // Status 2 is BatteryManager's charging status, hence "charging" below; level 45 out of
        // scale 100 gives 45.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra("status", 2).putExtra("health", 2));
        // The broadcast reaches the receiver only once the main looper runs.
        Phone.idle();
        assertEquals(45, TrapActivity.batteryLevel);
        assertEquals("charging", TrapActivity.batteryStatus);

        p.fix(LAT, LON);
        p.fix(LAT, LON);
        // The status counts fixes towards the three it needs: two fixes read "[2/3]".
        assertEquals("Finding your location [2/3]", TrapActivity.mapStatusText);
        p.fix(LAT, LON);
        assertEquals(1, a.mode);
        assertEquals("Ready", TrapActivity.mapStatusText);
        assertEquals("Current location", a.currentLocationButton.getText().toString());
    }

    @Test
    public void recordsTrackPinsLapsAndOverlay() {
        Phone p = running();
        TrapActivity a = p.activity;
        assertEquals(2, a.mode);
        assertEquals("Pause", a.pauseButton.getText().toString());
        // Thirteen fixes 100 m apart, the first on the start point, so the last is 1200 m north
        // and one emulated second follows another.
        p.walk(LAT, LON, 13, 100);

        RunningInfomation ri = TrapActivity.runningInfo;
        // Thirteen walked fixes plus one more point make 14, the same count the polyline holds.
        assertEquals(14, ri.size());
        assertEquals(1, ri.getLapNO());
        assertEquals(14, a.map.getPolylines().get(0).getPoints().size());
        assertTrue(markerTitled(a, "Start") && markerTitled(a, "No.00013 Lap 1"));
        // Thirteen fixes at one second each give about 13000 ms.
        assertEquals(13000, ri.getElapsedTime(), 100);
        assertEquals(100, a.lapData[0], 1);

        List<String> texts = overlayTexts(a);
        // Twelve steps of about 100 m come to 1197 m as the app measures them.
        assertTrue(texts.toString(), texts.contains(desc("distance") + "1197m"));
        assertTrue(texts.toString(), texts.contains(desc("elapsedtime") + "00m13s"));
    }

    @Test
    public void skipsToTheStoredPositionWithDialogThenWithout() {
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(LAT);
        last.setLongitude(LON);
        // A stored last-known position is what lets Start offer to skip the GPS wait before any
        // fix arrives.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        Phone p = new Phone();
        p.activity.pauseButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Ticking the dialog's check box makes later skips happen without asking.
        findCheckBox(dialog.getWindow().getDecorView()).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(1, p.activity.mode);
        // Skipping uses the stored position as the current one and goes straight to mode 1.
        assertEquals(LAT, p.activity.lastLocation.getLatitude(), 0);

        Phone again = new Phone();
        again.activity.pauseButton.performClick();
        Phone.idle();
        // No new dialog was shown: the ticked box made this second phone skip at once.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        assertEquals(1, again.activity.mode);
    }

    @Test
    public void pausesAndResumesAndLeavesLapBrowse() {
        Phone p = running();
        TrapActivity a = p.activity;
        // Three fixes 50 m apart give the run some track before the pause.
        p.walk(LAT, LON, 3, 50);
        a.pauseButton.performClick();
        Phone.idle();
        assertEquals(3, a.mode);
        assertEquals("Paused", TrapActivity.mapStatusText);
        assertEquals(View.GONE, a.pauseButton.getVisibility());
        assertEquals(View.VISIBLE, a.lapBrowseButton.getVisibility());
        // The button is hidden in mode 3, and a click on it still leaves the mode at 3.
        a.pauseButton.performClick();
        assertEquals(3, a.mode);
        assertTrue(markerTitled(a, "Pause "));

        // The current-position marker's info window carries the resume action while paused.
        a.map.showInfoWindow(a.currentMarker);
        assertEquals("Resume", ((TextView) a.map.getInfoWindowView().findViewById(R.id.button)).getText().toString());
        a.map.clickInfoWindow(a.currentMarker);
        Phone.idle();
        assertEquals(2, a.mode);
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
        assertEquals("Pause", a.pauseButton.getText().toString());

        a.pauseButton.performClick();
        Phone.idle();
        // Lap browse can only be reached from pause (mode 3) and gives mode 4.
        a.lapBrowseButton.performClick();
        Phone.idle();
        assertEquals(4, a.mode);
        assertEquals("Back", a.pauseButton.getText().toString());
        // In mode 4 the pause button reads "Back" and returns to mode 3.
        a.pauseButton.performClick();
        Phone.idle();
        assertEquals(3, a.mode);
        assertEquals(View.GONE, a.pauseButton.getVisibility());
    }

    @Test
    public void cameraModesAndInfoWindows() {
        Phone p = new Phone();
        TrapActivity a = p.activity;
        p.walk(LAT, LON, 3, 0);
        // Before a run the button centres on the current position at zoom 17.5.
        a.currentLocationButton.performClick();
        assertEquals(LAT, a.map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(17.5f, a.map.getCameraPosition().zoom, 0);

        a.pauseButton.performClick();
        Phone.idle();
        assertEquals("Nearby", a.currentLocationButton.getText().toString());
        // Five fixes 100 m apart put the route from 0 m to 400 m north of LAT.
        p.walk(LAT, LON, 5, 100);
        a.currentLocationButton.performClick();
        assertEquals("Whole route", a.currentLocationButton.getText().toString());
        // "Whole route" centres on the middle of the route, 200 m north; the looser tolerance
        // allows for the bounds-based centre.
        assertEquals(LAT + 200 / 111195.0, a.map.getCameraPosition().target.latitude, 1e-6);
        a.currentLocationButton.performClick();
        assertEquals("Nearby", a.currentLocationButton.getText().toString());
        // "Nearby" centres on the latest fix, 400 m north.
        assertEquals(LAT + 400 / 111195.0, a.map.getCameraPosition().target.latitude, 1e-9);

        a.map.showInfoWindow(a.currentMarker);
        View current = a.map.getInfoWindowView();
        assertEquals("Pause", ((TextView) current.findViewById(R.id.button)).getText().toString());
        // The current marker's window shows only the action button: its title is hidden.
        assertEquals(View.GONE, current.findViewById(R.id.title).getVisibility());
        for (Marker m : a.map.getMarkers()) if ("Start".equals(m.getTitle())) a.map.showInfoWindow(m);
        View start = a.map.getInfoWindowView();
        assertEquals("Start", ((TextView) start.findViewById(R.id.title)).getText().toString());
        // Other markers such as Start show a title and hide the button.
        assertEquals(View.GONE, start.findViewById(R.id.button).getVisibility());
        // While running, the current marker's button pauses the run, hence mode 3.
        a.map.clickInfoWindow(a.currentMarker);
        Phone.idle();
        assertEquals(3, a.mode);
    }

    // ---------------------------------------------------------------- rules under them

    @Test
    public void lapPinsAtTheLapDistance() {
        Phone p = running();
        // The lap distance is read during the run, so changing it after the start still takes
        // effect.
        p.activity.prefs.edit().putString("setteing_lapdist_key", "0.5").commit();
        p.walk(LAT, LON, 13, 100);
        // The same walk that gave one lap pin at the default distance gives two pins with "0.5".
        assertEquals(2, TrapActivity.runningInfo.getLapNO());
        assertTrue(markerTitled(p.activity, "No.00008 Lap 1"));
        assertTrue(markerTitled(p.activity, "No.00013 Lap 2"));
    }

    @Test
    public void overlayShowsTheTagsOfTheCurrentPage() {
        Phone p = running();
        TrapActivity a = p.activity;
        // Three tag ids placed on overlay page 1; the expected texts show a number for the first
        // and placeholder texts for the two with no data source.
        String[] ids = { "track_no", "hr_hrr", "csc_ws" };
        SharedPreferences.Editor e = a.prefs.edit().putInt("setteing_pageno_fp_key", 1)
                .putString("setteing_dtag_ofpage1", "" + ids.length);
        for (int t = 0; t < ids.length; t++) e.putString("setteing_tagid_did_ofpage1_oftag" + t, ids[t]);
        e.commit();
        // Only the tags of the current page (page 1) are drawn, in tag order.
        assertEquals("[1, no data, Not compatible]", overlayTexts(a).toString());
        // A disabled page draws no tags at all.
        a.prefs.edit().putBoolean("setting_pagesetteing_e_ofpage1", false).commit();
        assertTrue(overlayTexts(a).isEmpty());
    }

    @Test
    public void autoPauseAndResumeFollowTheirSettings() {
        Phone p = running();
        TrapActivity a = p.activity;
        // Waiting auto-pause: a run pauses when it has moved less than 15 m in 20 s.
        a.prefs.edit().putBoolean("setteing_autopause_waiting_key", true).putString("setteing_autopause_waiting_dist_key", "15")
                .putString("setteing_autopause_waiting_time_key", "20").commit();
        // Fifteen stationary seconds stay under the 20 s limit, so the run keeps going.
        p.walk(LAT, LON, 15, 0);
        assertEquals(2, a.mode);
        // Eight more seconds make 23 s without movement, which passes 20 s, so the run pauses with
        // pause type 2.
        p.walk(LAT, LON, 8, 0);
        assertEquals(3, a.mode);
        assertEquals(2, TrapActivity.runningInfo.getPauseType());
        // A fix 10 m away is within the 15 m limit and does not resume the run.
        p.fix(LAT + 10 / 111195.0, LON);
        assertEquals(3, a.mode);
        // 30 m is past the 15 m limit, so the run resumes.
        p.fix(LAT + 30 / 111195.0, LON);
        assertEquals(2, a.mode);

        // Lost-signal auto-pause: a run pauses when no fix arrives for 5 s.
        a.prefs.edit().putBoolean("setteing_autopause_lonsting_key", true).putString("setteing_autopause_losting_time_key", "5").commit();
        // Four seconds without a fix stay under 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, a.mode);
        // Two more seconds make 6 s, which passes 5 s, so the run pauses with pause type 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, a.mode);
        assertEquals(3, TrapActivity.runningInfo.getPauseType());
        // The fix is at the same spot as the last one, yet it resumes the run, because this pause
        // ended with the signal's return.
        p.fix(LAT + 30 / 111195.0, LON);
        assertEquals(2, a.mode);
    }

    @Test
    public void gpsOffAtStartOffersTheLocationSettings() {
        // With GPS disabled, building the activity shows the dialog at once.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Phone p = new Phone();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(App.getResourceString(R.string.dlg0002_mes), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        // The positive button opens the system location settings.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(p.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void skipNeedsAStoredPositionAndCanBeCancelled() {
        Phone p = new Phone();
        TrapActivity a = p.activity;
        // With no fix and no stored position, Start shows no skip dialog.
        a.pauseButton.performClick();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // A simulated fix also becomes the last-known position that skipping needs.
        p.fix(LAT, LON);
        a.pauseButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel keeps waiting, and the status still counts the one fix.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertEquals(0, a.mode);
        assertEquals("Finding your location [1/3]", TrapActivity.mapStatusText);
        a.pauseButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(1, a.mode);
        assertEquals("Ready", TrapActivity.mapStatusText);
    }

    private static boolean markerTitled(TrapActivity a, String prefix) {
        // The empty-string concatenation turns a null title into "null", so untitled markers don't
        // throw.
        for (Marker m : a.map.getMarkers()) if (("" + m.getTitle()).startsWith(prefix)) return true;
        return false;
    }

    /**
     * Depth-first search that returns the first check box under v, or null.
     */
    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}
