/*
 * Drives a simulated phone through saving, reloading, deleting, exporting and importing run
 * records, and checks the files and dialogs that result. Every test starts from a fresh Phone, and
 * most first record a run with recordRun and save it through menu item 4. The helpers work on
 * whichever AlertDialog was shown last, so each step has to follow the dialog the step before it
 * opened. Phone.idle is called after clicks so that queued work finishes before the asserts run.
 * Round trips are checked by comparing point text or whole GPX file contents.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;


import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Records and GPX files, from the phone's start on a recorded run. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /** GPS fix, start, five fixes with heart rates, pause: the run the phone has recorded. */
    private static Phone recordRun() {
        Phone p = new Phone();
        // This first fix is taken before the run starts; the first click on pauseButton then
        // starts recording.
        p.walk(35.68, 139.76, 3, 0);
        p.activity.pauseButton.performClick();
        // The loop gives heart rates 123, 126, 129, 132 and 135, and moves each fix evenly further
        // north on one meridian.
        for (int i = 1; i <= 5; i++) {
            BleManager.heartRate = 120 + i * 3;
            p.fix(35.68 + i * 10 / 111195.0, 139.76);
        }
        // The second click pauses the run, and the asserted mode 3 is the state the other tests
        // expect before they use the file menus.
        p.activity.pauseButton.performClick();
        Phone.idle();
        assertEquals(3, p.activity.mode);
        return p;
    }

    private static void menu(Phone p, int item) {
        shadowOf(p.activity).clickMenuItem(item);
        Phone.idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(int which) {
        dialog().getButton(which).performClick();
        Phone.idle();
    }

    /** Month list (first month), then the file at row. */
    private static void pick(int row) {
        // Row 0 of the first list opens the file list for that month, and that list is now the
        // latest dialog, so the second click lands on a file.
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(dialog()).clickOnItem(row);
        Phone.idle();
    }

    private static List<String> points(RunningInfomation ri) {
        List<String> list = new ArrayList<String>();
        // getPoints yields untyped elements, so each one is cast to LatLng; building exact
        // "lat,lon" strings lets list equality compare every coordinate.
        for (Object o : ri.getPoints()) list.add(((LatLng) o).latitude + "," + ((LatLng) o).longitude);
        return list;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void saveThenReloadGivesTheSamePoints() {
        Phone p = recordRun();
        RunningInfomation run = TrapActivity.runningInfo;
        String name = run.getFileNameOfRMD();
        // Menu item 4 saves the record; the next asserts check that it appears in fileList and
        // that the toast shows its name.
        menu(p, 4);
        assertTrue(Arrays.asList(p.activity.fileList()).contains(name));
        assertEquals(name, ShadowToast.getTextOfLatestToast());

        // ラップ距離を設定画面で変えて戻る → ReloadRmdFileListener が保存して読み直す
        SettingsTest.choose(SettingsTest.settings(p), "setteing_lapdist_key", 0);
        // The pause and resume cycle is what runs the listener that saves and reloads the record.
        p.controller.pause().resume();
        Phone.idle();
        // A new object proves the record was read back from the file, not kept in memory.
        assertNotSame(run, TrapActivity.runningInfo);
        // Six points are one more than the five fixes added in the loop.
        assertEquals(6, run.size());
        assertEquals(points(run), points(TrapActivity.runningInfo));
        assertEquals(3, p.activity.mode);
        assertFalse(p.activity.map.getPolylines().isEmpty());
        assertNotNull(p.activity.lapData);
    }

    @Test
    public void exportedGpxImportsBackWithTheSamePointsAndHeartRates() throws Exception {
        Phone p = recordRun();
        String name = TrapActivity.runningInfo.getFileNameOfRMD();
        menu(p, 4);
        // Item 3 exports the saved record to GPX once pick chooses it.
        menu(p, 3);
        pick(0);
        String gpx = RunnerUtils.getDataDir() + RunnerUtils.stripExtension(name) + ".gpx";
        String text = read(gpx);
        // 135 is the last heart rate set in recordRun (120 + 5 * 3).
        assertTrue(text.contains("<gpxtpx:hr>135</gpxtpx:hr>"));
        // 結果の案内：「今後表示しない」とGarmin Connectのヘルプ
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith(gpx));
        // The dialog's custom view is the "don't show again" checkbox, and checking it stores the
        // preference at once.
        CheckBox never = (CheckBox) shadowOf(dialog()).getView();
        never.performClick();
        assertTrue(p.activity.prefs.getBoolean("setteing_gpxexportcheckbox_key", false));
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the help page as an ACTION_VIEW intent.
        Intent browser = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // 記録を消してから rundata フォルダのGPXを取り込み、読み込む
        p.activity.deleteFile(name);
        menu(p, 6);
        // The import prompt names the single GPX file found in the data folder.
        assertEquals(new File(gpx).getName(), shadowOf(dialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(App.getResourceString(R.string.dlg0042_mes), ShadowToast.getTextOfLatestToast());
        menu(p, 0);
        pick(0);
        assertEquals(3, p.activity.mode);
        // 取り込んだ記録を書き出すと同じGPX（点・時刻・標高・心拍）になる
        assertNull(TrapActivity.runningInfo.exportGPX("again.gpx"));
        assertEquals(text, read(RunnerUtils.getDataDir() + "again.gpx"));
    }

    @Test
    public void bulkExportAsksPerFileUntilAll() throws Exception {
        Phone p = recordRun();
        String name = TrapActivity.runningInfo.getFileNameOfRMD();
        menu(p, 4);
        // The two extra names share the record's first eight characters, and the asserts expect
        // them to be prompted before the recorded one.
        String[] names = { name.substring(0, 8) + "01_00_00_01.rmd", name.substring(0, 8) + "01_00_00_02.rmd", name };
        // Both copies hold the same run, so each export has data to write.
        for (int i = 0; i < 2; i++) RunnerUtils.saveObject(p.activity, names[i], TrapActivity.runningInfo, 0);
        menu(p, 5);
        // The first positive click starts the bulk export; each later prompt shows one file name.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(names[0], shadowOf(dialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(names[1], shadowOf(dialog()).getMessage().toString());
        // The neutral button exports every remaining file, here the third one, without asking
        // again.
        click(AlertDialog.BUTTON_NEUTRAL);
        for (String n : names) assertTrue(n, new File(RunnerUtils.getDataDir() + RunnerUtils.stripExtension(n) + ".gpx").exists());
        // The closing dialog reports the data folder path.
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith(RunnerUtils.getDataDir()));
    }

    @Test
    public void deleteRemovesTheChosenFile() throws Exception {
        Phone p = recordRun();
        String name = TrapActivity.runningInfo.getFileNameOfRMD();
        menu(p, 4);
        String other = name.substring(0, 8) + "01_00_00_00.rmd";
        RunnerUtils.saveObject(p.activity, other, TrapActivity.runningInfo, 0);
        menu(p, 1);
        // Row 1 holds the recorded file, so the extra file sorts ahead of it in the list.
        pick(1);
        assertEquals(name, shadowOf(dialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        List<String> left = Arrays.asList(p.activity.fileList());
        assertFalse(left.contains(name));
        assertTrue(left.contains(other));
    }

    @Test
    public void missingFilesBadGpxAndFailedExportAreReported() throws Exception {
        Phone p = new Phone();
        String none = App.getResourceString(R.string.dlg0034_mes);
        // With no saved records and no GPX files, items 0, 5 and 6 all show the same message
        // inside a ScrollView.
        for (int item : new int[] { 0, 5, 6 }) {
            menu(p, item);
            assertEquals(none, ((TextView) ((ScrollView) shadowOf(dialog()).getView()).getChildAt(0)).getText().toString());
        }

        FileWriter w = new FileWriter(RunnerUtils.getDataDir() + "bad.gpx");
        // The track has a name but no trkseg or trkpt, so the import fails with the dlg0042b toast
        // and writes no record.
        w.write("<gpx><trk><name>x</name></trk></gpx>");
        w.close();
        menu(p, 6);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(App.getResourceString(R.string.dlg0042b_mes), ShadowToast.getTextOfLatestToast());
        assertEquals(0, p.activity.fileList().length);

        // 書き出せないとき（rundataフォルダの親がない）はリトライを出し、直れば書き出す
        p = recordRun();
        String name = TrapActivity.runningInfo.getFileNameOfRMD();
        menu(p, 4);
        String root = RunnerUtils.rootDir;
        // Pointing rootDir at a folder that doesn't exist makes the export fail, and the message
        // checked below reports it.
        RunnerUtils.rootDir = root + "/missing";
        menu(p, 3);
        pick(0);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("access denied"));
        // rootDir is restored before the retry, so the positive button can write the file.
        RunnerUtils.rootDir = root;
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(RunnerUtils.getDataDir() + RunnerUtils.stripExtension(name) + ".gpx").exists());
    }

    /** A GPX file whose times have whole seconds keeps them. */
    @Test
    public void gpxTimesInWholeSecondsAreRead() throws Exception {
        Phone p = new Phone();
        FileWriter w = new FileWriter(RunnerUtils.getDataDir() + "plain.gpx");
        w.write("<gpx><trk><name>x</name><trkseg><trkpt lat=\"35.68\" lon=\"139.76\"><time>2024-05-01T10:00:00Z</time></trkpt>"
                + "<trkpt lat=\"35.681\" lon=\"139.76\"><time>2024-05-01T10:00:10Z</time></trkpt></trkseg></trk></gpx>");
        w.close();
        menu(p, 6);
        click(AlertDialog.BUTTON_POSITIVE);
        menu(p, 0);
        pick(0);
        assertEquals(1714557600000L, (long) TrapActivity.runningInfo.getStartTime());
        // Times that are 10 s apart in the file come back as milliseconds 10000 apart, and the
        // first one is also the start time.
        assertEquals(Arrays.asList(1714557600000L, 1714557610000L), TrapActivity.runningInfo.getTimes());
    }

    /** The file chooser lists a folder, its folders marked with "/". */
    @Test
    public void fileChooserListsTheFolder() throws Exception {
        // The temporary folder holds only one subfolder, so the list has exactly one entry.
        File dir = Files.createTempDirectory("chooser").toFile();
        new File(dir, "sub").mkdir();
        FileListDialog chooser = Robolectric.buildActivity(FileListDialog.class).setup().get();
        chooser.showFiles(dir.getPath(), "title");
        assertEquals(Arrays.asList("sub/"), Arrays.asList(shadowOf(dialog()).getItems()));
    }
}
