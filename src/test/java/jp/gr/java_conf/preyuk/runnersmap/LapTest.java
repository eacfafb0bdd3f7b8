/*
 * Checks lap browsing and the notices given at each lap, using runs walked near a fixed point
 * while a local weather server feeds wind data. Each test first starts the server and then waits
 * for the weather, because the wind text spoken at each lap comes from it. The start helper stores
 * the chosen lap actions and spoken items in preferences before it starts the run, so they are in
 * force from the first lap. The notices are checked through the shadows for TextToSpeech, Toast,
 * Vibrator and MediaPlayer. The browse test steps through the laps in both directions and checks
 * that the lap list, map type and analysis mode menus update the map and their labels.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.google.android.gms.maps.model.LatLngBounds;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lap browse and lap notices, from the phone's start on simulated fixes. */
@RunWith(RobolectricTestRunner.class)
public class LapTest {
    // Shinjuku in weather-places.csv: wind 3.4 m/s from 190° (S)
    static final double LAT = 35.6938, LON = 139.7034;
    /**
     * A fresh server is started before each test and stopped after it.
     */
    HttpServer weather;

    @Before
    public void startWeather() throws Exception {
        weather = Starter.weatherServer();
    }

    @After
    public void stopWeather() {
        // A delay of 0 stops the server at once, so the next test can start its own.
        weather.stop(0);
    }

    /** Waits for the GPS fix and the weather, sets the lap actions and spoken items, starts a run. */
    static Phone start(String[] actions, String... items) throws Exception {
        Phone p = new Phone();
        p.walk(LAT, LON, 3, 0);
        // The loop polls at most 100 times, 50 ms apart, so it waits about 5 s at most; if the
        // weather never loads, the run starts anyway and the wind text will be wrong.
        for (int i = 0; i < 100 && !WeatherManager.loaded; i++) Thread.sleep(50);
        p.activity.prefs.edit().putStringSet("setteing_lapaction_key", new HashSet<String>(Arrays.asList(actions)))
                .putStringSet("setteing_laptts_key", new HashSet<String>(Arrays.asList(items))).commit();
        // The preferences are committed before this click starts the run, so the first lap already
        // uses them.
        p.activity.pauseButton.performClick();
        return p;
    }

    /** Pause after two laps, browse them (speed arrows), step past the first and the last lap, then back. */
    @Test
    public void lapBrowse() throws Exception {
        Phone p = start(new String[0]);
        p.walk(LAT, LON, 24, 100);
        TrapActivity a = p.activity;
        // Mode "8" is set before browsing starts, and the asserts then expect one polygon per
        // point of the lap and the matching button label.
        a.prefs.edit().putString("setteing_lb_analizemode_key", "8").commit();
        a.pauseButton.performClick();
        a.lapBrowseButton.performClick();
        Phone.idle();
        RunningInfomation ri = TrapActivity.runningInfo;
        assertEquals(4, a.mode);
        assertEquals(View.GONE, a.lapBrowseButton.getVisibility());
        assertEquals(View.VISIBLE, a.lapBrowseMaeButton.getVisibility());
        assertEquals(App.getResourceString(R.string.hyoujyun), a.mapTypeButton.getText());
        assertEquals(App.getResourceString(R.string.lan_bekutoru_noomaru), a.analyzeModeButton.getText());
        assertEquals(ri.getPointsForLapBrowse(0, new LatLngBounds[1]), a.lapPolyline.getPoints());
        assertEquals(ri.getPointNumInLap(0), a.map.getPolygons().size());
        // Three laps are expected from this walk.
        assertTrue(TrapActivity.mapStatusText, TrapActivity.mapStatusText.startsWith("LAP 1/3\n"));

        // Going back from the first lap wraps round to the last lap (index 2), and going forward
        // from the last lap wraps to index 0.
        a.lapBrowseMaeButton.performClick();
        assertEquals(2, a.lapIndex);
        assertEquals(ri.getPointsForLapBrowse(2, new LatLngBounds[1]), a.lapPolyline.getPoints());
        assertTrue(TrapActivity.mapStatusText, TrapActivity.mapStatusText.startsWith("LAP 3/3\n"));
        a.lapBrowseTugieButton.performClick();
        assertEquals(0, a.lapIndex);

        // the menu buttons: a lap from the list, the map type, the analysis mode
        a.lapListButton.performClick();
        // Item 1 of the list dialog selects the second lap.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, a.lapIndex);
        assertEquals(ri.getPointsForLapBrowse(1, new LatLngBounds[1]), a.lapPolyline.getPoints());
        a.mapTypeButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, a.map.getMapType());
        assertEquals(AppOptions.mapTypeLabels[2], a.mapTypeButton.getText());
        a.analyzeModeButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1", a.prefs.getString("setteing_lb_analizemode_key", null));
        assertEquals(AppOptions.analyzeModeLabels[1], a.analyzeModeButton.getText());
        // Changing the analysis mode to 1 removes the polygons that mode 8 drew.
        assertEquals(0, a.map.getPolygons().size());

        // Pausing leaves browse mode: only the run's polyline stays, and the browse buttons swap
        // back.
        a.pauseButton.performClick();
        Phone.idle();
        assertEquals(3, a.mode);
        assertEquals(1, a.map.getPolylines().size());
        assertEquals(0, a.map.getPolygons().size());
        assertEquals(View.GONE, a.lapBrowseMaeButton.getVisibility());
        assertEquals(View.VISIBLE, a.lapBrowseButton.getVisibility());
    }

    /** At each lap the notice is shown, vibrated, played and spoken (its items, QUEUE_ADD, rate setting). */
    @Test
    public void lapNotices() throws Exception {
        Phone p = start(new String[] { "disp", "vib", "sound", "voice" }, "distance", "lap_time", "lap_pace", "hr", "wt_wind");
        TrapActivity a = p.activity;
        // A voice rate setting of 100 is expected to reach the TTS parameters as 200.
        a.prefs.edit().putInt("setteing_voice_rate_key", 100).commit();
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Giving the sound a 500 ms length lets the first player finish and be released before the
        // second lap plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, a.soundUri), new ShadowMediaPlayer.MediaInfo(500, 0));
        p.walk(LAT, LON, 22, 100);

        List<String> spoken = shadowOf(TrapActivity.tts).getSpokenTextList();
        assertEquals(Arrays.asList("Lap point.", "Lap 1.", "Distance 1.0 kilometer."), spoken.subList(0, 3));
        // Each lap speaks seven lines, so the second lap's lines take indices 7 to 13 and the
        // total is 14.
        assertEquals(Arrays.asList("Lap point.", "Lap 2.", "Distance 2.0 kilometers.", "Lap time 10 seconds",
                "Lap pace 10 seconds per kilometer.", "Heart rate no data.", "Wind S190° 3.4 meters per second."), spoken.subList(7, 14));
        assertEquals(14, spoken.size());
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(TrapActivity.tts).getQueueMode());
        assertEquals(200, ((Bundle) ReflectionHelpers.getField(TrapActivity.tts, "mParams")).getInt("rate"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("No.2 2.0 km\nLap 00m10s\nLap point."));
        assertEquals(1000, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // One player is created per lap.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState()); // released after playing
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        // The sound is played on the alarm stream.
        assertEquals(android.media.AudioManager.STREAM_ALARM, shadowOf(players.get(1)).getTheAudioStreamType());
    }

    /** The Japanese column of vss_* with Japanese wind directions; only the chosen items are spoken. */
    @Test
    @Config(qualifiers = "ja-rJP")
    public void japaneseLapNotice() throws Exception {
        // This walk gives a single lap, and with only "voice" and "wt_wind" chosen, three lines
        // are spoken.
        start(new String[] { "voice" }, "wt_wind").walk(LAT, LON, 12, 100);
        assertEquals(Arrays.asList("ラップポイントです。", "1周目。", "風向き南190° 風速 毎秒3.4メートル。"), shadowOf(TrapActivity.tts).getSpokenTextList());
    }
}
