/*
 * Robolectric tests of the settings screens. Each test starts a Phone, taps the main screen's
 * settings button, and moves screen by screen through PreferenceScreenSampleActivity instances
 * built from the intents each tap starts. Rows are found through the SettingsFragment that each
 * activity places in android.R.id.content, and rows are tapped through the preference list
 * adapter. Dialogs are driven through the latest shown AlertDialog. Results are checked against
 * the default SharedPreferences and against row summaries.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Settings screens, each from the phone's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by root() or by resetAllSettings, so they hold nothing for a test until one of those has
     * run.
     */
    Phone phone;
    SharedPreferences prefs;

    /** The main screen's settings button opens the settings root. */
    PreferenceScreenSampleActivity root() {
        // Each Phone builds a fresh TrapActivity, which writes the default settings as it starts.
        phone = new Phone();
        prefs = PreferenceManager.getDefaultSharedPreferences(phone.activity);
        return settings(phone);
    }

    static PreferenceScreenSampleActivity settings(Phone phone) {
        // The first ImageButton in the main window is the one that opens settings.
        find(phone.activity.getWindow().getDecorView(), ImageButton.class).performClick();
        return started(phone.activity);
    }

    static PreferenceScreenSampleActivity started(Activity from) {
        return controller(from).get();
    }

    /** The host builds the activity the last one started. */
    static ActivityController<PreferenceScreenSampleActivity> controller(Activity from) {
        // Takes the activity that `from` started from Robolectric's queue, so each started intent
        // is built once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Whatever class the intent names, the test host builds a PreferenceScreenSampleActivity
        // with it; setup() runs create, start and resume.
        ActivityController<PreferenceScreenSampleActivity> c = Robolectric.buildActivity(PreferenceScreenSampleActivity.class, intent).setup();
        Phone.idle();
        // The controller is returned so a caller can pause and resume the screen later.
        return c;
    }

    static SettingsFragment fragment(Activity a) {
        return (SettingsFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static Preference row(Activity a, String key) {
        return fragment(a).findPreference(key);
    }

    static String summary(Activity a, String key) {
        // Concatenation turns a null summary into "null" instead of throwing.
        return "" + row(a, key).getSummary();
    }

    /** Taps a row as the list does. */
    static void click(Activity a, String key) {
        // The root adapter lists the rows as the screen's list shows them, so the index passed on
        // is the position a real tap would report.
        PreferenceScreen screen = fragment(a).getPreferenceScreen();
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // The screen ignores the view arguments, so null views stand in for the list and
                // row.
                screen.onItemClick(null, null, i, 0);
                Phone.idle();
                return;
            }
        }
        // A key that is not among the listed rows fails the test instead of passing silently.
        fail("no row " + key);
    }

    static PreferenceScreenSampleActivity open(Activity a, String key) {
        click(a, key);
        // The row's click has started a new screen; this builds it.
        return started(a);
    }

    static AlertDialog dialog() {
        // Latest alert dialog from Robolectric's record; a new dialog replaces the previous one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogText() {
        // The dialog's own view, so its title and buttons are not included.
        return text(shadowOf(dialog()).getView());
    }

    static void press(int button) {
        // Idle afterwards so the button's handler can finish the work it posted.
        dialog().getButton(button).performClick();
        Phone.idle();
    }

    /** Picks an entry in the list dialog the row opened. */
    static void choose(Activity a, String key, int index) {
        click(a, key);
        // Index is the position in the dialog's list, not a stored value.
        shadowOf(dialog()).clickOnItem(index);
        Phone.idle();
    }

    static String text(View v) {
        // Each TextView adds its text and a newline; other leaves add nothing, and groups are
        // walked in child order.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        String s = "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    static <T extends View> T find(View v, Class<T> type) {
        // The view itself is checked first, then its children depth-first; null if nothing
        // matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String string(int id) {
        return App.getResourceString(id);
    }

    /** Every row of the root opens its own screen, built without error. */
    @Test
    public void everyRootRowOpensItsScreen() {
        PreferenceScreenSampleActivity root = root();
        // The root screen is the one whose key is page_of_root.
        assertEquals("page_of_root", fragment(root).getPreferenceScreen().getKey());
        java.util.List<java.util.Map<String, String>> hits = ((App) root.getApplication()).getTracker(TrackerType.APP_TRACKER).getHits();
        // Opening settings sends a screen-view hit named after the screen's key.
        assertEquals("SA_PS_page_of_root_F", hits.get(hits.size() - 1).get("&cd"));
        String[][] rows = {
                { "setteing_profile_key", "page_of_profile" }, { "setteing_autopause_key", "page_of_autopause" },
                { "setteing_dispsetting_key", "page_of_dispsetting" }, { "setteing_deepsetting_key", "page_of_deepsetting" },
                { "setteing_smartwatch_key", "page_of_smartwatch" }, { "setteing_ble_device_key", "page_of_bledevice" },
                { "setteing_ouen_key", "page_of_ouen" } };
        // Each row opens a new activity from the root, which stays open, and the test checks that
        // it did not finish during start-up.
        for (String[] r : rows) {
            PreferenceScreenSampleActivity sub = open(root, r[0]);
            assertFalse(r[0], sub.isFinishing());
            assertEquals(r[1], fragment(sub).getPreferenceScreen().getKey());
        }
    }

    /** Summaries follow stored values and refresh when a value changes; the weather row shows the weather text. */
    @Test
    public void rootSummariesFollowValues() {
        PreferenceScreenSampleActivity root = root();
        // With stored weather code 0 the row shows the plain weather text.
        assertEquals(WeatherManager.getWeatherText(0, false), summary(root, "setteing_wt_key"));
        // The list binds a recycled weather row again; it keeps one icon on its right
        View weather = row(root, "setteing_wt_key").getView(null, null);
        RelativeLayout texts = find(weather, RelativeLayout.class);
        int children = texts.getChildCount();
        row(root, "setteing_wt_key").getView(weather, null);
        assertEquals(children, texts.getChildCount());
        // The default lap distance is the second label (index 1).
        assertEquals(AppOptions.distanceLabels[1], summary(root, "setteing_lapdist_key"));
        // Multi-select summaries join the chosen labels with ", ", in label order.
        assertEquals(AppOptions.lapActionLabels[0] + ", " + AppOptions.lapActionLabels[3],
                summary(root, "setteing_lapaction_key"));
        // Choosing list entry 4 stores its value "3.2" and refreshes the summary at once.
        choose(root, "setteing_lapdist_key", 4);
        assertEquals("3.2", prefs.getString("setteing_lapdist_key", null));
        assertEquals(AppOptions.distanceLabels[4], summary(root, "setteing_lapdist_key"));
    }

    /** Display settings, page and tag screens, themes and colour pickers. */
    @Test
    public void displayPagesAndTags() {
        PreferenceScreenSampleActivity disp = open(root(), "setteing_dispsetting_key");
        // Pages 0 to 2 and page 100 are offered; page 3 is not.
        assertNotNull(row(disp, "setting_pagesetteing_ofpage2"));
        assertNull(row(disp, "setting_pagesetteing_ofpage3"));
        assertNotNull(row(disp, "setting_pagesetteing_ofpage100"));
        // The global colour row is hidden under the default theme.
        assertNull(row(disp, "setteing_fto_colorA"));
        // テーマ0で全体の色が選べる
        choose(disp, "setteing_fonttheme", 0);
        assertNotNull(row(disp, "setteing_fto_colorA"));
        click(disp, "setteing_marker_2_color_key");
        // Entry 6 of the colour list stores Color.RED as an int.
        shadowOf(dialog()).clickOnItem(6);
        assertEquals(android.graphics.Color.RED, prefs.getInt("setteing_marker_2_color_key", 0));
        // The summary shows the colour as ARGB hex, red being #FFFF0000.
        assertTrue(summary(disp, "setteing_marker_2_color_key").contains("#FFFF0000"));

        PreferenceScreenSampleActivity page = open(disp, "setting_pagesetteing_ofpage0");
        assertEquals("page_of_pagesetting_ofpage0", fragment(page).getPreferenceScreen().getKey());
        String name = prefs.getString("setteing_tagid_name_ofpage0_oftag1", null);
        // A tag row's summary starts with the tag's stored name in quotes.
        assertTrue(summary(page, "setteing_tagid_ofpage0_oftag1").startsWith("\"" + name + "\""));
        // Page 0 has four tags by default (0 to 3), so no tag 4 row exists.
        assertNull(row(page, "setteing_tagid_ofpage0_oftag4"));

        // The theme is written straight to prefs; the tag screen opened next reads it.
        prefs.edit().putString("setteing_fonttheme", "1").commit();
        PreferenceScreenSampleActivity tag = open(page, "setteing_tagid_ofpage0_oftag1");
        assertEquals("page_of_tagsetting", fragment(tag).getPreferenceScreen().getKey());
        assertEquals("\"" + name + "\"", summary(tag, "setteing_tagid_name_ofpage0_oftag1"));
        assertEquals(AppOptions.dataFieldLabels[Arrays.asList(AppOptions.dataFieldKeys).indexOf("distance")],
                summary(tag, "setteing_tagid_did_ofpage0_oftag1"));
        // An unset font size is shown as the default size followed by "px".
        assertEquals(TrapActivity.defaultFontSize + "px", summary(tag, "setteing_tagid_fontsize_ofpage0_oftag1"));
        assertNotNull(row(tag, "setteing_tagid_colorC_ofpage0_oftag1"));
    }

    /** Auto-pause distances shown in yards when yard/pound units are on. */
    @Test
    public void autoPauseInYards() {
        PreferenceScreenSampleActivity root = root();
        // 9.144 m is exactly 10 yards, since 1 yd is 0.9144 m.
        prefs.edit().putBoolean("setteing_yardpound_key", true).putString("setteing_autopause_waiting_dist_key", "9.144").commit();
        PreferenceScreenSampleActivity pause = open(root, "setteing_autopause_key");
        // In yard/pound mode the stored metres are shown as yards with one decimal.
        assertEquals("10.0" + string(R.string.p0501_str01y), summary(pause, "setteing_autopause_waiting_dist_key"));
        assertFalse(row(pause, "setteing_autopause_waiting_time_key").isEnabled());
    }

    /** Deep settings: voice rate, voice sample, power save and the screen-timeout row, light mode. */
    @Test
    public void deepSettings() {
        PreferenceScreenSampleActivity deep = open(root(), "setteing_deepsetting_key");
        // Under the default power-save setting the settings window keeps the screen on.
        assertTrue((deep.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The row's view is built against the fragment's list, so the seek bar shows the stored
        // rate.
        View rate = row(deep, "setteing_voice_rate_key").getView(null, fragment(deep).getListView());
        assertEquals(50, find(rate, SeekBar.class).getProgress());
        for (String item : new String[] { "distance", "lap_time", "lap_pace" }) {
            // The lap-voice items default to distance, lap time and lap pace, and the summary
            // holds the label of each.
            assertTrue(summary(deep, "setteing_laptts_key").contains(AppOptions.metricLabels[Arrays.asList(AppOptions.metricKeys).indexOf(item)]));
        }

        click(deep, "setteing_voicesample_key");
        // The voice sample speaks through the shared TrapActivity engine.
        assertNotNull(shadowOf(TrapActivity.tts).getLastSpokenText());

        // The screen-timeout row only exists under some power-save modes.
        assertNull(row(deep, "setteing_autosuspend_kakunin_key"));
        // Entry 2 adds that row and clears the keep-screen-on flag on this window.
        choose(deep, "setteing_psmode_key", 2);
        assertTrue((deep.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        click(deep, "setteing_autosuspend_kakunin_key");
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the screen-timeout dialog opens the system display settings.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(deep).getNextStartedActivity().getAction());

        assertEquals("page_of_lightmode", fragment(open(deep, "setteing_runninglight_key")).getPreferenceScreen().getKey());
    }

    /** Heart rate from age and gender, max and resting heart rate, tire size. */
    @Test
    public void profileHeartRatesAndTire() {
        PreferenceScreenSampleActivity profile = open(root(), "setteing_profile_key");
        // Age 30 with gender index 1 gives a maximum of 190 (220 − 30) and the resting rate 69.
        heartRate(profile, "30", 1);
        assertEquals(190, prefs.getInt("setteing_ble_maxhr_num_key", 0));
        assertEquals(69, prefs.getInt("setteing_ble_minhr_num_key", 0));
        // The result dialog reports the computed maximum.
        assertTrue(dialogText().contains("190"));
        assertTrue(summary(profile, "setteing_ble_maxhr_key").contains("190"));

        click(profile, "setteing_ble_minhr_key");
        // The fragment's shared edit text is the field of the dialog that the row opened.
        fragment(profile).editText.setText("58");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(summary(profile, "setteing_ble_minhr_key").contains("58"));

        click(profile, "setteing_ble_tire_size_key");
        // Spinner entry 2 stores a circumference of 1020 mm.
        find(shadowOf(dialog()).getView(), Spinner.class).setSelection(2);
        Phone.idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1020, prefs.getInt("setteing_ble_tire_size_data_key", 0));
        assertTrue(summary(profile, "setteing_ble_tire_size_key").endsWith("1020mm"));
    }

    /**
     * Opens the heart-rate calculator, types the age, picks the gender and confirms; ages that
     * don't parse save nothing.
     */
    void heartRate(Activity profile, String age, int gender) {
        click(profile, "setteing_ble_cul_hr_key");
        fragment(profile).editText.setText(age);
        find(shadowOf(dialog()).getView(), Spinner.class).setSelection(gender);
        // Idle so the spinner's selection has been delivered before the positive button reads it.
        Phone.idle();
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** The heart-rate rules: 215 - age from 65, ages capped at 140, the mean column for "other", bad input saves nothing. */
    @Test
    public void heartRateFormulas() {
        PreferenceScreenSampleActivity profile = open(root(), "setteing_profile_key");
        // Age 70 is past 65, so the maximum is 215 − 70 = 145.
        heartRate(profile, "70", 2);
        assertEquals(145, prefs.getInt("setteing_ble_maxhr_num_key", 0));
        assertEquals(64, prefs.getInt("setteing_ble_minhr_num_key", 0));
        // 999 is capped at 140, so the maximum is 215 − 140 = 75.
        heartRate(profile, "999", 0);
        assertEquals(75, prefs.getInt("setteing_ble_maxhr_num_key", 0));
        assertEquals(59, prefs.getInt("setteing_ble_minhr_num_key", 0));
        // An empty age saves nothing, so the maximum stays at the previous 75.
        heartRate(profile, "", 0);
        assertEquals(75, prefs.getInt("setteing_ble_maxhr_num_key", 0));
        click(profile, "setteing_ble_maxhr_key");
        // A typed maximum is stored as entered, without the formula.
        fragment(profile).editText.setText("185");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(185, prefs.getInt("setteing_ble_maxhr_num_key", 0));
    }

    /**
     * Writes a sample RunningInfomation to app storage under the given file name, where the
     * recalculation finds it.
     */
    static void saveRecord(String name) throws Exception {
        RunningInfomation record = new RunningInfomation();
        record.setDummyForSample();
        RunnerUtils.saveObject(TrapActivity.getAppContext(), name, record, 0);
    }

    /** Waits for the recalculation thread's result dialog. */
    static void awaitResult(AlertDialog before) throws Exception {
        // Polls for up to 300 × 20 ms = 6 s, running the main looper each time, until a dialog
        // other than `before` and other than a progress dialog is shown; on timeout it returns
        // silently and the asserts after it fail.
        for (int i = 0; i < 300 && (dialog() == before || dialog() instanceof android.app.ProgressDialog); i++) {
            Thread.sleep(20);
            Phone.idle();
        }
    }

    /** Totals recalculated from the saved records, distance edit, reset of totals. */
    @Test
    public void activityRecords() throws Exception {
        PreferenceScreenSampleActivity profile = open(root(), "setteing_profile_key");
        // Two sample records, each counted as a 1000 m walk, give 2 walks and 2000 m below.
        saveRecord("2024_01_01_10_00_00.rmd");
        saveRecord("2024_01_02_10_00_00.rmd");
        PreferenceScreenSampleActivity record = open(profile, "setteing_act_record_key");
        assertEquals("page_of_record", fragment(record).getPreferenceScreen().getKey());

        click(record, "setteing_act_record_culculate_key");
        // The recalculation runs on its own thread after this confirmation, hence awaitResult.
        press(AlertDialog.BUTTON_POSITIVE);
        awaitResult(dialog());
        assertEquals("2", prefs.getString("setteing_act_walking_num_key", null));
        assertEquals("2000", prefs.getString("setteing_act_walking_dist_key", null));
        assertTrue(dialogText().contains("Walking: 2 times, 2000m"));
        assertEquals("2000m", summary(record, "setteing_act_walking_dist2_key"));

        click(record, "setteing_act_running_dist2_key");
        // 5000 m typed in metric mode are shown as 5.00 km.
        fragment(record).editText.setText("5000");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("5.00Km", summary(record, "setteing_act_running_dist2_key"));

        click(record, "setteing_act_record_reset_key");
        // Reset writes zeros, so the count reads "0", not absent.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", prefs.getString("setteing_act_walking_num_key", null));
        assertEquals("0m", summary(record, "setteing_act_walking_dist2_key"));
    }

    /** The recalculation's other results: no records, and miles typed in yard/pound mode. */
    @Test
    public void recordsWithoutFilesAndInMiles() throws Exception {
        PreferenceScreenSampleActivity root = root();
        // Yard/pound mode is set before the record screen is built, so the screen reads it.
        prefs.edit().putBoolean("setteing_yardpound_key", true).commit();
        PreferenceScreenSampleActivity record = open(open(root, "setteing_profile_key"), "setteing_act_record_key");
        click(record, "setteing_act_record_culculate_key");
        press(AlertDialog.BUTTON_POSITIVE);
        awaitResult(dialog());
        // With no record files, the result dialog holds only the no-records message, and nothing
        // is stored.
        assertEquals(string(R.string.t002_str05) + "\n", dialogText());
        assertNull(prefs.getString("setteing_act_walking_num_key", null));

        click(record, "setteing_act_walking_dist2_key");
        // 2.5 is read as miles and stored in metres: 2.5 × 1609.34 ≈ 4023.35.
        fragment(record).editText.setText("2.5");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4023.35f, Float.parseFloat(prefs.getString("setteing_act_walking_dist_key", null)), 0.01f);
        assertEquals("2.50mi", summary(record, "setteing_act_walking_dist2_key"));
    }

    /** Reset all settings clears them and writes the defaults again; back on the root its rows are built once. */
    @Test
    public void resetAllSettings() {
        phone = new Phone();
        prefs = PreferenceManager.getDefaultSharedPreferences(phone.activity);
        find(phone.activity.getWindow().getDecorView(), ImageButton.class).performClick();
        // The root controller is kept so it can be paused and resumed around the reset, as when
        // another screen covers it.
        ActivityController<PreferenceScreenSampleActivity> rootController = controller(phone.activity);
        // Row count before the reset, compared with the count after the root resumes.
        int rows = fragment(rootController.get()).getPreferenceScreen().getPreferenceCount();
        PreferenceScreenSampleActivity deep = open(rootController.get(), "setteing_deepsetting_key");
        rootController.pause();
        // Tapping the check box turns it on from its default.
        click(deep, "setteing_wifi_key");
        assertTrue(prefs.getBoolean("setteing_wifi_key", false));
        // A non-default lap-voice set, to show that reset restores the default.
        prefs.edit().putStringSet("setteing_laptts_key", new HashSet<String>(Arrays.asList("hr"))).commit();
        click(deep, "setteing_clearsetting_key");
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs.contains("setteing_wifi_key"));
        // The reset writes the defaults back, including the three lap-voice items and four tags on
        // page 0.
        assertEquals(new HashSet<String>(Arrays.asList("distance", "lap_time", "lap_pace")), prefs.getStringSet("setteing_laptts_key", null));
        assertEquals("4", prefs.getString("setteing_dtag_ofpage0", null));
        // The screen that is still open refreshes its check box from the cleared value.
        assertFalse(((CheckBoxPreference) row(deep, "setteing_wifi_key")).isChecked());
        assertEquals(string(R.string.p0612_str04), ShadowToast.getTextOfLatestToast());
        rootController.resume();
        // Resuming the root after the reset rebuilds no duplicate rows.
        assertEquals(rows, fragment(rootController.get()).getPreferenceScreen().getPreferenceCount());
    }

    /** Smart-watch settings; the watch rows follow the sync switch; the watch page opens. */
    @Test
    public void smartWatch() {
        PreferenceScreenSampleActivity watch = open(root(), "setteing_smartwatch_key");
        // Watch actions default to the first two labels.
        assertEquals(AppOptions.wearActionLabels[0] + ", " + AppOptions.wearActionLabels[1],
                summary(watch, "setteing_wearaction_key"));
        click(watch, "setteing_smartwatch_sync_key");
        // Sync defaults to on, so one tap turns it off.
        assertFalse(prefs.getBoolean("setteing_smartwatch_sync_key", true));
        // With sync off, the watch page row is disabled.
        assertFalse(row(watch, "setting_pagesetteing_ofpage200").isEnabled());
        // Sync is turned back on so the page row can be opened.
        click(watch, "setteing_smartwatch_sync_key");
        PreferenceScreenSampleActivity page = open(watch, "setting_pagesetteing_ofpage200");
        assertEquals("page_of_pagesetting_ofpage200", fragment(page).getPreferenceScreen().getKey());
        // Watch page 200 has a tag 3 row.
        assertNotNull(row(page, "setteing_tagid_ofpage200_oftag3"));
    }

    /** Five stars, +1, help and BLE help. */
    @Test
    public void support() {
        PreferenceScreenSampleActivity root = root();
        click(root, "setteing_help_key");
        Intent help = shadowOf(root).getNextStartedActivity();
        // Help opens a web page through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://app-help.example/runnersmap_help.html", "" + help.getData());

        PreferenceScreenSampleActivity ouen = open(root, "setteing_ouen_key");
        click(ouen, "setteing_5star_button_key");
        // The rating dialog must be confirmed before the store page is opened.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(ouen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=jp.gr.java_conf.preyuk.runnersmap", "" + store.getData());
        click(ouen, "setteing_plusonebutton_key");
        // The +1 row shows a dialog that holds the +1 button.
        assertNotNull(find(shadowOf(dialog()).getView(), PlusOneButton.class));

        PreferenceScreenSampleActivity ble = open(root, "setteing_ble_device_key");
        click(ble, "setteing_ble_help_key");
        // BLE help also asks for confirmation before opening its page.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent bleHelp = shadowOf(ble).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bleHelp.getAction());
        assertEquals("http://maker-site.example/runnersmap_ble_help.html", "" + bleHelp.getData());
    }

    /** The screen keys: a page or tag number that does not parse, or an unknown key, closes the screen. */
    @Test
    public void badScreenKeysClose() {
        PreferenceScreenSampleActivity root = root();
        for (String key : new String[] { "setting_pagesetteing_ofpageX", "setteing_tagid_ofpage0_oftagY", "setteing_nothing" }) {
            // The "openplane" extra names the screen to build, and the page and tag numbers are
            // parsed from the key.
            Intent intent = new Intent(root, PreferenceScreenSampleActivity.class).putExtra("openplane", key);
            // Only create and start run, which is enough to tell whether the screen finished
            // itself.
            assertTrue(key, Robolectric.buildActivity(PreferenceScreenSampleActivity.class, intent).create().start().get().isFinishing());
        }
    }
}
