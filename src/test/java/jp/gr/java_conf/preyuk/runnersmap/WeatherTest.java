/*
 * Drives the app end to end under Robolectric against two local HTTP servers: one answers weather
 * queries, and the other serves an elevation grid read from a CSV file. Their addresses are handed
 * over through system properties. Each test builds a new Phone, moves it with walk or fix, then
 * polls with waitFor until the background work it started shows up in static fields of
 * WeatherManager and TrapActivity. Settings screens are reached by clicking the settings button or
 * preference rows and building the activity that was started, and dialogs are answered through the
 * latest AlertDialog. Because that state lives in statics, setup resets it and first waits out any
 * fetch left over from an earlier test.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import localserver.ElevationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather and ground elevation against the replacement servers, from the phone's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherTest {
    static final double LAT = 35.6938, LON = 139.7034; // Shinjuku in weather-places.csv
    static final double GLAT = 35.625, GLON = 139.70;   // a node of elevation-grid.csv: 24 m, 0.025° north 31 m
    HttpServer weather, elevation;
    Phone p;
    /**
     * Counts writes of the last-fetch time key; fetched(n) turns this count into a number of
     * finished fetches.
     */
    final AtomicInteger stampWrites = new AtomicInteger();
    final SharedPreferences.OnSharedPreferenceChangeListener stampListener = (sp, key) -> {
        if ("setteing_before_getweather_utc".equals(key)) stampWrites.incrementAndGet();
    };

    @Before
    public void startServers() throws Exception {
        // A fetch that an earlier test started ends first: its closing time write would count as this test's.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(e -> e.getClassName().equals(WeatherFetchTask.class.getName())));
        // Statics outlive a test in the same JVM, so the weather, the icon cache and the elevation
        // are reset before the servers start.
        restart();
        TrapActivity.weatherIconCache.clear();
        TrapActivity.elevation = Double.NaN;
        weather = Starter.weatherServer();
        // A limit of Integer.MAX_VALUE lets the elevation server answer every query; tests that
        // need OVER_QUERY_LIMIT restart it with 0.
        elevationServer(Integer.MAX_VALUE);
    }

    @After
    public void stopServers() {
        // stop(0) closes at once, without waiting for exchanges still in progress.
        weather.stop(0);
        elevation.stop(0);
    }

    /** The weather a new process starts with (static fields outlive a test). */
    static void restart() {
        WeatherManager.loaded = false;
        WeatherManager.weatherData = new OpenWeatherData();
        WeatherManager.weatherIcon = null;
    }

    void elevationServer(int limit) throws Exception {
        // Stops the previous server first, so changing the limit mid-test leaves a single server;
        // port 0 lets the system pick a free port, which base() reads back.
        if (elevation != null) elevation.stop(0);
        elevation = ElevationServer.start(0, "stubs/localserver/elevation-grid.csv", limit);
        // The property gets the new address after each restart, because the port changes every
        // time.
        System.setProperty("runnersmap.elevation.base", base(elevation));
    }

    static String base(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort();
    }

    void phone() {
        p = new Phone();
        // The preferences come from the new activity, so the listener can only be attached now;
        // writes made before this are not counted.
        interstitial().registerOnSharedPreferenceChangeListener(stampListener);
    }

    SharedPreferences interstitial() {
        return p.activity.getSharedPreferences("interstitial", 0);
    }

    /** Waits until n fetches have ended: update() writes the time once, WeatherFetchTask once more at its end. */
    void fetched(int n) throws Exception {
        // Two writes per fetch, so n = 1 waits for a count of 2; the count runs from registration
        // or the last manual reset.
        waitFor(() -> stampWrites.get() >= 2 * n);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 300 rounds of 20 ms, about 6 s; on timeout it returns silently, so the caller's
        // next assert is what fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs main-thread work that the background fetch posted, between sleeps.
            Phone.idle();
        }
    }

    /** Each fix asks for the weather; it shows on the settings root, goes into the record and the lap notice, and comes back after a restart. */
    @Test
    public void weatherOfTheFixReachesSettingsRecordAndLapNotice() throws Exception {
        phone();
        // A lap distance and the temperature item among the spoken lap items are set, so that the
        // later walk produces a lap notice that can speak the weather.
        PreferenceManager.getDefaultSharedPreferences(p.activity).edit().putString("setteing_lapdist_key", "0.8")
                .putStringSet("setteing_laptts_key", Collections.singleton("wt_temp")).commit();
        p.walk(LAT, LON, 3, 0);
        fetched(1);
        assertEquals("Shinjuku", WeatherManager.weatherData.cityname);
        assertEquals(24.5f, WeatherManager.weatherData.temp, 0.01f);
        assertEquals(80, WeatherManager.weatherIcon.getHeight()); // 80 dp

        Activity root = open(p.activity, null);
        Preference row = fragment(root).findPreference("setteing_wt_key");
        // The summary must begin with the text getWeatherText(0, false) builds and also carry the
        // temperature.
        assertTrue(row.getSummary().toString().startsWith(WeatherManager.getWeatherText(0, false)));
        assertTrue(row.getSummary().toString().contains("24.5"));
        assertNotNull(row.getIcon());

        // The first click starts the record, and a second click pauses it (see
        // recordAndOpenDeepSettings), so the next walk's points are kept.
        p.activity.pauseButton.performClick();
        Phone.idle();
        p.walk(LAT, LON, 10, 100);
        // One weather is stored per recorded point.
        assertEquals(TrapActivity.runningInfo.size(), TrapActivity.runningInfo.getWeathers().size());
        assertEquals("Shinjuku", TrapActivity.runningInfo.getLastWeather().cityname);
        assertTrue(shadowOf(TrapActivity.tts).getSpokenTextList().stream().anyMatch(s -> s.contains("24.5")));

        restart(); // 10分以内なので取得せずに保存分を読む
        p.fix(LAT, LON);
        // Checked right after fix without any wait, so the saved copy must be read synchronously.
        assertTrue(WeatherManager.loaded);
        assertEquals("Shinjuku", WeatherManager.weatherData.cityname);
        assertEquals(80, WeatherManager.weatherIcon.getHeight());
    }

    /** The weather row's sunrise and sunset are read in the device's zone, here London's, before and after its noon. */
    @Test
    public void sunriseAndSunsetInTheDevicesZone() throws Exception {
        // The default zone is process-wide, so it is restored in finally even when an assert
        // fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            phone();
            p.fix(51.5074, -0.1278);
            fetched(1);
            String summary = fragment(open(p.activity, null)).findPreference("setteing_wt_key").getSummary().toString();
            // Captures only the hours, which are then compared with noon.
            Matcher m = Pattern.compile("Sunrise (\\d+):\\d+ / Sunset (\\d+):").matcher(summary);
            assertTrue(summary, m.find() && Integer.parseInt(m.group(1)) < 12 && Integer.parseInt(m.group(2)) >= 12);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** An HTTP error leaves no weather and, like any fetch, no new one within 10 minutes; then the record's last weather is the newest. */
    @Test
    public void fetchesAtMostEveryTenMinutes() throws Exception {
        System.setProperty("runnersmap.weather.base", base(elevation)); // /data/2.5/find: 404
        phone();
        p.walk(LAT, LON, 3, 0);
        // Even the failing fetch writes the stamp twice, so fetched(1) still returns.
        fetched(1);
        assertFalse(WeatherManager.loaded);
        p.activity.pauseButton.performClick();
        Phone.idle();

        System.setProperty("runnersmap.weather.base", base(weather));
        long stamp = interstitial().getLong("setteing_before_getweather_utc", 0);
        p.fix(LAT, LON);
        // An unchanged stamp shows that the fix inside the window started no fetch.
        assertEquals(stamp, interstitial().getLong("setteing_before_getweather_utc", 0));
        assertNull(TrapActivity.runningInfo.getLastWeather());

        // Moving the stamp back ten minutes, e.g. 1,000,000 ms to 400,000 ms, opens the window
        // again; the counter is reset after the commit, so that the edit's own write is not
        // counted.
        interstitial().edit().putLong("setteing_before_getweather_utc", stamp - 10 * 60 * 1000).commit();
        stampWrites.set(0);
        p.fix(LAT, LON);
        fetched(1);
        assertTrue(WeatherManager.loaded);
        // This fix records a point that carries the now-loaded weather as the newest.
        p.fix(LAT, LON);
        assertEquals("Shinjuku", TrapActivity.runningInfo.getLastWeather().cityname);

        // 結果が空のリスト
        WeatherManager.parseWeather("{\"cod\":\"200\",\"count\":0,\"list\":[]}");
        assertFalse(WeatherManager.loaded);
        // With nothing loaded, getWeatherText gives the owd_str00 resource text.
        assertEquals(App.getResourceString(R.string.owd_str00), WeatherManager.getWeatherText(0, false));
    }

    /** While ground elevation is on each fix records the ground elevation; off sets NaN. */
    @Test
    public void groundElevationWhileSwitchedOn() throws Exception {
        phone();
        p.walk(GLAT, GLON, 3, 0);
        // Ground elevation starts switched off, so the walk leaves the NaN set in startServers.
        assertTrue(Double.isNaN(TrapActivity.elevation));
        Activity deep = open(open(p.activity, null), "setteing_deepsetting_key");
        click(deep, "setteing_getelevetion_key2");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(App.getResourceString(R.string.p0607_str01), fragment(deep).findPreference("setteing_getelevetion_key2").getSummary());
        p.fix(GLAT, GLON);
        waitFor(() -> !Double.isNaN(TrapActivity.elevation));
        // 24 m is the value of the grid node; 0.02 allows for rounding.
        assertEquals(24, TrapActivity.elevation, 0.02);

        p.activity.pauseButton.performClick();
        Phone.idle();
        // 0.025° north is the next grid node, at 31 m.
        p.fix(GLAT + 0.025, GLON);
        // Waits for a value above 30, because the 24 from the previous fix remains until the new
        // answer arrives.
        waitFor(() -> TrapActivity.elevation > 30);
        assertEquals(31, TrapActivity.elevation, 0.02);
        List altitudes = TrapActivity.runningInfo.getAltitudes();
        assertEquals(24, (Double) altitudes.get(0), 0.02);
        elevationServer(0); // OVER_QUERY_LIMIT from now on: the fix keeps its GPS altitude, not the last ground elevation
        p.fix(GLAT, GLON);
        // The failed lookup sets NaN; the next fix then records its own altitude of 40.
        waitFor(() -> Double.isNaN(TrapActivity.elevation));
        p.fix(GLAT, GLON);
        assertEquals(40, TrapActivity.runningInfo.getLastAltitude(), 0);

        click(deep, "setteing_getelevetion_key2");
        press(DialogInterface.BUTTON_NEGATIVE);
        // Switching off sets NaN at once, with no wait needed.
        assertTrue(Double.isNaN(TrapActivity.elevation));
        assertEquals(App.getResourceString(R.string.p0607_str02), fragment(deep).findPreference("setteing_getelevetion_key2").getSummary());
        p.fix(GLAT + 0.025, GLON);
        assertEquals(40, TrapActivity.runningInfo.getLastAltitude(), 0); // GPSの高度
    }

    /** Settings → convert elevation replaces the paused record's altitudes with the ground elevations. */
    @Test
    public void convertsTheRecordsAltitudes() throws Exception {
        Activity deep = recordAndOpenDeepSettings();
        convert(deep);
        assertEquals(App.getResourceString(R.string.t001_str04), dialogText());
        List altitudes = TrapActivity.runningInfo.getAltitudes();
        assertEquals(24, (Double) altitudes.get(0), 0.02);
        assertEquals(31, (Double) altitudes.get(altitudes.size() - 1), 0.02);
        // Progress 100 shows the conversion ran to its end.
        assertEquals(100, fragment(deep).progressDialog.getProgress());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(p.activity).getBoolean("setteing_lapdist_ischanged_key", false));
    }

    /** Elevation conversion errors: an HTTP error (empty result) keeps the altitudes; OVER_QUERY_LIMIT locks the conversion for 24 hours. */
    @Test
    public void conversionErrorsAndTheDailyLock() throws Exception {
        Activity deep = recordAndOpenDeepSettings();
        // The weather server is used as the elevation base because it answers the elevation path
        // with 404.
        System.setProperty("runnersmap.elevation.base", base(weather)); // 404
        convert(deep);
        assertEquals(App.getResourceString(R.string.t001_str08), dialogText());
        // The first point keeps its GPS altitude of 40 unchanged.
        assertEquals(40, (Double) TrapActivity.runningInfo.getAltitudes().get(0), 0);

        elevationServer(0);
        convert(deep);
        assertEquals(App.getResourceString(R.string.t001_str06), dialogText());
        // The lock time is stored as the current time, checked here to within one minute.
        assertTrue(System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(p.activity)
                .getLong("setteing_overquerylimite_date", 0) < 60000);
        click(deep, "setteing_convelevetion_key");
        // Once locked, the row click gives p0608_str02 directly, with no confirm dialog pressed.
        assertEquals(App.getResourceString(R.string.p0608_str02), dialogText());
    }

    /** A paused run of three points (24 m, 24 m, 31 m under the grid) and the deep settings screen. */
    Activity recordAndOpenDeepSettings() throws Exception {
        phone();
        p.walk(GLAT, GLON, 3, 0);
        p.activity.pauseButton.performClick();
        Phone.idle();
        p.fix(GLAT, GLON);
        p.fix(GLAT + 0.025, GLON);
        p.activity.pauseButton.performClick(); // 一時停止（走行中は変換できない）
        Phone.idle();
        return open(open(p.activity, null), "setteing_deepsetting_key");
    }

    void convert(Activity deep) throws Exception {
        SettingsFragment f = fragment(deep);
        // Cleared first, so the wait below cannot be met by a dialog from an earlier conversion;
        // it ends once a progress dialog has been created and closed.
        f.progressDialog = null;
        click(deep, "setteing_convelevetion_key");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.progressDialog != null && !f.progressDialog.isShowing());
    }

    /** The settings root from the main screen's settings button (key null), or a sub-screen from its row. */
    static Activity open(Activity from, String key) {
        // The settings button is taken as the first ImageButton in the decor view, depth-first.
        if (key == null) find(from.getWindow().getDecorView(), ImageButton.class).performClick();
        else click(from, key);
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent and taken through setup here.
        Activity a = Robolectric.buildActivity(PreferenceScreenSampleActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Phone.idle();
        return a;
    }

    static SettingsFragment fragment(Activity a) {
        // The settings fragment sits in the activity's content container.
        return (SettingsFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void click(Activity a, String key) {
        PreferenceScreen screen = fragment(a).getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Clicks each row with the key by its adapter position; a key not on the screen clicks
            // nothing and does not fail.
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) screen.onItemClick(null, null, i, 0);
        }
        Phone.idle();
    }

    static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        Phone.idle();
    }

    static String dialogText() {
        // Takes the first TextView in the dialog's view, depth-first.
        return find(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), TextView.class).getText().toString();
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself first, then its children in order; gives null when nothing
        // matches.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
