/*
 * Builds each page of the settings UI in code as its own PreferenceScreen, and picks the page from
 * the "openplane" string in the hosting activity's intent. onCreate creates the chosen page once
 * and installs it. onResume reads the installed screen's key and calls the same builder with that
 * screen, which empties it and refills it from the default SharedPreferences. The builders turn
 * stored strings into list indices or formatted summaries and hand clicks to listener classes
 * built with this fragment. sendBleCommand issues one GATT request on the current BLE connection,
 * chosen by bleCommandMode, and reports problems through the Handler created in onCreate.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

public class SettingsFragment extends PreferenceFragment {

	/**
	 * Static, so it outlives any one fragment instance. createRootScreen points it at the weather
	 * icon each time it builds the root page while that icon exists and is not recycled. The root
	 * row's drawable is then made from this reference.
	 */
	private static Bitmap iconBitmap = null;

	/**
	 * Static and package-private, so every instance of this fragment and any class in the package
	 * read and write the same counter.
	 */
	static int sharedCounter = 0;

	/**
	 * Static and shared by all instances; it starts as null.
	 */
	static String purchaseItem = null;

	/**
	 * Filled once, when the class is first initialized, by six calls to
	 * PreferenceScreenSampleActivity.getStringResource. The labels are fixed at that moment and
	 * are not read again if the resources change later, so that method must already work when this
	 * class loads.
	 */
	static String[] bleCommandLabels = {
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm1_01),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm1_02),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm1_03),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm1_04),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm1_05),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm1_06),
	};

	/**
	 * Ten labels, loaded at class initialization in the same way as bleCommandLabels. The final
	 * modifier fixes only the array reference; its elements can still be assigned.
	 */
	final static String[] testModeCommandLabels = {
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_01),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_02),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_03),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_04),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_05),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_06),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_07),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_08),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_09),
			PreferenceScreenSampleActivity.getStringResource(R.string.t007_tm2_10),
	};

	/**
	 * Created in onCreate on the thread that runs onCreate, so runnables posted to it run on that
	 * thread's looper. sendBleCommand posts its error messages here, so it must not run before
	 * onCreate, while this field is still null.
	 */
	public Handler handler = null;

	public PlusOneButton plusOneButton = null;

	/**
	 * The progress dialog, its percentage and its cancel flag are package-private, so the task
	 * objects built with this fragment can share them. They start as no dialog, zero percent and
	 * not cancelled.
	 */
	ProgressDialog progressDialog = null;

	int progressPercent = 0;
	boolean progressCancelled = false;

	/**
	 * Built during field initialization with a reference to this fragment. At that moment fields
	 * declared further down still hold their default values and onCreate has not run, so handler
	 * is still null. The same holds for every Runnable field below.
	 */
	Runnable altitudeConversionTask = new AltitudeConversionTask(this);

	/**
	 * Starts empty, so reading it before anything assigns it yields an empty message rather than
	 * null.
	 */
	String statsResultMessage = "";

	Runnable statsCalculatorTask = new ActivityStatsCalculator(this);

	EditText editText = null;

	/**
	 * Starts at the first gender label from AppOptions, read when the fragment object is
	 * constructed.
	 */
	String spinnerSelection = AppOptions.genderLabels[0];

	int skipScanResults = 0;

	Runnable bleScanTask = new BleScanTask(this);

	/**
	 * Connection dialog state: the dialog reference starts null, the cancel flag false and the
	 * message empty. Package-private like the other task state, so helper classes in this package
	 * can change it.
	 */
	ProgressDialog connectProgress = null;
	boolean bleTaskCancelled = false;
	String bleDialogMessage = "";

	/**
	 * Zero until something records a start time, so any elapsed-time check against it would
	 * measure from the epoch until then.
	 */
	long bleTaskStartTime = 0L;

	Runnable gattConnectTask = new GattConnectTask(this);

	/**
	 * Command dialog and the status line inside it; both stay null until a dialog is built
	 * elsewhere.
	 */
	AlertDialog commandDialog = null;
	TextView statusText = null;

	int commandIndex = 0;

	Runnable monitoringTask = new MonitoringLoopRunnable(this);

	/**
	 * Monitoring dialog state, kept in fields so the monitoring loop and the dialog can both reach
	 * it through this fragment.
	 */
	ProgressDialog monitoringDialog = null;
	boolean monitoringCancelled = false;
	String monitoringMessage = "";
	long monitoringStartTime = 0L;
	/**
	 * Selects the branch in sendBleCommand. Values 0 to 11 are handled there; 6 returns without a
	 * request, and any other value reaches the default branch.
	 */
	int bleCommandMode = 0;
	/**
	 * Feeds mode 7 of sendBleCommand, which writes cycleIndex % 3 as the alert level.
	 */
	int cycleIndex = 0;

	Runnable commandDialogTask = new CommandDialogLoopRunnable(this);

	/**
	 * Kept in a field because unregistering needs the same instance that was registered.
	 * SharedPreferences holds its listeners weakly, so this field is also what keeps the listener
	 * reachable between onResume and onPause.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PrefChangeListener(this);

	/**
	 * Builds the editor for one tag of one display page: a name field, a content list, a font-size
	 * field and, when the stored color theme parses to 1, three color pickers. Every key ends in
	 * _ofpage<page>_oftag<tag>, so page 2, tag 5 stores its name under
	 * setteing_tagid_name_ofpage2_oftag5. Unlike the other builders it takes no screen to refill:
	 * it always creates a new screen and installs it, which is how onResume refreshes this page.
	 */
	private PreferenceScreen createTagPreferenceScreen(int pPageNo, int pTagNo) {
		Activity aActivity = getActivity();

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		// onResume matches this key to know it must rebuild the tag page from the intent's keyword
		// instead of refilling the screen in place.
		preferenceScreen.setKey("page_of_tagsetting");

		String aKey = "";
		String aTitle = "";
		int aCnt = 0;

		//タグ名称の設定
		boolean nameNotSaved = false;

		// The name field goes first, but its summary may be replaced further down, after the
		// content list has worked out which data field is selected.
		final EditTextPreference editTextPreference0A = new EditTextPreference(aActivity);
		aKey = "setteing_tagid_name_ofpage" + pPageNo + "_oftag" + pTagNo;
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0400_title);
		// A null default tells a key that was never written apart from one saved as an empty
		// string. Only the never-written case sets nameNotSaved and later gets a generated name in
		// the summary.
		String tmpStr = sharedPreferences.getString(aKey, null);
		if (tmpStr == null) {
			PreferenceScreenSampleActivity.logDebug("タグネームが未セーブでした");
			nameNotSaved = true;
			tmpStr = "";
		}

		// The summary wraps the name in double quotes, so an empty saved name shows as two quote
		// marks.
		editTextPreference0A.setSummary("\"" + tmpStr + "\"");
		editTextPreference0A.setKey(aKey);
		editTextPreference0A.setTitle(aTitle);
		preferenceScreen.addPreference(editTextPreference0A);

		//タグ内容の設定
		String[] entries = AppOptions.dataFieldLabels;
		// Labels and keys are parallel arrays: the label shown at position i belongs to the key
		// stored at position i.
		String[] entryValues = AppOptions.dataFieldKeys;

		aKey = "setteing_tagid_did_ofpage" + pPageNo + "_oftag" + pTagNo;
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0401_title);
		String aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0401_str01);
		// Fallback content key when none is stored. If this key, or a stored value, matches no
		// entry in dataFieldKeys, aCnt stays 0 and the first entry is selected.
		String aDefaultValue = "nothing";
		// The try also catches the ClassCastException that getString throws if this key holds a
		// non-string value; aCnt then keeps 0.
		try {
			tmpStr = sharedPreferences.getString(aKey, aDefaultValue);
			PreferenceScreenSampleActivity.logDebug("タグ内容 aCnt=" + aCnt + " page=" + pPageNo + " tagno=" + pTagNo + " aKey=" + aKey + " tmpStr=" + tmpStr
					+ " aDefaultValue=" + aDefaultValue);

			// Linear search for the stored key; the first equal entry wins. Example: a stored
			// value equal to dataFieldKeys[4] stops the loop with aCnt 4, which then picks both
			// the default value and the label for the summary.
			for (int aLoopCnt = 0; aLoopCnt < entryValues.length; aLoopCnt++) {
				PreferenceScreenSampleActivity.logDebug("比較(タグ内容生成時) entVals[ aLoopCnt ]=" + entryValues[aLoopCnt] + " tmpStr=" + tmpStr);

				if (entryValues[aLoopCnt].equals(tmpStr)) {
					aCnt = aLoopCnt;
					break;
				}
			}

			PreferenceScreenSampleActivity.logDebug("タグ aCnt=" + aCnt);
		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
		}

		final ListPreference listPreference2 = new ListPreference(aActivity);

		// The list uses the same key as the lookup above, so the stored choice and the summary
		// computed from it refer to one preference.
		listPreference2.setKey(aKey);
		listPreference2.setTitle(aTitle);
		listPreference2.setDialogTitle(aDialogTitle);
		listPreference2.setEntries(entries);
		listPreference2.setEntryValues(entryValues);
		// The default value applies only to a key with nothing stored. The summary is set from the
		// resolved index, so it shows the label of the stored value at the moment the page is
		// built.
		listPreference2.setDefaultValue(entryValues[aCnt]);
		listPreference2.setSummary(entries[aCnt]);
		PreferenceScreenSampleActivity.logDebug("タグ内容を" + entries[aCnt] + "にセットしました key=" + aKey);

		// Only the displayed summary is filled from the description list; nothing is written to
		// the name key, so the name stays unsaved until the user edits it.
		if (nameNotSaved) {
			PreferenceScreenSampleActivity.logDebug("自動タグ名入力をします" + "a");
			// Uses the same index as the content list, so dataFieldDescriptions must be at least as long as
			// dataFieldKeys.
			editTextPreference0A.setSummary("\"" + AppOptions.dataFieldDescriptions[aCnt] + "\"");
		} else {
			if (editTextPreference0A.getSummary() == null) {
				editTextPreference0A.setSummary("\"\"");
			}
		}

		preferenceScreen.addPreference(listPreference2);

		//文字サイズの設定
		aKey = "setteing_tagid_fontsize_ofpage" + pPageNo + "_oftag" + pTagNo;
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0402_title);

		final EditTextPreference editTextPreference3 = new EditTextPreference(aActivity);
		// Shows the stored size, or TrapActivity.defaultFontSize when nothing is stored, followed
		// by px; the stored value itself remains a string.
		editTextPreference3.setSummary(sharedPreferences.getString(aKey, "" + TrapActivity.defaultFontSize) + "px");
		editTextPreference3.setKey(aKey);
		editTextPreference3.setTitle(aTitle);
		EditText editText3 = editTextPreference3.getEditText();
		// The keyboard offers digits with an optional decimal point, and the length filter stops
		// input at three characters, so sizes up to 999 can be typed.
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		InputFilter lengthF = new InputFilter.LengthFilter(3);
		editText3.setFilters(new InputFilter[] { lengthF });

		preferenceScreen.addPreference(editTextPreference3);

		// Starts at 2 and keeps that value if the stored theme, or its default
		// colorThemeValues[2], does not parse as an integer.
		int aFontTheme = 2;
		try {
			String fontTheme = sharedPreferences.getString("setteing_fonttheme", AppOptions.colorThemeValues[2]);
			aFontTheme = Integer.parseInt(fontTheme);
			PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + aFontTheme);

		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
		}

		// Per-tag colors are offered only when the theme value parses to 1.
		// createDispSettingScreen offers the global color pickers for theme 0 instead, so the two
		// pages never show pickers for the same theme.
		if (aFontTheme == 1) {
			//文字色
			aKey = "setteing_tagid_colorA_ofpage" + pPageNo + "_oftag" + pTagNo;
			// Keys A, B and C hold the text color, the background color and the tag frame color
			// for this page and tag.
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0403_title);

			// Each picker receives its fallback color in the constructor: black for keys A and C,
			// white for key B.
			ColorPickerPreference colorPreference = new ColorPickerPreference(aActivity, Color.BLACK);
			colorPreference.setKey(aKey);
			colorPreference.setTitle(aTitle);
			preferenceScreen.addPreference(colorPreference);

			//背景色
			aKey = "setteing_tagid_colorB_ofpage" + pPageNo + "_oftag" + pTagNo;
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0404_title);

			final ColorPickerPreference colorPreference2 = new ColorPickerPreference(aActivity, Color.WHITE);
			colorPreference2.setKey(aKey);
			colorPreference2.setTitle(aTitle);
			preferenceScreen.addPreference(colorPreference2);

			//タグ枠の色
			aKey = "setteing_tagid_colorC_ofpage" + pPageNo + "_oftag" + pTagNo;
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0405_title);

			ColorPickerPreference colorPreference3 = new ColorPickerPreference(aActivity, Color.BLACK);
			colorPreference3.setKey(aKey);
			colorPreference3.setTitle(aTitle);
			preferenceScreen.addPreference(colorPreference3);
		}

		// Installing here replaces whatever screen is shown, which is also what happens when
		// onResume rebuilds this page.
		setPreferenceScreen(preferenceScreen);

		return preferenceScreen;
	}

	/**
	 * Builds or refills the settings page of one display page. Pass null to create and install a
	 * new screen, or pass the current screen to clear and rebuild it in place. Pages 100 and 200
	 * show a plain row instead of the enable checkbox and number their tags alone. Page 200 also
	 * uses the watch tag-count lists.
	 */
	private PreferenceScreen createPageSettingScreen(PreferenceScreen pPreferenceScreen, int pPageNo) {
		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		// With null a new screen is made and installed at the end. Otherwise the existing rows are
		// removed and the same screen object is reused, so it stays the installed root and is not
		// passed to setPreferenceScreen again. Every builder below follows this pattern.
		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		// Example: page 3 gets page_of_pagesetting_ofpage3; onResume splits this on _ofpage to
		// recover 3.
		pPreferenceScreen.setKey("page_of_pagesetting" + "_ofpage" + pPageNo);

		String aKey = "";
		String aTitle = "";
		String aDialogTitle = "";

		boolean optionMode = (pPageNo == 100);
		boolean watchMode = (pPageNo == 200);
		String eKeyC = "setting_pagesetteing_e" + "_ofpage" + pPageNo;
		// A page counts as enabled unless false has been stored. The flag both sets the checkbox
		// and decides whether the tag previews below are dimmed.
		boolean enable = sharedPreferences.getBoolean(eKeyC, true);

		// Pages 100 and 200 get a plain row under the enable key instead of a checkbox, so this
		// screen cannot switch them off and their stored flag is only read.
		if (optionMode) {
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0300_title01);

			Preference enablePreference = new Preference(aActivity);
			enablePreference.setKey(eKeyC);
			enablePreference.setTitle(aTitle);
			pPreferenceScreen.addPreference(enablePreference);
		} else if (watchMode) {
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0300_title02);

			Preference enablePreference = new Preference(aActivity);
			enablePreference.setKey(eKeyC);
			enablePreference.setTitle(aTitle);
			pPreferenceScreen.addPreference(enablePreference);
		} else {
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0300_title03);

			final CheckBoxPreference checkBoxPreference6 = new CheckBoxPreference(aActivity);
			checkBoxPreference6.setKey(eKeyC);
			checkBoxPreference6.setTitle(aTitle);
			checkBoxPreference6.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0300_str01));
			checkBoxPreference6.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0300_str02));
			checkBoxPreference6.setChecked(enable);

			pPreferenceScreen.addPreference(checkBoxPreference6);
		}

		// setTagCount stays 0 if the count does not parse, so no tag rows are added even though
		// the list below still shows entry 3.
		int setTagCount = 0;
		String[] entries = AppOptions.tagCountLabels;
		String[] entryValues = AppOptions.tagCountValues;

		// The smartwatch page 200 offers its own count labels and values instead of the general
		// ones.
		if (watchMode) {
			entries = AppOptions.watchTagCountLabels;
			entryValues = AppOptions.watchTagCountValues;
		}

		aKey = "setteing_dtag" + "_ofpage" + pPageNo;
		int part1 = 3;
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0301_title);
		aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0301_str01);

		// The parsed value is used directly as an index into entries and entryValues, so each
		// stored count must equal its own position in the list, for example value 5 at index 5.
		try {
			String fs = sharedPreferences.getString(aKey, entryValues[3]);
			part1 = Integer.parseInt(fs);
			setTagCount = part1;
		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
		}

		final ListPreference listPreferenceC = new ListPreference(aActivity);

		listPreferenceC.setKey(aKey);
		listPreferenceC.setTitle(aTitle);
		listPreferenceC.setDialogTitle(aDialogTitle);
		listPreferenceC.setEntries(entries);
		listPreferenceC.setEntryValues(entryValues);
		listPreferenceC.setDefaultValue(entryValues[part1]);
		listPreferenceC.setSummary(entries[part1]);
		pPreferenceScreen.addPreference(listPreferenceC);

		// One row per tag, numbered from 0 in keys and from 1 in titles. Example: page 0, tag 2
		// has key setteing_tagid_ofpage0_oftag2 and, on a normal page, a title ending 1_3; on
		// pages 100 and 200 the title ends just 3.
		for (int i0 = 0; i0 < setTagCount; i0++) {
			aKey = "setteing_tagid" + "_ofpage" + pPageNo + "_oftag" + i0;

			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0302_title) + (pPageNo + 1) + "_" + (i0 + 1);

			if (optionMode || watchMode) {
				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0302_title) + (i0 + 1);
			}

			Preference preference = new Preference(aActivity);
			preference.setKey(aKey);
			preference.setTitle(aTitle);
			// The row key is a keyword that onCreate recognizes,
			// setteing_tagid_ofpage<p>_oftag<t>, so the listener can open the tag editor built by
			// createTagPreferenceScreen.
			preference.setOnPreferenceClickListener(new OpenPlaneLoggingClickListener(this));

			// These three keys are the ones createTagPreferenceScreen writes for this page and
			// tag, so the preview shows the editor's saved name, content and size.
			String tagName = sharedPreferences.getString("setteing_tagid_name" + "_ofpage" + pPageNo + "_oftag" + i0, "");
			String tagId2 = sharedPreferences.getString("setteing_tagid_did" + "_ofpage" + pPageNo + "_oftag" + i0, "");
			String tagFontSize = sharedPreferences.getString("setteing_tagid_fontsize" + "_ofpage" + pPageNo + "_oftag" + i0,
					"" + TrapActivity.defaultFontSize);

			String suffix = null;
			// Row 0 of dataFieldTable is skipped. The loop has no break, so if several rows carry
			// the same key, the last of them supplies the suffix.
			for (int j = 1; j < AppOptions.dataFieldTable.length; j++) {
				if (tagId2.equals(AppOptions.dataFieldTable[j][0])) {
					suffix = AppOptions.dataFieldTable[j][1];
				}
			}

			// Example: name Pace, no matching row and a stored size of 30 give "Pace" [30px]. With
			// a suffix the text becomes the quoted name, a plus sign and the suffix.
			String labelValue;
			if (suffix == null) {
				labelValue = "\"" + tagName + "\"";
			} else {
				labelValue = "\"" + tagName + "\"+" + suffix;
			}

			// Only a tag with an empty name and no suffix produces exactly two quote marks; such a
			// tag gets no size tag, so unset tags show just the quotes.
			if (!"\"\"".equals(labelValue)) {
				labelValue += " [" + tagFontSize + "px]";
			}

			SpannableString spannableString2 = new SpannableString(labelValue);

			// The text color and background color for this page and tag are requested with 0 and 1
			// as the second argument.
			int objColor = RunnerUtils.getThemeColor(sharedPreferences, 0, pPageNo, i0);
			int objBackColor = RunnerUtils.getThemeColor(sharedPreferences, 1, pPageNo, i0);

			// A disabled page dims its previews by passing 50 instead of 100 to RunnerUtils.fadeColor.
			int peakAlpha = 100;

			// The enable flag read at the top of the method decides the dimming, so previews
			// change only when the page is rebuilt.
			if (!enable) {
				peakAlpha = 50;
			}

			int fadeObjectColor = RunnerUtils.fadeColor(objColor, peakAlpha);
			int fadeBackColor = RunnerUtils.fadeColor(objBackColor, peakAlpha);
			// Both spans cover the whole summary, so each preview shows the tag's text in its own
			// colors.
			spannableString2.setSpan(new ForegroundColorSpan(fadeObjectColor), 0, spannableString2.length(), 0);
			spannableString2.setSpan(new BackgroundColorSpan(fadeBackColor), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			preference.setSummary(spannableString2);

			pPreferenceScreen.addPreference(preference);
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}

		// Page 100 gets no dependencies. On other pages the count list and every tag row depend on
		// the enable key, so turning the page off greys them out together. This runs after
		// setPreferenceScreen so the enable preference is already in the hierarchy that
		// setDependency searches.
		if (!optionMode) {
			Preference dependentPref = pPreferenceScreen.findPreference("setteing_dtag" + "_ofpage" + pPageNo);
			if (dependentPref != null) {
				dependentPref.setDependency(eKeyC);
			}

			// The loop runs to tagCountValues.length for every page, including 200, and skips keys
			// with no row, so it covers every row any count could have created.
			for (int i0 = 0; i0 < AppOptions.tagCountValues.length; i0++) {
				aKey = "setteing_tagid" + "_ofpage" + pPageNo + "_oftag" + i0;
				dependentPref = pPreferenceScreen.findPreference(aKey);
				if (dependentPref != null) {
					dependentPref.setDependency(eKeyC);
				}
			}
		}

		return pPreferenceScreen;
	}

	/**
	 * Turns the selected values of a multi-select list into a comma-separated summary of their
	 * labels. Labels follow the order of the entry values, not the set's order; stored values
	 * absent from the entry values are left out, and with nothing selected the fixed notSelect
	 * text is returned. Example: labels A, B, C for values a, b, c and a stored set {c, a} give
	 * "A, C".
	 */
	private String joinSelectedEntries(MultiSelectListPreferenceEx listPreference) {
		String notSelect = "無し";
		ArrayList<CharSequence> selectedList = new ArrayList<CharSequence>();
		CharSequence[] entries = listPreference.getEntries();
		CharSequence[] entryValues = listPreference.getEntryValues();
		Set<String> values = listPreference.getValues();
		for (CharSequence value : entryValues) {
			if (values.contains(value)) {
				// findIndexOfValue looks up the position again; a negative result skips the value
				// instead of indexing with it.
				int i = listPreference.findIndexOfValue(value.toString());
				if (i >= 0) {
					CharSequence entry = entries[i];
					selectedList.add(entry);
				}
			}
		}
		return selectedList.size() > 0 ? TextUtils.join(", ", selectedList) : notSelect;
	}

	/**
	 * Builds the top settings page: weather, a profile summary, map and traffic options, lap and
	 * pause actions, then rows that open sub-pages. The keys of those rows are the same strings
	 * onCreate accepts as the openplane keyword. Unlike the other builders it returns nothing, and
	 * onResume refills it in place.
	 */
	private void createRootScreen(PreferenceScreen pPreferenceScreen) {

		final Context aContext = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aContext);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_root");

		String aKey;
		String aTitle;
		String aDialogTitle;

		// The whole weather row sits in one try: if any step throws, the row is not added and the
		// rest of the page still builds.
		try {
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0002_title);

			final PreferenceEx preference0 = new PreferenceEx(aContext);
			preference0.setKey("setteing_wt_key");
			preference0.setTitle(aTitle);

			boolean isYardPound = sharedPreferences.getBoolean("setteing_yardpound_key", false);
			// Index 0 is passed for the weather text, and the yard/pound flag decides its units.
			String weather = WeatherManager.getWeatherText(0, isYardPound);

			// Sunrise and sunset are appended only when the main activity has a last known
			// location; calculateSunriseSunset is called with 1 for the sunrise value and 0 for
			// the sunset value.
			if (TrapActivity.getInstance().lastLocation != null) {
				Calendar sunrise = RunnerUtils.calculateSunriseSunset(TrapActivity.getInstance().lastLocation.getLatitude(),
						TrapActivity.getInstance().lastLocation.getLongitude(), 1);
				Calendar sunset = RunnerUtils.calculateSunriseSunset(TrapActivity.getInstance().lastLocation.getLatitude(),
						TrapActivity.getInstance().lastLocation.getLongitude(), 0);

				// The format string receives four integers in order: sunrise hour, sunrise minute,
				// sunset hour and sunset minute.
				weather += String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0002_summary), sunrise.get(Calendar.HOUR_OF_DAY),
						sunrise.get(Calendar.MINUTE), sunset.get(Calendar.HOUR_OF_DAY), sunset.get(Calendar.MINUTE));
			}

			preference0.setSummary(weather);
			// A recycled bitmap cannot be drawn, so only a live icon is wrapped. Any error from
			// setIcon is ignored, and the row then has no icon.
			if (WeatherManager.weatherIcon != null && !WeatherManager.weatherIcon.isRecycled()) {
				iconBitmap = WeatherManager.weatherIcon;
				try {
					preference0.setIcon(new BitmapDrawable(aContext.getResources(), iconBitmap));
				} catch (Exception ex) {

				}
			}

			pPreferenceScreen.addPreference(preference0);
		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("例外 e=" + e.getMessage());
		}

		// プロフィール
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0003_title);

		final Preference preference0 = new Preference(aContext);
		preference0.setKey("setteing_profile_key");
		preference0.setTitle(aTitle);

		String tmpStr;

		// The age goes into the summary as stored, default 30, without parsing, so any text the
		// user saved is shown unchanged.
		tmpStr = sharedPreferences.getString("setteing_profile_age_key", "30");
		String profileSummary = String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0003_summary01), tmpStr);

		// Each summary part after the age has its own try, so a bad stored value drops only that
		// part. The gender value is parsed and used as an index into genderLabels.
		int aCnt = 0;
		try {
			tmpStr = sharedPreferences.getString("setteing_profile_gender_key", AppOptions.genderValues[0]);
			aCnt = Integer.parseInt(tmpStr);
			PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + aCnt);
			profileSummary += PreferenceScreenSampleActivity.getStringResource(R.string.p0003_summary02) + AppOptions.genderLabels[aCnt];
		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
		}

		boolean ydszFlag = sharedPreferences.getBoolean("setteing_yardpound_key", false);

		// The weight default is 70 written with two decimals. formatWeight formats it for the unit
		// flag; if parsing fails, the raw stored text is shown instead.
		String aDefaultVal = String.format("%.2f", 70f);

		tmpStr = sharedPreferences.getString("setteing_profile_weight_key", aDefaultVal);
		try {
			float weightValue = Float.parseFloat(tmpStr);

			tmpStr = RunnerUtils.formatWeight(weightValue, ydszFlag);
		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("例外 e=" + e.getMessage());
		}
		profileSummary += PreferenceScreenSampleActivity.getStringResource(R.string.p0003_summary03) + tmpStr;

		try {
			// The activity level defaults to the value at index 1 and is used as an index into
			// activityLabels; errors here are dropped without a log.
			tmpStr = sharedPreferences.getString("setteing_profile_act_key", AppOptions.activityValues[1]);
			aCnt = Integer.parseInt(tmpStr);

			profileSummary += "\nAct:" + AppOptions.activityLabels[aCnt];
		} catch (Exception e) {
		}

		try {
			// The profile icon value is parsed and used as an index into profileIconLabels, with
			// index 0's value as the default.
			tmpStr = sharedPreferences.getString("setteing_profile_icon_key", AppOptions.profileIconValues[0]);
			aCnt = Integer.parseInt(tmpStr);
			profileSummary += PreferenceScreenSampleActivity.getStringResource(R.string.p0003_summary04) + AppOptions.profileIconLabels[aCnt];
		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
		}

		// Distances and times of the three activity types are summed into one total, and a single
		// unparseable value skips the whole totals line. Example: walking 1000, running 500 and
		// cycling 0 pass 1500 to formatDistanceUnit.
		try {
			float distanceMeter = 0;

			tmpStr = sharedPreferences.getString("setteing_act_walking_dist_key", "0");
			distanceMeter += Float.parseFloat(tmpStr);

			tmpStr = sharedPreferences.getString("setteing_act_running_dist_key", "0");
			distanceMeter += Float.parseFloat(tmpStr);

			tmpStr = sharedPreferences.getString("setteing_act_cycling_dist_key", "0");
			distanceMeter += Float.parseFloat(tmpStr);

			ydszFlag = sharedPreferences.getBoolean("setteing_yardpound_key", false);

			long timeValue = 0;
			tmpStr = sharedPreferences.getString("setteing_act_walking_time_key", "0");
			timeValue += Long.parseLong(tmpStr);

			tmpStr = sharedPreferences.getString("setteing_act_running_time_key", "0");
			timeValue += Long.parseLong(tmpStr);

			tmpStr = sharedPreferences.getString("setteing_act_cycling_time_key", "0");
			timeValue += Long.parseLong(tmpStr);

			profileSummary += String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0003_summary05),
					RunnerUtils.formatDistanceUnit(distanceMeter, 0, ydszFlag), RunnerUtils.formatTime(timeValue, 2));

		} catch (Exception e) {
			PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
		}

		// createSizedText may return null, in which case the plain summary is used without sizing.
		SpannableString spannableString = RunnerUtils.createSizedText(profileSummary,
				PreferenceScreenSampleActivity.getStringResource(R.string.p0003_summary06), 1.5f, 2);
		if (spannableString != null) {
			preference0.setSummary(spannableString);
		} else {
			preference0.setSummary(profileSummary);
		}

		// Tapping passes this row, keyed setteing_profile_key, to the listener; that key is one
		// onCreate maps to createProfileScreen.
		preference0.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

		pPreferenceScreen.addPreference(preference0);

		{
			//地図の種類
			String[] entries = AppOptions.mapTypeLabels;
			String[] entryValues = AppOptions.mapTypeValues;
			aKey = "setteing_maptype_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0004_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0004_str01);
			// The stored map type is parsed and used as an index, falling back to 1 when parsing
			// fails.
			try {
				String fs = sharedPreferences.getString("setteing_maptype_key", entryValues[1]);
				aCnt = Integer.parseInt(fs);
				PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + aCnt);
			} catch (Exception e) {
				aCnt = 1;
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}
			final ListPreference listPreference2 = new ListPreference(aContext);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[aCnt]);
			listPreference2.setSummary(entries[aCnt]);

			pPreferenceScreen.addPreference(listPreference2);
		}
		{
			//交通情報の処理
			aKey = "setteing_disptraffic_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0005_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aContext);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0005_summary1));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0005_summary2));
			// The checkbox state is taken from storage each time the page is built, default off.
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_disptraffic_key", false));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}
		{
			//ラップ間距離
			String[] entries = AppOptions.distanceLabels;
			String[] entryValues = AppOptions.distanceValues;
			aKey = "setteing_lapdist_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0006_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0006_str01);

			// Lap distance is matched by string rather than parsed. aCnt counts the entries passed
			// before the match, so a match on the third value stops at 2; with no match, or an
			// error, index 1 is used.
			try {
				String fs = sharedPreferences.getString("setteing_lapdist_key", entryValues[1]);
				aCnt = 0;
				boolean validFlag = false;
				for (String aEV : entryValues) {
					if (fs.equals(aEV)) {
						validFlag = true;
						break;
					}
					aCnt++;
				}

				if (!validFlag) {
					aCnt = 1;
				}

			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
				aCnt = 1;
			}

			final ListPreference listPreference2 = new ListPreference(aContext);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[aCnt]);
			listPreference2.setSummary(entries[aCnt]);

			pPreferenceScreen.addPreference(listPreference2);
		}

		{
			//ラップのアクション
			String[] entries = AppOptions.lapActionLabels;
			String[] entryValues = AppOptions.lapActionKeys;
			aKey = "setteing_lapaction_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0007_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0007_str01);

			// The stored set is read with null as its default, and joinSelectedEntries builds the
			// summary. If either step throws, the row is still added, only without those values.
			MultiSelectListPreferenceEx listPreference2 = new MultiSelectListPreferenceEx(aContext);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			try {

				listPreference2.setValues(sharedPreferences.getStringSet("setteing_lapaction_key", null));
				listPreference2.setSummary(joinSelectedEntries(listPreference2));
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			pPreferenceScreen.addPreference(listPreference2);
		}

		{
			//自動PAUSEのアクション
			String[] entries = AppOptions.pauseActionLabels;
			String[] entryValues = AppOptions.pauseActionKeys;
			aKey = "setteing_pauseaction_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0008_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0008_str01);

			// Same construction as the lap actions, for the auto-pause actions under their own
			// key.
			MultiSelectListPreferenceEx listPreference2 = new MultiSelectListPreferenceEx(aContext);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			try {

				listPreference2.setValues(sharedPreferences.getStringSet("setteing_pauseaction_key", null));
				listPreference2.setSummary(joinSelectedEntries(listPreference2));
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			pPreferenceScreen.addPreference(listPreference2);
		}

		// onCreate tests this keyword with startsWith rather than equals, so it opens
		// createAutoPauseScreen.
		aKey = "setteing_autopause_key";
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0009_title);

		final Preference preference6 = new Preference(aContext);
		preference6.setKey(aKey);
		preference6.setTitle(aTitle);
		preference6.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

		pPreferenceScreen.addPreference(preference6);

		{
			//画面設定の呼び出し
			aKey = "setteing_dispsetting_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0010_title);

			final Preference preference7 = new Preference(aContext);
			preference7.setKey(aKey);
			preference7.setTitle(aTitle);
			preference7.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

			pPreferenceScreen.addPreference(preference7);
		}

		{
			aKey = "setteing_deepsetting_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0011_title);

			final Preference preferenceL = new Preference(aContext);
			preferenceL.setKey(aKey);
			preferenceL.setTitle(aTitle);
			preferenceL.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

			pPreferenceScreen.addPreference(preferenceL);
		}

		// The smartwatch and BLE device rows are added only on API 18 (JELLY_BEAN_MR2) and later;
		// on older devices the root page has neither.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			aKey = "setteing_smartwatch_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0012_title);

			final Preference preferenceN = new Preference(aContext);
			preferenceN.setKey(aKey);
			preferenceN.setTitle(aTitle);
			preferenceN.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

			pPreferenceScreen.addPreference(preferenceN);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			aKey = "setteing_ble_device_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0013_title);

			final Preference preferenceN = new Preference(aContext);
			preferenceN.setKey(aKey);
			preferenceN.setTitle(aTitle);

			preferenceN.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

			pPreferenceScreen.addPreference(preferenceN);
		}

		aKey = "setteing_ouen_key";
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0014_title);

		final Preference preference1 = new Preference(aContext);
		preference1.setKey(aKey);
		preference1.setTitle(aTitle);
		preference1.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0014_summary));
		preference1.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

		pPreferenceScreen.addPreference(preference1);

		aKey = "setteing_help_key";
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0015_title);

		final Preference preference8 = new Preference(aContext);
		preference8.setKey(aKey);
		preference8.setTitle(aTitle);
		preference8.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0015_summary));
		// Only this row uses HelpClickListener; the other navigation rows share
		// OpenPlaneClickListener.
		preference8.setOnPreferenceClickListener(new HelpClickListener(this));

		pPreferenceScreen.addPreference(preference8);

		// A refilled screen is already installed, so only a newly made one is passed to
		// setPreferenceScreen.
		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}
	}

	/**
	 * Builds a short page of three rows: two open dialogs through their listeners, and one is
	 * keyed setteing_shop_key, the keyword onCreate maps to createShopScreen.
	 */
	private PreferenceScreen createOuenScreen(PreferenceScreen pPreferenceScreen) {

		Activity aActivity = getActivity();
		PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_ouen");

		String aKey;
		String aTitle;

		aKey = "setteing_plusonebutton_key";
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0100_title);

		final Preference preference6 = new Preference(aActivity);
		preference6.setKey(aKey);
		preference6.setTitle(aTitle);
		preference6.setOnPreferenceClickListener(new PlusOneDialogListener(this));

		pPreferenceScreen.addPreference(preference6);

		aKey = "setteing_5star_button_key";
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0101_title);

		final Preference preference7 = new Preference(aActivity);
		preference7.setKey(aKey);
		preference7.setTitle(aTitle);
		preference7.setOnPreferenceClickListener(new FiveStarDialogListener(this));

		pPreferenceScreen.addPreference(preference7);

		aKey = "setteing_shop_key";
		aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0102_title);

		final Preference preference69 = new Preference(aActivity);
		preference69.setKey(aKey);
		preference69.setTitle(aTitle);
		// An empty summary keeps the shop row to its title alone.
		preference69.setSummary("");
		preference69.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

		pPreferenceScreen.addPreference(preference69);

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}

		return pPreferenceScreen;
	}

	/**
	 * Builds the display page: how many pages to show, one row per page that opens its settings, a
	 * row for option page 100, and global display options such as analysis mode, color theme,
	 * marker colors and tag offset. onResume refills it in place like the other builders.
	 */
	final PreferenceScreen createDispSettingScreen(PreferenceScreen pPreferenceScreen) {

		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_dispsetting");

		String aKey;
		String aTitle;
		String aDialogTitle;
		int aCnt;

		{
			//画面設定：表示ページ
			int pageN = 0;
			String[] entries = AppOptions.pageCountLabels;
			String[] entryValues = AppOptions.pageCountValues;
			aKey = "setteing_dpage_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0200_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0200_str01);

			// part1 and pageN fall back differently: a parse failure leaves part1 at 3 for the
			// list but pageN at 0, so no per-page rows appear.
			int part1 = 3;
			try {
				String fs = sharedPreferences.getString("setteing_dpage_key", entryValues[3]);
				// As on the page screen, the parsed count is also the list index, so each value
				// must equal its own position.
				part1 = Integer.parseInt(fs);
				pageN = part1;
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			final ListPreference listPreference2 = new ListPreference(aActivity);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[part1]);
			listPreference2.setSummary(entries[part1]);
			pPreferenceScreen.addPreference(listPreference2);

			//画面設定：ページの個別設定
			PreferenceScreenSampleActivity.logDebug("ページは" + pageN + "です");

			// Each row's key, setting_pagesetteing_ofpage<i>, is also a prefix onCreate
			// recognizes, so opening it builds that page's settings. Example: i0 of 2 gives key
			// setting_pagesetteing_ofpage2 and a title formatted with 3.
			for (int i0 = 0; i0 < pageN; i0++) {
				aKey = "setting_pagesetteing" + "_ofpage" + i0;

				aTitle = String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0201_title), i0 + 1);

				PreferenceScreenSampleActivity.logDebug(aTitle + "を作ります");

				Preference preference = new Preference(aActivity);
				preference.setOnPreferenceClickListener(new OpenPagePlaneClickListener(this));

				preference.setKey(aKey);
				preference.setTitle(aTitle);
				SpannableString spannableString = new SpannableString(aTitle);

				// Enabled pages are titled in white and disabled ones in grey (130, 130, 130). The
				// enable key is the one the page screen's checkbox writes, with the same default
				// of true.
				aKey = "setting_pagesetteing_e" + "_ofpage" + i0;
				int aGrey = 130;

				if (sharedPreferences.getBoolean(aKey, true)) {
					spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), 0);
				} else {
					spannableString.setSpan(new ForegroundColorSpan(Color.rgb(aGrey, aGrey, aGrey)), 0, spannableString.length(), 0);
				}

				preference.setTitle(spannableString);

				PreferenceScreenSampleActivity.logDebug(aTitle + "を設定に追加");

				pPreferenceScreen.addPreference(preference);
			}

			{
				// Fixed number 100, which createPageSettingScreen treats as the option page: plain
				// enable row, no dependencies and tags numbered alone.
				int aPageNO = 100;
				String aPrefix = "setting_pagesetteing" + "_ofpage" + aPageNO;
				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0202_title);

				PreferenceScreenSampleActivity.logDebug(aTitle + "を作ります");

				Preference preference = new Preference(aActivity);
				preference.setOnPreferenceClickListener(new OpenOptionPagePlaneClickListener(this));

				preference.setKey(aPrefix);
				preference.setTitle(aTitle);
				SpannableString spannableString = new SpannableString(aTitle);

				aKey = "setting_pagesetteing_e" + "_ofpage" + aPageNO;
				int aGrey = 130;

				if (sharedPreferences.getBoolean(aKey, true)) {
					spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), 0);
				} else {
					spannableString.setSpan(new ForegroundColorSpan(Color.rgb(aGrey, aGrey, aGrey)), 0, spannableString.length(), 0);
				}

				preference.setTitle(spannableString);

				PreferenceScreenSampleActivity.logDebug(aTitle + "を設定に追加");

				preference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0202_str01));
				pPreferenceScreen.addPreference(preference);
			}

		}

		{
			//解析モードの設定
			String[] entries = AppOptions.analyzeModeLabels;
			String[] entryValues = AppOptions.analyzeModeValues;
			aKey = "setteing_lb_analizemode_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0203_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0203_str01);
			// The stored mode is parsed and used as an index, falling back to 1 when parsing
			// fails.
			try {
				String fs = sharedPreferences.getString("setteing_lb_analizemode_key", entryValues[1]);
				aCnt = Integer.parseInt(fs);
				PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + aCnt);
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
				aCnt = 1;
			}

			final ListPreference listPreference2 = new ListPreference(aActivity);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[aCnt]);
			listPreference2.setSummary(entries[aCnt]);

			pPreferenceScreen.addPreference(listPreference2);
		}

		{
			//カラーテーマ
			String[] entries = AppOptions.colorThemeLabels;
			String[] entryValues = AppOptions.colorThemeValues;

			aKey = "setteing_fonttheme";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0204_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0204_str01);

			// Index 2 is both the position of the default value and the fallback when parsing
			// fails.
			int defaultValueCnt = 2;

			try {
				String fs = sharedPreferences.getString(aKey, entryValues[defaultValueCnt]);
				aCnt = Integer.parseInt(fs);
				PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + aCnt);
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
				aCnt = defaultValueCnt;
			}

			final ListPreference listPreference2 = new ListPreference(aActivity);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[aCnt]);
			listPreference2.setSummary(entries[aCnt]);
			SpannableString spannableString = new SpannableString(aTitle);

			// The title is drawn in the theme colors for page 0, tag 0, as a preview of the
			// current theme.
			int objColor = RunnerUtils.getThemeColor(sharedPreferences, 0, 0, 0);
			int objBackColor = RunnerUtils.getThemeColor(sharedPreferences, 1, 0, 0);

			spannableString.setSpan(new ForegroundColorSpan(objColor), 0, spannableString.length(), 0);
			spannableString.setSpan(new BackgroundColorSpan(objBackColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			listPreference2.setTitle(spannableString);

			pPreferenceScreen.addPreference(listPreference2);

			// The theme value parsed to 0 shows three global color pickers, keyed
			// setteing_fto_colorA to setteing_fto_colorC.
			if (aCnt == 0) {
				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0204_str02);

				ColorPickerPreference colorPreference = new ColorPickerPreference(aActivity, Color.BLACK);
				colorPreference.setKey("setteing_fto_colorA");
				colorPreference.setTitle(aTitle);

				pPreferenceScreen.addPreference(colorPreference);

				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0204_str03);

				final ColorPickerPreference colorPreference2 = new ColorPickerPreference(aActivity, Color.WHITE);
				colorPreference2.setKey("setteing_fto_colorB");
				colorPreference2.setTitle(aTitle);

				pPreferenceScreen.addPreference(colorPreference2);

				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0204_str04);

				ColorPickerPreference colorPreference3 = new ColorPickerPreference(aActivity, Color.BLACK);
				colorPreference3.setKey("setteing_fto_colorC");
				colorPreference3.setTitle(aTitle);
				pPreferenceScreen.addPreference(colorPreference3);
			}

		}

		{
			//マーカーの色設定
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0205_title);

			// The three marker pickers default to white, green and red in that order.
			final ColorPickerPreference colorPreference4 = new ColorPickerPreference(aActivity, Color.WHITE);
			colorPreference4.setKey("setteing_marker_1_color_key");
			colorPreference4.setTitle(aTitle);

			pPreferenceScreen.addPreference(colorPreference4);
		}

		{
			//マーカーの色設定
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0206_title);

			final ColorPickerPreference colorPreference5 = new ColorPickerPreference(aActivity, Color.GREEN);
			colorPreference5.setKey("setteing_marker_2_color_key");
			colorPreference5.setTitle(aTitle);

			pPreferenceScreen.addPreference(colorPreference5);
		}

		{
			//マーカーの色設定
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0207_title);

			final ColorPickerPreference colorPreference6 = new ColorPickerPreference(aActivity, Color.RED);
			colorPreference6.setKey("setteing_marker_3_color_key");
			colorPreference6.setTitle(aTitle);

			pPreferenceScreen.addPreference(colorPreference6);
		}

		{
			//表示のカット
			aKey = "setteing_dispcut_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0208_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0208_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0208_str02));
			// The checkbox state is read from storage, default off.
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_dispcut_key", false));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		{
			String aDefaultVal;
			//タグのYPOS微調整
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0209_title);

			EditTextPreference editTextPreference3 = new EditTextPreference(aActivity);
			// The default offset is 4 on devices whose Build.DEVICE is SG49 and 0 elsewhere; it
			// applies only when nothing is stored.
			aDefaultVal = "" + ("SG49".equals(Build.DEVICE) ? "4" : "0");
			editTextPreference3.setSummary(sharedPreferences.getString("setteing_tagypos_key", aDefaultVal) + "px");
			editTextPreference3.setKey("setteing_tagypos_key");
			editTextPreference3.setTitle(aTitle);
			EditText editText3 = editTextPreference3.getEditText();
			editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Two characters allow offsets from 0 to 99.
			InputFilter lengthF = new InputFilter.LengthFilter(2);
			editText3.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(editTextPreference3);
		}

		{
			//タグ追加時の名称自動代入
			aKey = "setteing_autotagname_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0210_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0210_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0210_str02));
			// Unlike most boxes on this page it defaults to on, so automatic tag names apply until
			// switched off.
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_autotagname_key", true));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}

		return pPreferenceScreen;
	}

	/**
	 * Builds the auto-pause page: three checkbox triggers, each followed by the number fields it
	 * controls, and then makes those fields depend on their checkbox. The dependencies are set
	 * after setPreferenceScreen, as on the page screen.
	 */
	final PreferenceScreen createAutoPauseScreen(PreferenceScreen pPreferenceScreen) {
		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);
		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_autopause");

		String aTitle;
		String tmpStr;

		// Read once; both the first checkbox's summary and the distance field show yards when it
		// is set.
		boolean ydszFlag = sharedPreferences.getBoolean("setteing_yardpound_key", false);

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0500_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey("setteing_autopause_waiting_key");
			checkBoxPreference.setTitle(aTitle);
			String aDefault = "15";
			// Distance and time are read with the same defaults, 15 and 20, that the fields below
			// use, so the summary and the fields agree when nothing is stored.
			String aGetValue = sharedPreferences.getString("setteing_autopause_waiting_dist_key", aDefault);
			String aDefault2 = "20";
			String aGetValue2 = sharedPreferences.getString("setteing_autopause_waiting_time_key", aDefault2);
			// With yard/pound units on, only the displayed number is converted to yards (divided by
			// 0.9144), so 15 shows as about 16.4. The stored value is unchanged, and an unparseable value is
			// shown as stored.
			if (ydszFlag) {
				try {
					float f = Float.parseFloat(aGetValue);
					f /= 0.9144f;
					aGetValue = f + "";
				} catch (Exception e) {
				}
				checkBoxPreference.setSummaryOn(aGetValue
						+ String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0500_str01y), aGetValue2));
			} else {
				checkBoxPreference.setSummaryOn(aGetValue + String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0500_str01), aGetValue2));
			}
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0500_str02));
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_autopause_waiting_key", false));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0501_title);

			EditTextPreference editTextPreference3 = new EditTextPreference(aActivity);

			// Applies the same display-only yard conversion as the checkbox summary above.
			tmpStr = sharedPreferences.getString("setteing_autopause_waiting_dist_key", "15");

			if (ydszFlag) {
				try {
					float f = Float.parseFloat(tmpStr);
					f /= 0.9144f;
					tmpStr = f + "";
				} catch (Exception e) {
				}

				editTextPreference3.setSummary(tmpStr + PreferenceScreenSampleActivity.getStringResource(R.string.p0501_str01y));
			} else {
				editTextPreference3.setSummary(tmpStr + PreferenceScreenSampleActivity.getStringResource(R.string.p0501_str01));
			}

			editTextPreference3.setKey("setteing_autopause_waiting_dist_key");
			editTextPreference3.setTitle(aTitle);
			EditText editText3 = editTextPreference3.getEditText();
			editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Three characters allow distances from 0 to 999 in the stored unit.
			InputFilter lengthF = new InputFilter.LengthFilter(3);
			editText3.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(editTextPreference3);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0502_title);

			EditTextPreference editTextPreference3 = new EditTextPreference(aActivity);
			editTextPreference3.setSummary(sharedPreferences.getString("setteing_autopause_waiting_time_key", "20")
					+ PreferenceScreenSampleActivity.getStringResource(R.string.p0502_str01));
			editTextPreference3.setKey("setteing_autopause_waiting_time_key");
			editTextPreference3.setTitle(aTitle);
			EditText editText3 = editTextPreference3.getEditText();
			editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Two characters allow waiting times from 0 to 99.
			InputFilter lengthF = new InputFilter.LengthFilter(2);
			editText3.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(editTextPreference3);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0503_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			// The checkbox key is spelled setteing_autopause_lonsting_key while the time key is
			// setteing_autopause_losting_time_key; the dependency below uses these exact
			// spellings.
			checkBoxPreference.setKey("setteing_autopause_lonsting_key");
			checkBoxPreference.setTitle(aTitle);
			String aDefault = "20";
			String aGetValue = sharedPreferences.getString("setteing_autopause_losting_time_key", aDefault);
			// The summary embeds the stored time, default 20, the same default as the field below.
			checkBoxPreference.setSummaryOn(String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0503_str01), aGetValue));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0503_str02));
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_autopause_lonsting_key", false));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0504_title);

			EditTextPreference editTextPreference3 = new EditTextPreference(aActivity);
			editTextPreference3.setSummary(sharedPreferences.getString("setteing_autopause_losting_time_key", "20")
					+ PreferenceScreenSampleActivity.getStringResource(R.string.p0504_str01));
			editTextPreference3.setKey("setteing_autopause_losting_time_key");
			editTextPreference3.setTitle(aTitle);
			EditText editText3 = editTextPreference3.getEditText();
			editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			InputFilter lengthF = new InputFilter.LengthFilter(2);
			editText3.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(editTextPreference3);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0505_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey("setteing_autopause_wstop_key");
			checkBoxPreference.setTitle(aTitle);
			String aDefault = "4";
			String aGetValue = sharedPreferences.getString("setteing_autopause_wstop_time_key", aDefault);
			checkBoxPreference.setSummaryOn(String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0505_str01), aGetValue));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0505_str02));
			// Unlike the other two triggers this one is on by default, with a stored time of 4.
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_autopause_wstop_key", true));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0506_title);

			EditTextPreference editTextPreference3 = new EditTextPreference(aActivity);
			editTextPreference3.setSummary(sharedPreferences.getString("setteing_autopause_wstop_time_key", "4")
					+ PreferenceScreenSampleActivity.getStringResource(R.string.p0506_str01));
			editTextPreference3.setKey("setteing_autopause_wstop_time_key");
			editTextPreference3.setTitle(aTitle);
			EditText editText3 = editTextPreference3.getEditText();
			editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			InputFilter lengthF = new InputFilter.LengthFilter(2);
			editText3.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(editTextPreference3);
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}

		{
			// Each number field depends on its own checkbox: distance and waiting time on the
			// waiting box, the lost-signal time on the lonsting box and the stop time on the wstop
			// box. Each lookup is null-checked, so a row missing from the screen is skipped.
			Preference dependentPref = pPreferenceScreen.findPreference("setteing_autopause_waiting_dist_key");
			if (dependentPref != null) {
				dependentPref.setDependency("setteing_autopause_waiting_key");
			}

			dependentPref = pPreferenceScreen.findPreference("setteing_autopause_waiting_time_key");
			if (dependentPref != null) {
				dependentPref.setDependency("setteing_autopause_waiting_key");
			}
		}

		{
			Preference dependentPref2 = pPreferenceScreen.findPreference("setteing_autopause_losting_time_key");
			if (dependentPref2 != null) {
				dependentPref2.setDependency("setteing_autopause_lonsting_key");
			}
		}

		{
			Preference dependentPref = pPreferenceScreen.findPreference("setteing_autopause_wstop_time_key");
			if (dependentPref != null) {
				dependentPref.setDependency("setteing_autopause_wstop_key");
			}
		}

		return pPreferenceScreen;
	}

	/**
	 * Builds the advanced page: power saving, optional screen timeout info, lap screen and voice
	 * options, elevation tools, auto zoom and a reset row. Some defaults depend on
	 * TrapActivity.flag, and the timeout row appears only in ps_high mode.
	 */
	final PreferenceScreen createDeepSettingScreen(PreferenceScreen pPreferenceScreen) {
		PreferenceScreenSampleActivity.logDebug("[詳細設定]のスクリーンを生成します sub=" + pPreferenceScreen);

		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_deepsetting");

		String aKey;
		String aTitle;
		String aDialogTitle;

		// psMode decides both the selected list entry and whether the timeout row is shown;
		// onResume reads the same key to set the keep-screen-on flag.
		String psMode = sharedPreferences.getString("setteing_psmode_key", AppOptions.powerSaveKeys[0]);

		{
			String[] entries = AppOptions.powerSaveLabels;
			String[] entryValues = AppOptions.powerSaveKeys;
			aKey = "setteing_psmode_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0600_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0600_str01);

			int part1 = 0;
			try {
				int aCnt = 0;
				// No break, so the last matching key wins; with no match part1 stays 0, the first
				// mode.
				for (String aEV : entryValues) {
					if (aEV.equals(psMode)) {
						part1 = aCnt;
					}
					aCnt++;
				}
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			final ListPreference listPreference2 = new ListPreference(aActivity);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[part1]);
			listPreference2.setSummary(entries[part1]);

			pPreferenceScreen.addPreference(listPreference2);
		}

		// Only the ps_high mode shows the system screen timeout, because onResume lets the screen
		// turn off only in that mode.
		if ("ps_high".equals(psMode)) {
			aKey = "setteing_autosuspend_kakunin_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0601_title);

			final Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey(aKey);
			CtaPreference.setTitle(aTitle);

			try {
				// SCREEN_OFF_TIMEOUT is the system display timeout in milliseconds. getInt throws
				// SettingNotFoundException when it is missing, which selects the third summary; a
				// zero or negative value selects the first.
				int timeoutValue = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

				if (timeoutValue <= 0) {
					CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0601_str01));
				} else {
					CtaPreference.setSummary(
							RunnerUtils.formatTime(Long.valueOf(timeoutValue), 3) + PreferenceScreenSampleActivity.getStringResource(R.string.p0601_str02));
				}
			} catch (Exception ex) {
				CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0601_str03));
			}
			CtaPreference.setOnPreferenceClickListener(new DisplaySettingsDialogListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p_lightmode_str00);

			final Preference preferenceX = new Preference(aActivity);
			preferenceX.setKey("setteing_runninglight_key");
			preferenceX.setTitle(aTitle);
			// The key setteing_runninglight_key is the keyword onCreate maps to
			// createLightModeScreen.
			preferenceX.setOnPreferenceClickListener(new OpenLightModePlaneClickListener(this));

			pPreferenceScreen.addPreference(preferenceX);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0602_title);

			EditTextPreference editTextPreference3 = new EditTextPreference(aActivity);
			editTextPreference3.setSummary(
					sharedPreferences.getString("setteing_lapscreen_time_key", "10") + PreferenceScreenSampleActivity.getStringResource(R.string.p0602_str01));
			editTextPreference3.setKey("setteing_lapscreen_time_key");
			editTextPreference3.setTitle(aTitle);
			EditText editText3 = editTextPreference3.getEditText();
			editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			InputFilter lengthF = new InputFilter.LengthFilter(2);
			editText3.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(editTextPreference3);
		}

		{
			String[] entries = AppOptions.metricLabels;
			String[] entryValues = AppOptions.metricKeys;
			aKey = "setteing_laptts_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0603_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0603_str01);

			MultiSelectListPreferenceEx listPreference2 = new MultiSelectListPreferenceEx(aActivity);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);

			try {
				// The spoken lap items use the same multi-select pattern as the root page; a
				// failure leaves the row without values or summary.
				listPreference2.setValues(sharedPreferences.getStringSet("setteing_laptts_key", null));
				listPreference2.setSummary(joinSelectedEntries(listPreference2));
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			pPreferenceScreen.addPreference(listPreference2);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0604_title);

			final Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_voicesample_key");
			CtaPreference.setTitle(aTitle);
			String summaryText = PreferenceScreenSampleActivity.getStringResource(R.string.p0604_str01);
			// Non-Japanese locales get an extra sentence appended to the summary.
			if (!TrapActivity.japanese) {
				summaryText += PreferenceScreenSampleActivity.getStringResource(R.string.p0604_str02);
			}

			CtaPreference.setSummary(summaryText);
			CtaPreference.setOnPreferenceClickListener(new VoiceSampleClickListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			//音声の読み上げ速度
			String aTitleX = PreferenceScreenSampleActivity.getStringResource(R.string.p0604b_title);

			// The speech rate slider defaults to 50 when nothing is stored.
			final SeekBarPreference preference3 = new SeekBarPreference(aActivity);
			preference3.setKey("setteing_voice_rate_key");
			preference3.setDefaultValue(50);
			preference3.setTitle(aTitleX);

			preference3.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0604b_str01));
			pPreferenceScreen.addPreference(preference3);
		}

		{
			//スマートウォッチがスタートしたらボイスで発声
			aKey = "setteing_smartwatch_startvoice_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0605_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0605_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0605_str02));
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_smartwatch_startvoice_key", false));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		{
			//Wi-Fi接続
			aKey = "setteing_wifi_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0606_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0606_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0606_str02));
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_wifi_key", false));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0607_title);

			// The summary follows the stored flag; the row is a plain preference, so changing the
			// flag is left to its dialog listener.
			boolean elevationEnabled = sharedPreferences.getBoolean("setteing_getelevetion_key2", false);

			final Preference preference3 = new Preference(aActivity);
			preference3.setKey("setteing_getelevetion_key2");
			preference3.setTitle(aTitle);
			preference3.setSummary(elevationEnabled ? PreferenceScreenSampleActivity.getStringResource(R.string.p0607_str01)
					: PreferenceScreenSampleActivity.getStringResource(R.string.p0607_str02));
			preference3.setOnPreferenceClickListener(new OnlineElevationDialogListener(this));

			pPreferenceScreen.addPreference(preference3);
		}

		{
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0608_title);

			final Preference preference3X = new Preference(aActivity);
			preference3X.setKey("setteing_convelevetion_key");
			preference3X.setTitle(aTitle);
			preference3X.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0608_str01));
			preference3X.setOnPreferenceClickListener(new ElevationConvertClickListener(this));

			pPreferenceScreen.addPreference(preference3X);
		}

		{
			aKey = "setteing_as_laponly_key";

			// When nothing is stored, this box follows TrapActivity.flag.
			boolean defaultFlag = TrapActivity.flag;

			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0609_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0609_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0609_str02));
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_as_laponly_key", defaultFlag));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		if (TrapActivity.flag) {

		}

		{
			aKey = "setteing_wt_nosave_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0610_title);

			boolean defaultFlag = true;

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0610_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0610_str02));
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_wt_nosave_key", defaultFlag));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}

		{
			// The auto zoom default is index 1, or index 4 when TrapActivity.flag is set.
			int defX = 1;
			if (TrapActivity.flag) {
				defX = 4;
			}

			String[] entries = AppOptions.autoZoomLabels;
			String[] entryValues = AppOptions.autoZoomValues;
			aKey = "setteing_autozoom_key";
			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0611_title);
			aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0611_str01);

			int part1 = defX;
			try {
				// Values are compared as integers, so a stored 05 matches an entry 5. If the
				// stored value or an entry fails to parse, the exception leaves part1 at the
				// default index.
				String fs = sharedPreferences.getString("setteing_autozoom_key", entryValues[defX]);

				int aZoomValue = Integer.parseInt(fs);

				PreferenceScreenSampleActivity.logDebug("設定取得 " + aZoomValue + "回に1回");

				for (int aCnt = 0; aCnt < entryValues.length; aCnt++) {
					String aX = entryValues[aCnt];
					int aZ = Integer.parseInt(aX);
					if (aZ == aZoomValue) {
						part1 = aCnt;
						break;
					}
				}

			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			final ListPreference listPreference2 = new ListPreference(aActivity);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[part1]);
			listPreference2.setSummary(entries[part1]);

			pPreferenceScreen.addPreference(listPreference2);

			{
				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0612_title);

				final Preference clearSettingsPreference = new Preference(aActivity);
				clearSettingsPreference.setKey("setteing_clearsetting_key");
				clearSettingsPreference.setTitle(aTitle);

				// The reset row only opens the listener's dialog; nothing is cleared while the
				// page is built.
				clearSettingsPreference.setOnPreferenceClickListener(new ResetDataDialogListener(this));

				pPreferenceScreen.addPreference(clearSettingsPreference);
			}

		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}

		return pPreferenceScreen;
	}

	/**
	 * Builds the profile page: age, gender, weight, activity level, a summary of the activity
	 * records, icon, heart-rate and wheel-size rows and the yard/pound switch. String settings and
	 * int settings are read with different getters, matching how each key is stored.
	 */
	final PreferenceScreen createProfileScreen(PreferenceScreen pPreferenceScreen) {

		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_profile");

		String aKey;
		String aTitle;
		String aDialogTitle;

		//プロフィール
		{
			String aKeyX;
			String aTitleX;

			String tmpStrD;

			{
				aKeyX = "setteing_profile_age_key";
				aTitleX = PreferenceScreenSampleActivity.getStringResource(R.string.p0700_title);

				EditTextPreference CtaPreference = new EditTextPreference(aActivity);
				// The age is shown as stored with a unit suffix; input is limited to three
				// characters.
				CtaPreference.setSummary(sharedPreferences.getString(aKeyX, "30") + PreferenceScreenSampleActivity.getStringResource(R.string.p0700_str01));
				CtaPreference.setKey(aKeyX);
				CtaPreference.setTitle(aTitleX);

				EditText etDist = CtaPreference.getEditText();
				etDist.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				InputFilter lengthF = new InputFilter.LengthFilter(3);
				etDist.setFilters(new InputFilter[] { lengthF });

				pPreferenceScreen.addPreference(CtaPreference);
			}

			{
				String[] entries = AppOptions.genderLabels;
				String[] entryValues = AppOptions.genderValues;
				aKey = "setteing_profile_gender_key";
				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0701_title);
				aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0701_str01);

				int part1 = 0;
				try {
					String fs = sharedPreferences.getString("setteing_profile_gender_key", entryValues[0]);
					// The parsed gender value is the list index, default 0.
					part1 = Integer.parseInt(fs);
					PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + part1);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
				}

				final ListPreference listPreference2 = new ListPreference(aActivity);
				listPreference2.setKey(aKey);
				listPreference2.setTitle(aTitle);
				listPreference2.setDialogTitle(aDialogTitle);
				listPreference2.setEntries(entries);
				listPreference2.setEntryValues(entryValues);
				listPreference2.setDefaultValue(entryValues[part1]);
				listPreference2.setSummary(entries[part1]);

				pPreferenceScreen.addPreference(listPreference2);
			}

			{
				aKeyX = "setteing_profile_weight_key";
				aTitleX = PreferenceScreenSampleActivity.getStringResource(R.string.p0702_title);

				EditTextPreference preference3 = new EditTextPreference(aActivity);
				// The summary shows the weight through formatWeight in the chosen unit while the
				// stored text is unchanged. Input allows six characters, such as 123.45.
				tmpStrD = sharedPreferences.getString(aKeyX, String.format("%.2f", 70f));
				try {
					float weightValue = Float.parseFloat(tmpStrD);

					boolean unitFlag = sharedPreferences.getBoolean("setteing_yardpound_key", false);
					tmpStrD = RunnerUtils.formatWeight(weightValue, unitFlag);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("例外 e=" + e.getMessage());
				}

				preference3.setSummary(tmpStrD);
				preference3.setKey(aKeyX);
				preference3.setTitle(aTitleX);
				EditText etX = preference3.getEditText();
				etX.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				InputFilter lengthFA = new InputFilter.LengthFilter(6);
				etX.setFilters(new InputFilter[] { lengthFA });

				pPreferenceScreen.addPreference(preference3);
			}
			{
				String[] entries = AppOptions.activityLabels;
				String[] entryValues = AppOptions.activityValues;
				aKey = "setteing_profile_act_key";

				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0703_title);
				aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0703_str01);

				int part2 = 1;
				try {
					String fs = sharedPreferences.getString("setteing_profile_act_key", entryValues[1]);
					// The activity level index defaults to 1, the same default the root summary
					// uses.
					part2 = Integer.parseInt(fs);
					PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + part2);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
				}

				final ListPreference listPreference2 = new ListPreference(aActivity);
				listPreference2.setKey(aKey);
				listPreference2.setTitle(aTitle);
				listPreference2.setDialogTitle(aDialogTitle);
				listPreference2.setEntries(entries);
				listPreference2.setEntryValues(entryValues);
				listPreference2.setDefaultValue(entryValues[part2]);
				listPreference2.setSummary(entries[part2]);

				pPreferenceScreen.addPreference(listPreference2);
			}

			{
				//アクティビティ記録
				final String aKeyA = "setteing_act_record_key";
				String aTitleA = PreferenceScreenSampleActivity.getStringResource(R.string.p0704_title);

				final PreferenceExMaxLine CtaPreference = new PreferenceExMaxLine(aActivity);
				CtaPreference.setKey(aKeyA);
				CtaPreference.setTitle(aTitleA);

				String detailText = "";
				try {
					float walkingDist = Float.parseFloat(sharedPreferences.getString("setteing_act_walking_dist_key", "0"));
					float runningDist = Float.parseFloat(sharedPreferences.getString("setteing_act_running_dist_key", "0"));
					float cyclingDist = Float.parseFloat(sharedPreferences.getString("setteing_act_cycling_dist_key", "0"));

					long walkingTime = Long.parseLong(sharedPreferences.getString("setteing_act_walking_time_key", "0"));
					long runningTime = Long.parseLong(sharedPreferences.getString("setteing_act_running_time_key", "0"));
					long cyclingTime = Long.parseLong(sharedPreferences.getString("setteing_act_cycling_time_key", "0"));

					boolean isYardPound = sharedPreferences.getBoolean("setteing_yardpound_key", false);
					// The format takes eleven values: total distance and time, then count,
					// distance and time for walking, running and cycling in that order. Any parse
					// error leaves detailText empty.
					detailText = String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0704_str01),
							RunnerUtils.formatDistanceUnit(walkingDist + runningDist + cyclingDist, 0, isYardPound),
							RunnerUtils.formatTime(walkingTime + runningTime + cyclingTime, 2),
							Integer.parseInt(sharedPreferences.getString("setteing_act_walking_num_key", "0")),
							RunnerUtils.formatDistanceUnit(walkingDist, 0, isYardPound),
							RunnerUtils.formatTime(walkingTime, 2),
							Integer.parseInt(sharedPreferences.getString("setteing_act_running_num_key", "0")),
							RunnerUtils.formatDistanceUnit(runningDist, 0, isYardPound),
							RunnerUtils.formatTime(runningTime, 2),
							Integer.parseInt(sharedPreferences.getString("setteing_act_cycling_num_key", "0")),
							RunnerUtils.formatDistanceUnit(cyclingDist, 0, isYardPound),
							RunnerUtils.formatTime(cyclingTime, 2)
					);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
				}

				String inputText = detailText;

				SpannableString spannableString = RunnerUtils.createSizedText(inputText,
						PreferenceScreenSampleActivity.getStringResource(R.string.p0704_str02), 1.5f, 2);
				if (spannableString != null) {
					CtaPreference.setSummary(spannableString);
				} else {
					CtaPreference.setSummary(inputText);
				}

				// The key setteing_act_record_key is the keyword onCreate maps to
				// createRecordScreen.
				CtaPreference.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

				pPreferenceScreen.addPreference(CtaPreference);
			}
			{
				String[] entries = AppOptions.profileIconLabels;
				String[] entryValues = AppOptions.profileIconValues;
				aKey = "setteing_profile_icon_key";

				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0705_title);
				aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0705_str01);

				int part2 = 0;
				try {
					String fs = sharedPreferences.getString("setteing_profile_icon_key", entryValues[0]);
					part2 = Integer.parseInt(fs);
					PreferenceScreenSampleActivity.logDebug("設定取得 aCnt=" + part2);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
				}

				final ListPreference listPreference2 = new ListPreference(aActivity);
				listPreference2.setKey(aKey);
				listPreference2.setTitle(aTitle);
				listPreference2.setDialogTitle(aDialogTitle);
				listPreference2.setEntries(entries);
				listPreference2.setEntryValues(entryValues);
				listPreference2.setDefaultValue(entryValues[part2]);
				listPreference2.setSummary(entries[part2]);

				pPreferenceScreen.addPreference(listPreference2);
			}

			{
				//CULの実行
				final String aKeyA = "setteing_ble_cul_hr_key";
				String aTitleA = PreferenceScreenSampleActivity.getStringResource(R.string.p0706_title);

				final Preference CtaPreference = new Preference(aActivity);
				CtaPreference.setKey(aKeyA);
				CtaPreference.setTitle(aTitleA);
				CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0706_str01));

				CtaPreference.setOnPreferenceClickListener(new ProfileDialogListener(this));

				pPreferenceScreen.addPreference(CtaPreference);
			}

			{
				//最大心拍数
				final String aKeyA = "setteing_ble_maxhr_key";
				String aTitleA = PreferenceScreenSampleActivity.getStringResource(R.string.p0707_title);

				final Preference CtaPreference = new Preference(aActivity);
				CtaPreference.setKey(aKeyA);
				CtaPreference.setTitle(aTitleA);

				// The heart-rate limits are stored as ints under separate _num_ keys, not as
				// strings like most settings here; the defaults are 190 for the maximum and 67 for
				// the minimum.
				int value = sharedPreferences.getInt("setteing_ble_maxhr_num_key", 190);
				CtaPreference.setSummary(String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0707_str01), value));
				CtaPreference.setOnPreferenceClickListener(new MaxHrDialogListener(this));

				pPreferenceScreen.addPreference(CtaPreference);
			}

			{
				//最低心拍数
				final String aKeyA = "setteing_ble_minhr_key";
				String aTitleA = PreferenceScreenSampleActivity.getStringResource(R.string.p0708_title);

				final Preference CtaPreference = new Preference(aActivity);
				CtaPreference.setKey(aKeyA);
				CtaPreference.setTitle(aTitleA);

				int value = sharedPreferences.getInt("setteing_ble_minhr_num_key", 67);
				CtaPreference.setSummary(String.format(PreferenceScreenSampleActivity.getStringResource(R.string.p0708_str01), value));
				CtaPreference.setOnPreferenceClickListener(new MinHeartRateClickListener(this));

				pPreferenceScreen.addPreference(CtaPreference);
			}

			{
				//ホイールのサイズの設定
				final String aKeyA = "setteing_ble_tire_size_key";
				String aTitleA = PreferenceScreenSampleActivity.getStringResource(R.string.p0709_title);

				final Preference CtaPreference = new Preference(aActivity);
				CtaPreference.setKey(aKeyA);
				CtaPreference.setTitle(aTitleA);

				int value = 0;
				// getInt throws ClassCastException if the key holds another type; value then stays
				// 0 and the summary shows 0mm. Otherwise the default is 2200.
				try {
					value = sharedPreferences.getInt("setteing_ble_tire_size_data_key", 2200);
				} catch (Exception e) {
				}

				CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0709_str01) + value + "mm");
				CtaPreference.setOnPreferenceClickListener(new TireSizeInputListener(this));

				pPreferenceScreen.addPreference(CtaPreference);
			}

			{
				aKey = "setteing_yardpound_key";
				aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0702b_title);

				boolean defaultFlag = false;

				final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
				checkBoxPreference.setKey(aKey);
				checkBoxPreference.setTitle(aTitle);
				checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0702b_str01));
				checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0702b_str02));
				// The unit switch defaults to off, and every unit-aware summary in this class
				// reads the same key.
				checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_yardpound_key", defaultFlag));

				pPreferenceScreen.addPreference(checkBoxPreference);
			}
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}
		return pPreferenceScreen;
	}

	/**
	 * Builds the activity record page. Counts are plain text fields on their stored keys, while
	 * each distance is a clickable row whose key ends in dist2 and whose summary is read from the
	 * matching dist key. The distance listeners get the unit flag read when the page is built.
	 */
	final PreferenceScreen createRecordScreen(PreferenceScreen pPreferenceScreen) {
		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		boolean ydszFlag = sharedPreferences.getBoolean("setteing_yardpound_key", false);

		pPreferenceScreen.setKey("page_of_record");
		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0800_title);

			EditTextPreference CtaPreference = new EditTextPreference(aActivity);
			CtaPreference.setSummary(
					sharedPreferences.getString("setteing_act_walking_num_key", "0") + PreferenceScreenSampleActivity.getStringResource(R.string.p0800_str01));
			CtaPreference.setKey("setteing_act_walking_num_key");
			CtaPreference.setTitle(aTitle);

			EditText etDist = CtaPreference.getEditText();
			etDist.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// Counts accept up to ten characters.
			InputFilter lengthF = new InputFilter.LengthFilter(10);
			etDist.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			final String aKeyX = "setteing_act_walking_dist2_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0801_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey(aKeyX);
			CtaPreference.setTitle(aTitle);

			// An unparseable stored distance leaves the summary as the text invalid data.
			String aGetVAl = sharedPreferences.getString("setteing_act_walking_dist_key", "0");
			String dispDistance = "invalid data";
			try {
				dispDistance = RunnerUtils.formatDistanceUnit(Float.parseFloat(aGetVAl), 0, ydszFlag);
			} catch (Exception ex) {

			}

			CtaPreference.setSummary(dispDistance);
			// The unit flag is captured when the page is built; if it changes, this listener keeps
			// the old value until onResume rebuilds the page.
			CtaPreference.setOnPreferenceClickListener(new WalkingDistanceInputListener(this, ydszFlag));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0802_title);

			EditTextPreference CtaPreference = new EditTextPreference(aActivity);
			CtaPreference.setSummary(
					sharedPreferences.getString("setteing_act_running_num_key", "0") + PreferenceScreenSampleActivity.getStringResource(R.string.p0802_str01));
			CtaPreference.setKey("setteing_act_running_num_key");
			CtaPreference.setTitle(aTitle);

			EditText etDist = CtaPreference.getEditText();
			etDist.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			InputFilter lengthF = new InputFilter.LengthFilter(10);
			etDist.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			final String aKeyX = "setteing_act_running_dist2_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0803_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey(aKeyX);
			CtaPreference.setTitle(aTitle);

			String aGetVAl = sharedPreferences.getString("setteing_act_running_dist_key", "0");
			String dispDistance = "invalid data";
			try {
				dispDistance = RunnerUtils.formatDistanceUnit(Float.parseFloat(aGetVAl), 0, ydszFlag);
			} catch (Exception ex) {

			}

			CtaPreference.setSummary(dispDistance);
			CtaPreference.setOnPreferenceClickListener(new RunningDistanceInputListener(this, ydszFlag));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0804_title);

			EditTextPreference CtaPreference = new EditTextPreference(aActivity);
			CtaPreference.setSummary(
					sharedPreferences.getString("setteing_act_cycling_num_key", "0") + PreferenceScreenSampleActivity.getStringResource(R.string.p0804_str01));
			CtaPreference.setKey("setteing_act_cycling_num_key");
			CtaPreference.setTitle(aTitle);

			EditText etDist = CtaPreference.getEditText();
			etDist.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			InputFilter lengthF = new InputFilter.LengthFilter(10);
			etDist.setFilters(new InputFilter[] { lengthF });

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			final String aKeyX = "setteing_act_cycling_dist2_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0805_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey(aKeyX);
			CtaPreference.setTitle(aTitle);

			String aGetVAl = sharedPreferences.getString("setteing_act_cycling_dist_key", "0");
			String dispDistance = "invalid data";
			try {
				dispDistance = RunnerUtils.formatDistanceUnit(Float.parseFloat(aGetVAl), 0, ydszFlag);
			} catch (Exception ex) {

			}

			CtaPreference.setSummary(dispDistance);
			CtaPreference.setOnPreferenceClickListener(new CyclingDistanceInputListener(this, ydszFlag));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			final String aKeyX = "setteing_act_record_reset_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0806_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey(aKeyX);
			CtaPreference.setTitle(aTitle);
			CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0806_str01));
			// Resetting and recalculating both go through listeners; building the page changes no
			// stored values.
			CtaPreference.setOnPreferenceClickListener(new ResetStatsDialogListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			final String aKeyX = "setteing_act_record_culculate_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0807_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey(aKeyX);
			CtaPreference.setTitle(aTitle);
			CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0807_str01));
			CtaPreference.setOnPreferenceClickListener(new CalculateRecordConfirmListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}

		return pPreferenceScreen;
	}

	/**
	 * Builds one row per item in ServiceHelper.items, titled and summarized from the item's
	 * fields. The summary and the click behavior depend on whether the item is bought.
	 */
	private PreferenceScreen createShopScreen(PreferenceScreen pPreferenceScreen) {
		PreferenceScreenSampleActivity.logDebug("SHOP画面を生成します");
		Activity aActivity = getActivity();

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_shop");

		String aKeyX;
		String aTitleX;

		String tmpStrD;

		for (int aLoop1 = 0; aLoop1 < ServiceHelper.items.length; aLoop1++) {
			ServiceHelper aCE = ServiceHelper.items[aLoop1];

			// Example: itemId 3 gives key setteing_shop_item001_key3.
			aKeyX = "setteing_shop_item001_key" + aCE.itemId;
			aTitleX = aCE.title;

			tmpStrD = aCE.unboughtSummary;
			if (aCE.bought) {
				tmpStrD = aCE.boughtSummary;
			}

			PreferenceScreenSampleActivity.logDebug("購入ボタンの生成 aCE.title=" + aCE.title + " aCE.buyedflag=" + aCE.bought);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey(aKeyX);
			CtaPreference.setTitle(aTitleX);
			CtaPreference.setSummary(tmpStrD);

			// A bought item gets no click listener, so tapping it does nothing; an unbought one
			// opens the purchase flow through its listener.
			if (aCE.bought) {
				CtaPreference.setOnPreferenceClickListener(null);
			} else {
				CtaPreference.setOnPreferenceClickListener(new PurchaseButtonClickListener(this));
			}
			pPreferenceScreen.addPreference(CtaPreference);
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}
		return pPreferenceScreen;

	}

	/**
	 * Builds the running light page: a mode list and three color pickers whose defaults come from
	 * AppOptions.
	 */
	final PreferenceScreen createLightModeScreen(PreferenceScreen pPreferenceScreen) {
		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_lightmode");
		{
			String lightMode = sharedPreferences.getString("setteing_ltmode_key", AppOptions.lightModeKeys[0]);

			String[] entries = AppOptions.lightLabels;
			String[] entryValues = AppOptions.lightModeKeys;

			final String aKeyX = "setteing_ltmode_key";
			String aTitleX = PreferenceScreenSampleActivity.getStringResource(R.string.p_lightmode_str01);
			String aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0600_str01);

			int part1 = 0;
			try {
				int aCnt = 0;
				// No break, so the last matching key wins; with no match the first mode is
				// selected.
				for (String aEV : entryValues) {
					if (aEV.equals(lightMode)) {
						part1 = aCnt;
					}
					aCnt++;
				}
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			final ListPreference listPreference2 = new ListPreference(aActivity);
			listPreference2.setKey(aKeyX);
			listPreference2.setTitle(aTitleX);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			listPreference2.setDefaultValue(entryValues[part1]);
			listPreference2.setSummary(entries[part1]);

			pPreferenceScreen.addPreference(listPreference2);
		}
		{

			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p_lightmode_str02);
			final ColorPickerPreference colorPreference4 = new ColorPickerPreference(aActivity, AppOptions.pinkColor);
			colorPreference4.setKey("setteing_ltmode_color1_key");
			colorPreference4.setTitle(aTitle);

			pPreferenceScreen.addPreference(colorPreference4);

			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p_lightmode_str03);
			final ColorPickerPreference colorPreference5 = new ColorPickerPreference(aActivity, AppOptions.blackColor);
			colorPreference5.setKey("setteing_ltmode_color2_key");
			colorPreference5.setTitle(aTitle);

			pPreferenceScreen.addPreference(colorPreference5);

			aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p_lightmode_str04);
			final ColorPickerPreference colorPreference6 = new ColorPickerPreference(aActivity, AppOptions.limeColor);
			colorPreference6.setKey("setteing_ltmode_color3_key");
			colorPreference6.setTitle(aTitle);

			pPreferenceScreen.addPreference(colorPreference6);
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}
		return pPreferenceScreen;
	}

	/**
	 * Builds the smartwatch page: a sync switch, the wear actions, a row for watch page 200 and an
	 * end-sync switch. After installation the other three rows depend on the sync switch.
	 */
	private PreferenceScreen createSmartWatchScreen(PreferenceScreen pPreferenceScreen) {
		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}
		pPreferenceScreen.setKey("page_of_smartwatch");

		{
			String aKey = "setteing_smartwatch_sync_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0900_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0900_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0900_str02));
			// Sync defaults to on, so the dependent rows start enabled.
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_smartwatch_sync_key", true));

			pPreferenceScreen.addPreference(checkBoxPreference);
		}
		{
			String[] entries = AppOptions.wearActionLabels;
			String[] entryValues = AppOptions.wearActionKeys;
			String aKey = "setteing_wearaction_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0901_title);
			String aDialogTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0901_str01);

			MultiSelectListPreferenceEx listPreference2 = new MultiSelectListPreferenceEx(aActivity);
			listPreference2.setKey(aKey);
			listPreference2.setTitle(aTitle);
			listPreference2.setDialogTitle(aDialogTitle);
			listPreference2.setEntries(entries);
			listPreference2.setEntryValues(entryValues);
			try {

				listPreference2.setValues(sharedPreferences.getStringSet("setteing_wearaction_key", null));
				listPreference2.setSummary(joinSelectedEntries(listPreference2));
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("設定値のパースに失敗しました" + e.getMessage());
			}

			pPreferenceScreen.addPreference(listPreference2);
		}

		{
			// The key setting_pagesetteing_ofpage200 starts with the prefix onCreate parses, so it
			// opens createPageSettingScreen in watch mode.
			int aPageNO = 200;

			String aPrefix = "setting_pagesetteing" + "_ofpage" + aPageNO;
			String aTitleX = PreferenceScreenSampleActivity.getStringResource(R.string.p0902_title);

			PreferenceScreenSampleActivity.logDebug(aTitleX + "を作ります");

			Preference preferenceN = new Preference(aActivity);
			preferenceN.setOnPreferenceClickListener(new OpenPlaneClickListener(this));

			preferenceN.setKey(aPrefix);
			preferenceN.setTitle(aTitleX);

			PreferenceScreenSampleActivity.logDebug(aTitleX + "を設定に追加");
			preferenceN.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p0902_str01));
			pPreferenceScreen.addPreference(preferenceN);

		}
		{
			String aKey = "setteing_smartwatch_end_sync_key";
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p0903_title);

			final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(aActivity);
			checkBoxPreference.setKey(aKey);
			checkBoxPreference.setTitle(aTitle);
			checkBoxPreference.setSummaryOn(PreferenceScreenSampleActivity.getStringResource(R.string.p0903_str01));
			checkBoxPreference.setSummaryOff(PreferenceScreenSampleActivity.getStringResource(R.string.p0903_str02));
			checkBoxPreference.setChecked(sharedPreferences.getBoolean("setteing_smartwatch_end_sync_key", true));

			pPreferenceScreen.addPreference(checkBoxPreference);

		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}
		{

			// The three lookups run after installation and are null-checked; together they grey
			// out every other row on this page when sync is off.
			Preference dependentPref2 = pPreferenceScreen.findPreference("setteing_wearaction_key");
			if (dependentPref2 != null) {
				dependentPref2.setDependency("setteing_smartwatch_sync_key");
			}
		}

		{

			Preference dependentPref2 = pPreferenceScreen.findPreference("setting_pagesetteing" + "_ofpage" + 200);
			if (dependentPref2 != null) {
				dependentPref2.setDependency("setteing_smartwatch_sync_key");
			}
		}

		{
			Preference dependentPref2 = pPreferenceScreen.findPreference("setteing_smartwatch_end_sync_key");
			if (dependentPref2 != null) {
				dependentPref2.setDependency("setteing_smartwatch_sync_key");
			}
		}
		return pPreferenceScreen;
	}

	/**
	 * Builds the BLE device page: pairing scan, search, the connections BleCompat holds, clearing
	 * them, two saved device slots and help. The connection summary marks the current device and
	 * falls back to fixed texts when the list is empty or reading it fails.
	 */
	final PreferenceScreen createBleDeviceScreen(PreferenceScreen pPreferenceScreen) {
		PreferenceScreenSampleActivity.logDebug("[BLEデバイス]のスクリーンを生成します sub=" + pPreferenceScreen);

		Activity aActivity = getActivity();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aActivity);

		boolean createFlag = false;

		if (pPreferenceScreen == null) {
			createFlag = true;
			pPreferenceScreen = getPreferenceManager().createPreferenceScreen(aActivity);
		} else {
			pPreferenceScreen.removeAll();
		}

		pPreferenceScreen.setKey("page_of_bledevice");

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p1000_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_ble_selectofpair_key");
			CtaPreference.setTitle(aTitle);
			CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1000_str01));
			// The pairing listener gets the activity as well as the fragment.
			CtaPreference.setOnPreferenceClickListener(new BlePairingScanListener(this, aActivity));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p1001_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_ble_search_key");
			CtaPreference.setTitle(aTitle);
			CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1001_str01));
			CtaPreference.setOnPreferenceClickListener(new BleFindingClickListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			//接続中のデバイス
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p1002_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_ble_c_device_key");
			CtaPreference.setTitle(aTitle);

			String connectedText = "";
			try {
				PreferenceScreenSampleActivity.logDebug("接続中のデバイスリストを取得します BluetoothProfile.GATT ");
				// getConnectedDevices is only logged; the summary below is built from BleCompat's
				// own list. Any failure here is logged and ignored.
				List<BluetoothDevice> connectedDevices = BleCompat.getManager().getConnectedDevices(BluetoothProfile.GATT);
				PreferenceScreenSampleActivity.logDebug("aList.size()=" + connectedDevices.size());
				for (BluetoothDevice connectedDevice : connectedDevices) {
					PreferenceScreenSampleActivity.logDebug("接続中(GATT):" + connectedDevice.getName());
				}
			} catch (Exception e) {
				PreferenceScreenSampleActivity.logDebug("error e.getMessage()=" + e.getMessage());
			}

			// The size is logged inside a try because the list may be null, and calling size on
			// null throws.
			ArrayList<BleDeviceConnection> connectionList = BleCompat.getDeviceList();
			try {
				PreferenceScreenSampleActivity.logDebug("aDCList=" + connectionList);
				PreferenceScreenSampleActivity.logDebug("aDCList size=" + connectionList.size());
			} catch (Exception e) {
			}

			BleDeviceConnection currentConnection = BleCompat.getCurrentDevice();
			// A null or empty list leaves the summary at the no-device text.
			if (connectionList != null && connectionList.size() > 0) {
				try {
					for (BleDeviceConnection connection : connectionList) {
						PreferenceScreenSampleActivity.logDebug("a=" + connection);
						PreferenceScreenSampleActivity.logDebug("a.mDevice=" + connection.device);
						if (connection != null && connection.device != null) {
							String name = connection.device.getName();
							String address = connection.device.getAddress();
							// 現在選択中のデバイスに印を付ける
							if (currentConnection != null && currentConnection.device == connection.device) {
								// The comparison is by BluetoothDevice reference, not by address.
								connectedText += "(*)";
							}
							// Each connection adds one line of name, address and GATT object
							// joined by underscores.
							connectedText += name + "_" + address + "_" + connection.gatt + "\n";
						}
					}
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("例外 e=" + e.getMessage());
					// If the loop throws partway, the lines already built stay and the error text
					// is appended after them.
					connectedText += PreferenceScreenSampleActivity.getStringResource(R.string.p1002_str02);
				}
			} else {
				connectedText = "" + PreferenceScreenSampleActivity.getStringResource(R.string.p1002_str01);
			}

			CtaPreference.setSummary(connectedText);
			CtaPreference.setOnPreferenceClickListener(new ConnectedDeviceClickListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p1003_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_ble_d_device_key");
			CtaPreference.setTitle(aTitle);
			CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1003_str01));
			CtaPreference.setOnPreferenceClickListener(new ClearDeviceListClickListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p1004_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_ble_save_device_key");
			CtaPreference.setTitle(aTitle);

			// A null address selects the not-saved summary, so what a never-saved slot shows
			// depends on AppOptions.savedDeviceDefault.
			String savedAddress = sharedPreferences.getString("setteing_ble_saveddevice_address_key", AppOptions.savedDeviceDefault);
			String savedName = sharedPreferences.getString("setteing_ble_saveddevice_dname_key", AppOptions.savedDeviceDefault);
			if (savedAddress == null) {
				CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str01));
			} else {
				CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str02) + "\nname:" + savedName
						+ "\naddr:" + savedAddress);
			}
			CtaPreference.setOnPreferenceClickListener(new FirstDevicePreferenceClickListener(this, aActivity));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p1005_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_ble_save_device2_key");
			CtaPreference.setTitle(aTitle);

			// The second slot repeats the first with its own keys, default and listener.
			String savedAddress = sharedPreferences.getString("setteing_ble_saveddevice2_address_key", AppOptions.savedDevice2Default);
			String savedName = sharedPreferences.getString("setteing_ble_saveddevice2_dname_key", AppOptions.savedDevice2Default);
			if (savedAddress == null) {
				CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str01));
			} else {
				CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str02) + "\nname:" + savedName
						+ "\naddr:" + savedAddress);
			}
			CtaPreference.setOnPreferenceClickListener(new SecondDevicePreferenceClickListener(this, aActivity));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		{
			String aTitle = PreferenceScreenSampleActivity.getStringResource(R.string.p1006_title);

			Preference CtaPreference = new Preference(aActivity);
			CtaPreference.setKey("setteing_ble_help_key");
			CtaPreference.setTitle(aTitle);
			CtaPreference.setSummary(PreferenceScreenSampleActivity.getStringResource(R.string.p1006_str01));
			CtaPreference.setOnPreferenceClickListener(new BleHelpClickListener(this));

			pPreferenceScreen.addPreference(CtaPreference);
		}

		if (createFlag) {
			setPreferenceScreen(pPreferenceScreen);
		}

		return pPreferenceScreen;
	}

	/**
	 * Shows the names from BleCompat.getDeviceNames in an item dialog; the tapped position goes to
	 * DeviceSelectedClickListener. The show listener is attached before show, so it runs when the
	 * dialog appears.
	 */
	public void showDeviceListDialog() {
		Activity activity = getActivity();

		String[] deviceNames = (String[]) BleCompat.getDeviceNames().toArray(new String[0]);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(PreferenceScreenSampleActivity.getStringResource(R.string.t004_str01));

		builder.setItems(deviceNames, new DeviceSelectedClickListener(this, activity));
		AlertDialog dialog = builder.create();

		dialog.setOnShowListener(new DeviceListShowListener(this));

		dialog.show();
	}

	/**
	 * Issues one BLE request on the current connection, chosen by bleCommandMode, and returns true
	 * only when the switch completes. It returns false without a request when there is no current
	 * connection or GATT object, for mode 6, when a needed characteristic or descriptor is missing
	 * (after posting a message to handler), or when notification registration fails. GATT calls
	 * complete asynchronously, so true means the request was handed to the stack.
	 */
	public boolean sendBleCommand() {
		boolean sent = false;

		BleDeviceConnection dc = BleCompat.getCurrentDevice();

		if (dc == null) {
			PreferenceScreenSampleActivity.logDebug("dcがnullなのでコマンド発行できません。");
		} else if (dc.gatt == null) {
			PreferenceScreenSampleActivity.logDebug("接続されていないのでコマンド発行できません。");
		} else {
			// Every mode, including 6 and unknown ones, calls resetStatistics and setDataReceived(false)
			// first. Only mode 7 calls setDataReceived(true) again before writing.
			BleCompat.resetStatistics();
			BleCompat.setDataReceived(false);

			switch (bleCommandMode) {
			case 0: {
				// Mode 0 reads the battery level once; the value arrives later through the GATT
				// read callback.
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.batteryServiceUuid, AppOptions.batteryLevelUuid);

				if (characteristic != null) {
					PreferenceScreenSampleActivity.logDebug("BLE バッテリーの取得を開始します");
					dc.gatt.readCharacteristic(characteristic);
				} else {
					handler.post(new ShowNoBatteryLevelRunnable(this));
					return sent;
				}

			}
				break;
			case 1: {

				// Mode 1 reads the body sensor location of the heart-rate service.
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.heartRateServiceUuid, AppOptions.bodySensorLocationUuid);

				if (characteristic != null) {
					PreferenceScreenSampleActivity.logDebug("BLE ハートレート01の取得を開始します");
					dc.gatt.readCharacteristic(characteristic);
				} else {
					handler.post(new ShowNoBodySensorLocationRunnable(this));
					return sent;
				}
			}
				break;
			case 2: {
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.heartRateServiceUuid, AppOptions.heartRateMeasurementUuid);

				if (characteristic != null) {
					PreferenceScreenSampleActivity.logDebug("BLE ハートレート00の取得を開始します");
					// setCharacteristicNotification enables local delivery, and the descriptor
					// under the fixed UUID is written with ENABLE_NOTIFICATION_VALUE so the device
					// starts sending. The write is issued before registered is checked, so on
					// failure it has still been sent and only the state and the return value
					// differ. Modes 3, 8 and 9 follow the same steps.
					boolean registered = dc.gatt.setCharacteristicNotification(characteristic, true);
					PreferenceScreenSampleActivity.logDebug("BLE ハートレート00の取得を開始のregistered=" + registered);
					UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);

					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					dc.gatt.writeDescriptor(descriptor);

					if (registered) {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTERED);
					} else {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTER_FAILED1);
						return sent;
					}
				} else {
					handler.post(new ShowNoHeartRateMeasurementRunnable(this));
					return sent;
				}
			}
				break;
			case 3: {
				// Mode 3 subscribes to measurements of the cycling speed and cadence service.
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.cyclingSpeedCadenceServiceUuid, AppOptions.cscMeasurementUuid);

				if (characteristic != null) {
					boolean registered = dc.gatt.setCharacteristicNotification(characteristic, true);
					UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					dc.gatt.writeDescriptor(descriptor);

					if (registered) {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTERED);
					} else {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTER_FAILED1);
						return sent;
					}

				} else {
					handler.post(new ShowNoCscMeasurementRunnable(this));
					return sent;
				}
			}
				break;
			case 4: {
				// Modes 4 and 5 read the feature and sensor location characteristics of the
				// cycling service.
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.cyclingSpeedCadenceServiceUuid, AppOptions.cscFeatureUuid);

				if (characteristic != null) {
					PreferenceScreenSampleActivity.logDebug("BLE CSC機能の取得を開始します");
					dc.gatt.readCharacteristic(characteristic);
				} else {
					handler.post(new ShowNoCscFeatureRunnable(this));
					return sent;
				}
			}
				break;
			case 5: {
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.cyclingSpeedCadenceServiceUuid, AppOptions.sensorLocationUuid);

				if (characteristic != null) {
					PreferenceScreenSampleActivity.logDebug("BLE CSC機能の取得を開始します");
					dc.gatt.readCharacteristic(characteristic);
				} else {
					handler.post(new ShowNoSensorLocationRunnable(this));
					return sent;
				}
			}
				break;
			case 6:
				return sent;
			case 7: {
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.immediateAlertServiceUuid, AppOptions.alertLevelUuid);

				if (characteristic != null) {
					BleCompat.setDataReceived(true);
					byte[] valueV = new byte[1];
					// Example: cycleIndex 7 writes the single byte 1, so successive cycles step
					// through levels 0, 1 and 2.
					int value = cycleIndex % 3;
					valueV[0] = (byte) value;
					characteristic.setValue(valueV);
					dc.gatt.writeCharacteristic(characteristic);
				} else {
					handler.post(new ShowNoAlertLevelRunnable(this));
					return sent;
				}
			}
				break;
			case 8: {
				// Mode 8 subscribes to the battery level status characteristic rather than reading
				// the level once.
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.batteryServiceUuid, AppOptions.batteryLevelStatusUuid);

				if (characteristic != null) {
					boolean registered = dc.gatt.setCharacteristicNotification(characteristic, true);
					UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);

					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					dc.gatt.writeDescriptor(descriptor);

					if (registered) {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTERED);
					} else {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTER_FAILED1);
						return sent;
					}

				} else {
					handler.post(new ShowNoBatteryLevelStatusRunnable(this));
					return sent;
				}
			}
				break;
			case 9: {
				// Mode 9 subscribes to the sensor info characteristic of the service named 1896 in
				// AppOptions.
				BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.serviceUuid1896, AppOptions.sensorInfoUuid);

				if (characteristic != null) {
					boolean registered = dc.gatt.setCharacteristicNotification(characteristic, true);
					UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);

					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					dc.gatt.writeDescriptor(descriptor);

					if (registered) {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTERED);
					} else {
						dc.setState(BleConnectionState.NOTIFICATION_REGISTER_FAILED1);
						return sent;
					}

				} else {
					handler.post(new ShowNoSensorInfoRunnable(this));
					return sent;
				}
			}
				break;
			// Modes 10 and 11 share one path and differ only in the vendor characteristic. Only
			// this path checks the descriptor for null before writing, posting a message when it
			// is missing.
			case 10:
			case 11: {
				BluetoothGattCharacteristic characteristic;
				if (bleCommandMode == 10) {
					characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.vendorServiceUuidA, AppOptions.vendorCharacteristicUuidB);
				} else {
					characteristic = BleCompat.getCharacteristic(dc.gatt, AppOptions.vendorServiceUuidA, AppOptions.vendorCharacteristicUuidC);
				}

				if (characteristic != null) {
					boolean registered = dc.gatt.setCharacteristicNotification(characteristic, true);
					UUID uuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);

					if (descriptor != null) {
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						dc.gatt.writeDescriptor(descriptor);

						if (registered) {
							dc.setState(BleConnectionState.NOTIFICATION_REGISTERED);
						} else {
							dc.setState(BleConnectionState.NOTIFICATION_REGISTER_FAILED1);
							return sent;
						}
					} else {
						handler.post(new ShowNoVendorDescriptorRunnable(this));
						return sent;
					}

				} else {
					handler.post(new DescriptorNullMessageRunnable(this));
					return sent;
				}
			}
				break;
			// An unhandled mode issues no request yet still ends with sent set to true.
			default:
				break;
			}
			sent = true;
		}

		return sent;
	}

	/**
	 * Creates the handler first, then builds the page named by the intent's openplane extra; a
	 * missing or unknown keyword finishes the hosting activity. Only the page, tag and auto-pause
	 * branches catch errors, and they also finish the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();

		// The hosting activity passes the page keyword in this extra; without it there is nothing
		// to show.
		String keyword = getActivity().getIntent().getStringExtra("openplane");
		PreferenceScreenSampleActivity.logDebug("設定画面の開始 keyword=" + keyword);
		if (keyword == null) {
			getActivity().finish();
		} else {
			// The screen is tracked under SA_PS_ followed by the keyword, before any page is
			// built.
			TrapActivity.trackScreen("SA_PS_" + keyword);

			if ("page_of_root".equals(keyword)) {
				createRootScreen(null);
			} else if ("setteing_dispsetting_key".equals(keyword)) {
				createDispSettingScreen(null);
			} else if ("setteing_deepsetting_key".equals(keyword)) {
				createDeepSettingScreen(null);
			} else if ("setteing_profile_key".equals(keyword)) {
				createProfileScreen(null);
			} else if ("setteing_act_record_key".equals(keyword)) {
				createRecordScreen(null);
			} else if ("setteing_ouen_key".equals(keyword)) {
				createOuenScreen(null);
			} else if ("setteing_runninglight_key".equals(keyword)) {
				createLightModeScreen(null);
			} else if ("setteing_smartwatch_key".equals(keyword)) {
				createSmartWatchScreen(null);
			} else if ("setteing_ble_device_key".equals(keyword)) {
				createBleDeviceScreen(null);
			} else if (keyword.startsWith("setting_pagesetteing_ofpage")) {
				try {
					String[] splited = keyword.split("_ofpage");
					int aPageNO = Integer.parseInt(splited[1]);
					PreferenceScreenSampleActivity.logDebug("aPageNO=" + aPageNO);

					createPageSettingScreen(null, aPageNO);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("スクリーン生成失敗 :" + e.getMessage());
					getActivity().finish();
				}
			} else if (keyword.startsWith("setteing_tagid_ofpage")) {
				try {
					// Example: setteing_tagid_ofpage0_oftag1 leaves 0_oftag1 after the first
					// split, which splits into page 0 and tag 1.
					String keywordOnly = keyword.split("_ofpage")[1];
					String[] splitedB = keywordOnly.split("_oftag");

					int aPageNO = Integer.parseInt(splitedB[0]);
					int aTagNO = Integer.parseInt(splitedB[1]);
					PreferenceScreenSampleActivity.logDebug("aPageNO=" + aPageNO + " aTagNO=" + aTagNO);
					createTagPreferenceScreen(aPageNO, aTagNO);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("スクリーン生成失敗 :" + e.getMessage());
					getActivity().finish();
				}
			} else if (keyword.startsWith("setteing_autopause_key")) {
				try {

					createAutoPauseScreen(null);
				} catch (Exception e) {
					PreferenceScreenSampleActivity.logDebug("スクリーン生成失敗 :" + e.getMessage());
					getActivity().finish();
				}
			} else if ("setteing_shop_key".equals(keyword)) {
				createShopScreen(null);
			} else {
				getActivity().finish();
			}
		}

	}

	/**
	 * Stops the listener once the page leaves the foreground, pairing with the registration at the
	 * end of onResume.
	 */
	@Override
	public void onPause() {

		super.onPause();

		PreferenceScreenSampleActivity.logDebug("PreferenceFragmentのonPause()が呼ばれました");

		// The preferences are reached through the installed screen, the same object that onResume
		// registered on.
		SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(prefListener);
	}

	/**
	 * Sets the keep-screen-on flag from the power save mode, rebuilds the installed page, then
	 * registers the change listener.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PreferenceScreenSampleActivity.logDebug("PreferenceFragmentのonResume()が呼ばれました");

		SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();

		String psMode = sharedPreferences.getString("setteing_psmode_key", AppOptions.powerSaveKeys[0]);
		// ps_high clears FLAG_KEEP_SCREEN_ON so the system timeout applies; every other mode keeps
		// the display on while this window is visible.
		if ("ps_high".equals(psMode)) {
			PreferenceScreenSampleActivity.logDebug("消灯設定：自動消灯する　clearFlags");
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			PreferenceScreenSampleActivity.logDebug("消灯設定：自動消灯しない\taddFlags");
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The root screen's key decides which builder refills it. Each builder empties the
		// existing screen and adds the rows again (the tag page is built anew), so summaries show
		// values edited in child screens.
		String targetKey = getPreferenceScreen().getKey();
		if (targetKey != null) {
			if ("page_of_root".equals(targetKey)) {
				createRootScreen(getPreferenceScreen());
			} else if ("page_of_dispsetting".equals(targetKey)) {
				createDispSettingScreen(getPreferenceScreen());
			} else if (targetKey.startsWith("page_of_pagesetting")) {
				// A bad page number is ignored here, and the page keeps the rows it already had.
				try {

					String[] splited = targetKey.split("_ofpage");
					int aPageNO = Integer.parseInt(splited[1]);

					createPageSettingScreen(getPreferenceScreen(), aPageNO);
				} catch (Exception e) {

				}
			} else if ("page_of_deepsetting".equals(targetKey)) {
				createDeepSettingScreen(getPreferenceScreen());
			} else if ("page_of_profile".equals(targetKey)) {
				createProfileScreen(getPreferenceScreen());
			} else if ("page_of_record".equals(targetKey)) {
				createRecordScreen(getPreferenceScreen());
			} else if ("page_of_ouen".equals(targetKey)) {
				createOuenScreen(getPreferenceScreen());
			} else if ("page_of_lightmode".equals(targetKey)) {
				createLightModeScreen(getPreferenceScreen());
			} else if ("page_of_smartwatch".equals(targetKey)) {
				createSmartWatchScreen(getPreferenceScreen());
			} else if ("page_of_bledevice".equals(targetKey)) {
				createBleDeviceScreen(getPreferenceScreen());
			} else if ("page_of_shop".equals(targetKey)) {
				createShopScreen(getPreferenceScreen());
			} else if ("page_of_autopause".equals(targetKey)) {
				createAutoPauseScreen(getPreferenceScreen());
			} else if ("page_of_tagsetting".equals(targetKey)) {
				// onCreateと同じく"setteing_tagid_ofpage2_oftag5"からページ2・タグ5
				String[] splitedB = getActivity().getIntent().getStringExtra("openplane").split("_ofpage")[1].split("_oftag");
				// Unlike onCreate this parse has no try, so the intent keyword must still hold
				// both a page part and a tag part.
				createTagPreferenceScreen(Integer.parseInt(splitedB[0]), Integer.parseInt(splitedB[1]));
			}
		}
		// Registered here and removed in onPause, so the listener only fires while this page is in
		// the foreground. Registered after the rebuild, whose default values must not start a second
		// rebuild in the middle of it.
		sharedPreferences.registerOnSharedPreferenceChangeListener(prefListener);

	}

}
