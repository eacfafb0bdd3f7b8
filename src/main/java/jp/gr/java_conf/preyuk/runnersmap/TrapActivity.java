/*
 * Runs the main run-recording screen on a Google map as a state machine in mode: 0 waits for three
 * GPS fixes, 1 is ready, 2 records, 3 is paused, and 4 browses laps. Each GPS fix enters
 * updateLocation, which moves between modes, adds points to the shared RunningInfomation, and
 * raises lap and auto-pause actions. A 500 ms poll loop reads commands that a watch service leaves
 * in static fields, checks for GPS loss, and sends a data map to the wearable. View changes go
 * through the static handler. onCreate must run first because it sets handler, appContext and
 * instance, and other classes in the package read those along with runningInfo and the battery
 * fields. An options menu lists, loads, saves, deletes, imports and exports records, and dialog
 * listeners read back the file fields set here.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * メイン画面。地図上で走行を記録し（モード 0:GPS待ち 1:準備完了 2:走行中 3:一時停止・読込後 4:ラップ閲覧）、
 * ラップ通知、記録ファイル、BLEセンサー、天気・標高、スマートウォッチとの連携をまとめる。
 */
public class TrapActivity extends Activity implements OnMapReadyCallback, LocationListener, AppOptions {

	// 画面情報
	static float density = 1.0f;
	/**
	 * onCreate sets these from the display metrics: maxLineWidth and screenHeightPx are raw
	 * pixels, and defaultFontSize becomes 20 scaled by density, e.g. 40 px at density 2.0.
	 */
	static int maxLineWidth, screenHeightPx, defaultFontSize = 20;
	/**
	 * japanese comes from RunnerUtils.isJapanese in onCreate and selects the locale column and
	 * date format. flag only picks whether autoZoomValues[4] or autoZoomValues[1] is the auto-zoom
	 * default.
	 */
	static boolean japanese, flag;

	/**
	 * Holds the current record and is static so the package's runnables and listeners can reach
	 * it. It is null until startRun or loadRmd creates it, and the watch "clear" command sets it
	 * back to null.
	 */
	static RunningInfomation runningInfo;
	static HashMap<String, Bitmap> weatherIconCache = new HashMap<String, Bitmap>();
	/**
	 * onCreate creates this handler on the thread that runs it, so toasts, pause runnables and
	 * setMode's tasks posted from other threads run on that thread. It is null before onCreate.
	 */
	static Handler handler;
	/**
	 * Created in onCreate and shut down in onDestroy. speak returns false while it is null.
	 */
	static TextToSpeech tts;
	/**
	 * The overlay shows this status text. It holds the fix count "[n/3]" in mode 0, a mode label
	 * from setMode, nothing while running, and the lap summary that drawLapBrowse writes in mode
	 * 4.
	 */
	static String mapStatusText = "";
	// ウォッチ連携（DataLayerListenerServiceが設定する）
	static boolean requestRiSendFlag, needsRefresh, autoStartPending;
	/**
	 * poll reads pendingProfile and clears it on each 500 ms tick, so a command runs once. A
	 * second command written before the next tick replaces the first.
	 */
	static String pendingProfile, watchData;
	// 電池（BatteryStatusReceiverが設定する）
	static int batteryLevel, batteryScale;
	static String batteryStatus, batteryHealth;
	// 地面の標高（取得しないときはNaN）
	static double elevation = Double.NaN;
	/**
	 * Static alias of prefs, assigned in onCreate.
	 */
	static SharedPreferences sharedPrefs;
	// 課金ヘルパー
	static ResourceLookup bleManager;
	/**
	 * Set in onCreate to the activity being created and returned by getInstance.
	 */
	private static TrapActivity instance;
	/**
	 * logEvent, trackScreen and showToast use this context, and the first two cast it to App, so
	 * all of them need onCreate to have run first.
	 */
	private static Context appContext;

	/**
	 * Only setMode changes mode. boundsMode selects the camera behaviour in updateCamera: 0
	 * follows, 1 fits the whole record, any other value leaves the camera. lapIndex is the lap
	 * chosen in the lap list.
	 */
	int mode, boundsMode, lapIndex, bestLapNo;
	/**
	 * Figures for the current lap, refreshed on each fix while running. tagValue reads index 0 as
	 * distance, 1 as time, 2 as speed and 3 as pace. sendToWear copies five entries and sends null
	 * as 0.
	 */
	Float[] lapData;
	SharedPreferences prefs;
	/**
	 * Null until onMapReady. addMarker, updateCamera, clearMap and drawRunningRoute do nothing
	 * while it is null.
	 */
	GoogleMap map;
	/**
	 * clearMap sets this to null, and addMarker then creates a fresh marker on its next call.
	 */
	Marker currentMarker;
	/**
	 * Each drawLapBrowse call rebuilds these lap-browse shapes. clearMap only nulls them because
	 * map.clear has already removed the shapes from the map.
	 */
	List<Marker> markers;
	List<Polygon> polygons;
	List<Polyline> bestPartPolylines;
	Polyline lapPolyline;
	/**
	 * lastLocation is the newest fix of this session. lastKnownLocation starts as the provider's
	 * cached fix from startLocation, so it can exist before any fix; the watch skip command and
	 * the wear_rireki_key flag depend on it.
	 */
	Location lastLocation, lastKnownLocation;
	/**
	 * iconLoaderStarted limits startIconLoader to one thread per activity. dialogShown stays true
	 * once set, so showStartCheckDialog shows at most one dialog.
	 */
	boolean iconLoaderStarted, dialogShown;
	/**
	 * Guards pendingTexts. speak overwrites that field, so if speak is called twice before the
	 * posted runnable runs, only the second set of texts is left.
	 */
	final Object speechLock = new Object();
	String[] pendingTexts;
	/**
	 * The default notification sound, looked up once in onCreate.
	 */
	Uri soundUri;
	/**
	 * onCreate fills these with 45, 100 and 40 dp scaled by density. boundsPadding is the camera
	 * padding when the view fits the route bounds.
	 */
	int boundsPadding, menuWidth, lapBrowseMaeHeight, lapOffset;
	Button pauseButton, currentLocationButton, lapBrowseButton, lapBrowseMaeButton, lapBrowseTugieButton;
	Button lapListButton, mapTypeButton, analyzeModeButton;
	View infoPanel, overlayView;
	// 走行開始時のBLE接続（BleConnectRunnable）
	ProgressDialog progressDialog;
	AlertDialog alertDialog;
	TextView messageView;
	String baseMessage;
	long startTime;
	int errorCount;
	boolean cancelled;
	/**
	 * startRun(0) runs this on a new thread when a saved BLE sensor exists.
	 */
	Runnable connectRunnable;
	// ファイル
	int actionType, fileType, fileCount, fileIndex;
	/**
	 * Each string holds the result of the last file listing (names or month labels), so dialog
	 * listeners can read them after the dialog closes.
	 */
	String[] fileItems, fileNames, filePaths, rmdFiles, matchedFiles;
	/**
	 * rmdExtension filters saved records in matchFiles. The other strings keep the arguments of
	 * the last exportData call and the file name waiting for delete confirmation.
	 */
	String rmdExtension = ".rmd", outputExtension = ".gpx", innerFileName, outFileName, dialogMessage;
	/**
	 * exporting marks an active bulk GPX export. When hasRmdFiles is true, processNextFile exports
	 * the next file without a prompt.
	 */
	boolean exportFlag, exporting, hasRmdFiles;

	private SpeedGaugeView speedGauge;
	/**
	 * drawRunningRoute replaces this line on every fix. clearMap drops it without removing it,
	 * because map.clear already did.
	 */
	private Polyline routeLine;
	/**
	 * fixCount counts every fix since launch and is never reset, so the GPS wait ends at the third
	 * fix and auto zoom counts fixes across the whole session. autoMode is the watch launch code
	 * and is zeroed once the auto start fires.
	 */
	private int fixCount, autoMode;
	// lastSendTime:最後にウォッチへ送った時刻（送るものがなくても一定間隔で送る）
	private long lastFixTime, lastSendTime;
	/**
	 * Stays true while a background elevation lookup runs. Fixes that arrive meanwhile start no
	 * new thread and keep the previous elevation.
	 */
	private boolean elevationBusy;
	private BatteryStatusReceiver batteryReceiver;
	/**
	 * Connected in onCreate and disconnected in onDestroy. sendToWear returns early only when this
	 * is null.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * A single instance, so removeCallbacks in onDestroy cancels exactly the Runnable that poll
	 * keeps reposting.
	 */
	private final Runnable poller = this::poll;

	static String getResourceString(int id) {
		return App.getResourceString(id);
	}

	/**
	 * Sends an analytics event with category TrapActivity and the given action. The App cast needs
	 * appContext, which exists only after onCreate.
	 */
	static void logEvent(String event) {
		((App) appContext).getTracker(TrackerType.APP_TRACKER)
				.send(new HitBuilders.EventBuilder().setCategory("TrapActivity").setAction(event).build());
	}

	static void trackScreen(String name) {
		((App) appContext).sendScreenView(name, null);
	}

	static void logDebug(String message) {
		App.logDebug(message);
	}

	static Context getAppContext() {
		return appContext;
	}

	static TrapActivity getInstance() {
		return instance;
	}

	/** バインダースレッドからも呼ばれるのでUIスレッドで表示する */
	static void showToast(final String text, final int duration) {
		// Posting makes the Toast be created on the handler's thread, so binder-thread callers can
		// use this. handler must already exist.
		handler.post(() -> Toast.makeText(appContext, text, duration).show());
	}

	/** vss_* 配列の列（4:英語） */
	static int getLocaleIndex() {
		return japanese ? 0 : 4;
	}

	/** 読み上げ速度 0..100（50が標準、0はTextToSpeechが受け付ける最も遅い0.01） */
	static void applySpeechRate(int rate) {
		// Maps 0..100 to a speech-rate factor: 50 gives 1.0, 100 gives 2.0 and 25 gives 0.5. 0
		// would give 0, so it is raised to 0.01.
		tts.setSpeechRate(Math.max(rate / 50.0f, 0.01f));
	}

	/** 初期値が必要な設定（複数選択と表示ページのタグ）を書き込む */
	static void applyDefaults(SharedPreferences p) {
		// Writes every default through one editor. commit is synchronous, so the values are stored
		// before onCreate continues.
		SharedPreferences.Editor editor = p.edit();
		editor.putStringSet("setteing_lapaction_key", new HashSet<String>(Arrays.asList("disp", "voice")));
		editor.putStringSet("setteing_pauseaction_key", new HashSet<String>(Arrays.asList("disp")));
		editor.putStringSet("setteing_laptts_key", new HashSet<String>(Arrays.asList("distance", "lap_time", "lap_pace")));
		editor.putStringSet("setteing_wearaction_key", new HashSet<String>(Arrays.asList(wearActionKeys)));
		String[] ids = { "elapsedtime", "distance", "lap_time", "lap_pace" };
		// Pages 0 and 200 get the same four tags. sendToWear copies page 200's tags 0..7 to the
		// watch.
		for (int page : new int[] { 0, 200 }) {
			// Stored as a string such as "4", because drawOverlay reads the tag count through
			// prefNum.
			editor.putString("setteing_dtag_ofpage" + page, "" + ids.length);
			for (int t = 0; t < ids.length; t++) {
				editor.putString("setteing_tagid_did_ofpage" + page + "_oftag" + t, ids[t]);
				// The label is the description at the same index as the id in dataFieldKeys. An id
				// missing from that array gives index -1 and throws.
				editor.putString("setteing_tagid_name_ofpage" + page + "_oftag" + t,
						dataFieldDescriptions[Arrays.asList(dataFieldKeys).indexOf(ids[t])]);
			}
		}
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance, appContext and handler are set before anything else, because the static
		// helpers and posted tasks below rely on them.
		instance = this;
		appContext = getApplicationContext();
		handler = new Handler();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPrefs = prefs;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		maxLineWidth = dm.widthPixels;
		screenHeightPx = dm.heightPixels;
		// e.g. density 3.0 gives a 60 px default font.
		defaultFontSize = (int) (20 * density);
		japanese = RunnerUtils.isJapanese();
		boundsPadding = (int) (45 * density);
		menuWidth = (int) (100 * density);
		lapBrowseMaeHeight = screenHeightPx;
		lapOffset = (int) (40 * density);

		// 記録ファイルの保存先
		RunnerUtils.packageName = getPackageName();
		// Storage paths must exist before any record is listed, saved or loaded.
		RunnerUtils.rootDir = RunnerUtils.getExternalStoragePath(false);
		RunnerUtils.createRootFolders();
		RunnerUtils.dataDir = RunnerUtils.getFilePath(RunnerUtils.rootDir, 0);

		// 起動回数（初回は設定の初期値を書き込む）
		int startupNum = sharedPrefs.getInt("setteing_startupnum_key", 0);
		// Defaults are written only on the very first launch, when the counter is 0. The counter
		// then goes up by one on every launch.
		if (startupNum == 0) applyDefaults(prefs);
		sharedPrefs.edit().putInt("setteing_startupnum_key", startupNum + 1).commit();
		((App) getApplication()).sendScreenView("TrapActivity", this);

		// buildScreen must come before setMode(0), which invalidates overlayView and posts tasks
		// that touch the buttons.
		buildScreen();
		batteryReceiver = new BatteryStatusReceiver(this);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state right after registering.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The init callback only logs its status. Nothing waits for initialisation before speak is
		// called.
		tts = new TextToSpeech(this, status -> logDebug("TTS初期化 status=" + status));
		soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		bleManager = new ResourceLookup(this);
		BleCompat.initialize(0);
		connectRunnable = new BleConnectRunnable(this);
		googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
		googleApiClient.connect();
		startIconLoader();

		// ウォッチからの起動（"1":その他 "2":ランニング "3":サイクリング）はGPS確定後に自動スタート
		try {
			// A missing extra gives null, and parseInt then throws. Any absent or non-numeric
			// value therefore leaves autoMode at 0, so nothing starts automatically.
			autoMode = Integer.parseInt(getIntent().getStringExtra("automode"));
		} catch (Exception e) {
			autoMode = 0;
		}
		if (autoMode > 0) {
			// Launch code 3 stores activityValues[2], code 2 stores activityValues[1], and any
			// other positive code stores activityValues[0].
			prefs.edit().putString("setteing_profile_act_key", activityValues[autoMode == 3 ? 2 : autoMode == 2 ? 1 : 0]).commit();
		}
		// Mode 0 is set before location updates start, so the first fix finds the GPS-wait state.
		setMode(0);
		startLocation();
		// 前回の位置（スキップできるか）が分かったのでウォッチへ送り直す
		needsRefresh = true;
		// Starts the 500 ms poll loop. poll reposts itself at its end.
		handler.postDelayed(poller, 500);
	}

	/** 地図・オーバーレイ・ボタンの画面をコードで組み立てる */
	private void buildScreen() {
		FrameLayout root = new FrameLayout(this);
		FrameLayout mapContainer = new FrameLayout(this);
		// The generated id lets the fragment transaction below target this container.
		mapContainer.setId(View.generateViewId());
		root.addView(mapContainer);
		overlayView = new OverlayView(this, this);
		root.addView(overlayView);
		// スピードメーターは画面の高さで描くので、下のボタンの上で終わるように置く
		speedGauge = new SpeedGaugeView(this);
		// The gauge is as tall as the screen. The 48 dp bottom margin lifts it above the bottom
		// button row.
		FrameLayout.LayoutParams gaugeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeightPx, Gravity.BOTTOM);
		gaugeParams.bottomMargin = (int) (48 * density);
		root.addView(speedGauge, gaugeParams);
		infoPanel = new View(this);

		LinearLayout bottom = new LinearLayout(this);
		root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pauseButton = addButton(bottom, 0, new StartButtonClickListener(this));
		currentLocationButton = addButton(bottom, 0, new ModeButtonClickListener(this));
		lapBrowseButton = addButton(bottom, 0, new LapBrowseClickListener(this));
		lapBrowseButton.setText("LAP");
		ImageButton settingsButton = new ImageButton(this);
		settingsButton.setImageResource(android.R.drawable.ic_menu_preferences);
		settingsButton.setOnClickListener(v -> startActivity(new Intent(this, PreferenceScreenSampleActivity.class).putExtra("openplane", "page_of_root")));
		bottom.addView(settingsButton);

		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		root.addView(menu, new FrameLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// The lap-browse menu passes each setting's own label and value arrays and key, so the
		// dialog checks the row of the stored value.
		lapListButton = addButton(menu, 0, v -> chooseLap());
		lapListButton.setText(R.string.button_lapitiran);
		mapTypeButton = addButton(menu, 0, v -> chooseLapBrowseSetting(R.string.p0004_str01, mapTypeLabels, mapTypeValues, "setteing_maptype_key"));
		analyzeModeButton = addButton(menu, 0, v -> chooseLapBrowseSetting(R.string.p0203_str01, analyzeModeLabels, analyzeModeValues, "setteing_lb_analizemode_key"));
		lapBrowseMaeButton = addButton(root, Gravity.LEFT | Gravity.CENTER_VERTICAL, new PreviousLapClickListener(this));
		lapBrowseMaeButton.setText("<");
		lapBrowseTugieButton = addButton(root, Gravity.RIGHT | Gravity.CENTER_VERTICAL, new NextLapClickListener(this));
		lapBrowseTugieButton.setText(">");
		// The lap-browse controls start hidden.
		for (View v : new View[] { lapListButton, mapTypeButton, analyzeModeButton, lapBrowseMaeButton, lapBrowseTugieButton }) {
			v.setVisibility(View.GONE);
		}
		setContentView(root);

		MapFragment mapFragment = new MapFragment();
		getFragmentManager().beginTransaction().add(mapContainer.getId(), mapFragment).commit();
		// The map loads asynchronously, and onMapReady sets map later. Until then, every method
		// that checks map skips drawing.
		mapFragment.getMapAsync(this);
	}

	private Button addButton(ViewGroup parent, int gravity, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setOnClickListener(listener);
		// Only FrameLayout parents use the gravity argument. A LinearLayout parent ignores it.
		if (parent instanceof FrameLayout) {
			parent.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		} else {
			parent.addView(button);
		}
		return button;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
		// Info window taps go through onMarkerAction with action 0, which starts, pauses or
		// resumes depending on mode.
		map.setOnInfoWindowClickListener(marker -> onMarkerAction(marker, 0));
		// GPS待ちとラップ閲覧では現在地マーカーの吹き出し（開始・一時停止・再開のボタン）を出さない
		map.setOnMarkerClickListener(marker -> marker.equals(currentMarker) && (mode == 0 || mode == 4));
		applyMapSettings();
	}

	private void applyMapSettings() {
		// The map type is stored as a string, parsed as a float and then cast, e.g. "1" gives type
		// 1.
		map.setMapType((int) prefNum("setteing_maptype_key", mapTypeValues[1]));
		map.setTrafficEnabled(prefs.getBoolean("setteing_disptraffic_key", false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// map is null until onMapReady, which applies the same settings itself.
		if (map != null) applyMapSettings();
		// 省電力：設定画面と同じく"ps_high"だけ画面の自動消灯を許す
		if ("ps_high".equals(prefs.getString("setteing_psmode_key", powerSaveKeys[0]))) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// ラップ距離・標高が設定画面で変わったらラップを作り直す
		if (prefs.getBoolean("setteing_lapdist_ischanged_key", false) && runningInfo != null) {
			prefs.edit().putBoolean("setteing_lapdist_ischanged_key", false).commit();
			// While running, the live record's laps are recomputed in place. Otherwise
			// ReloadRmdFileListener reloads the record from its file.
			if (mode == 2) {
				runningInfo.clearForChangeLap();
				runningInfo.updateMarkers(this, map, false);
			} else {
				new ReloadRmdFileListener(this).onClick(null, 0);
			}
		}
		overlayView.invalidate();
	}

	@Override
	protected void onDestroy() {
		// Removing the poller first ends its self-reposting loop before the receiver, location
		// updates, TTS and client are released.
		handler.removeCallbacks(poller);
		unregisterReceiver(batteryReceiver);
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
		tts.shutdown();
		googleApiClient.disconnect();
		super.onDestroy();
	}

	private void startLocation() {
		// Without permission, a dialog asks for it and this method returns.
		// onRequestPermissionsResult calls it again once the permission is granted.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			showStartCheckDialog(R.string.dlg0001_mes, R.string.dlg0001_button_positive,
					new PermissionRequestListener(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }));
			return;
		}
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Disabled GPS only shows a dialog. Updates are still requested below.
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showStartCheckDialog(R.string.dlg0002_mes, R.string.dlg0002_button_positive, new LocationSettingsListener(this));
		}
		// 前回の位置（GPS待ちのスキップ先）
		lastKnownLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Updates at least every 1000 ms, with a 0 m minimum distance.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	/** 位置の許可・GPSの確認（もう一方のボタンは終了。dialogShownの間は重ねて出さない） */
	private void showStartCheckDialog(int messageId, int positiveId, DialogInterface.OnClickListener positive) {
		if (dialogShown) return;
		dialogShown = true;
		new AlertDialog.Builder(this).setMessage(messageId).setCancelable(false).setPositiveButton(positiveId, positive)
				.setNegativeButton(R.string.dlg0001_button_negative, new FinishActivityListener(this)).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Location restarts only for request code 2903 with a grant in the first slot. A denial
		// does nothing here.
		if (requestCode == 2903 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startLocation();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		updateLocation(location, 0);
	}

	/** 位置の更新。GPS確定待ち、記録、自動一時停止・再開、ウォッチへの送信を行う */
	void updateLocation(Location location, int source) {
		if (location == null) return;
		// Counts every non-null fix in any mode. updateCamera's auto-zoom interval also reads this
		// count.
		fixCount++;
		// poll's GPS-loss check compares against this time.
		lastFixTime = System.currentTimeMillis();
		lastLocation = location;
		lastKnownLocation = location;
		LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
		WeatherManager.update(this, pos.latitude, pos.longitude);
		fetchElevation(pos);
		String lapText = null;
		switch (mode) {
		case 0:
			mapStatusText = getResourceString(R.string.was_str020) + "[" + fixCount + "/3]";
			// The third fix, shown as [3/3], moves to mode 1. On a watch launch the run then
			// starts at once, and autoMode is cleared first so this happens once.
			if (fixCount >= 3) {
				setMode(1);
				if (autoMode > 0) {
					autoMode = 0;
					startRunFromWatch();
				}
			}
			break;
		case 2:
			// Adds the fix with the current elevation, BLE readings, battery level and weather.
			// Weather is null until it has loaded.
			runningInfo.addLocation(location, elevation, BleManager.heartRate, batteryLevel, weather(),
					BleManager.lastWheelRevolutions, BleManager.lastCrankRevolutions, (int) BleManager.crankRpm);
			// When updateMarkers returns text, notifyUser gets it split on "_separator_", and
			// sendToWear sends the same text.
			lapText = runningInfo.updateMarkers(this, map, false);
			lapData = runningInfo.getLapData(0, runningInfo.getLapNO(), null);
			drawRunningRoute(runningInfo);
			Float average = runningInfo.getAverageSpeed();
			// The gauge receives m/s. The fix speed is already m/s, and the average is km/h
			// divided by 3.6, e.g. 18 km/h gives 5 m/s.
			speedGauge.setSpeeds(location.getSpeed(), average == null ? 0 : average / 3.6f);
			if (lapText != null) notifyUser(prefs.getStringSet("setteing_lapaction_key", null), lapText.split("_separator_"));
			// This reads as (setting on && isWaiting) || wheelStopped(), so a stopped wheel alone
			// triggers the pause. Defaults are 15 m and 20 s.
			if (prefs.getBoolean("setteing_autopause_waiting_key", false) && runningInfo.isWaiting(pos,
					prefNum("setteing_autopause_waiting_dist_key", "15"), (long) prefNum("setteing_autopause_waiting_time_key", "20"))
					|| wheelStopped()) {
				// The pause is posted, not called, so it runs after this update finishes.
				// pauseRunning ignores it if the mode has already left 2.
				handler.post(new StandStillPauseRunnable(this));
			}
			break;
		case 3:
			// 自動一時停止からの再開（GPS復帰、または静止位置から離れた）
			int pauseType = runningInfo == null ? 0 : runningInfo.getPauseType();
			float[] moved = new float[1];
			// Only a standstill pause measures the distance from the last recorded point. For
			// other types moved[0] stays 0.
			if (pauseType == 2) {
				LatLng last = runningInfo.getLastPoint();
				Location.distanceBetween(last.latitude, last.longitude, pos.latitude, pos.longitude, moved);
			}
			// A GPS-loss pause resumes on any fix. A standstill pause resumes when the fix is more
			// than the distance setting (default 15 m) away, or when the cadence sensor reports a
			// turning wheel.
			if (pauseType == 3 || pauseType == 2 && (moved[0] > prefNum("setteing_autopause_waiting_dist_key", "15")
					|| BleManager.cscNotifyCount > 0 && BleManager.wheelRpm > 0f)) {
				handler.post(new AutoResumeRunnable(this));
			}
			break;
		}
		// Marker, camera, overlay and watch updates happen in every mode, including 0 and 4.
		addMarker(location, false);
		updateCamera(1);
		overlayView.invalidate();
		// The per-fix point goes to the watch only while running.
		sendToWear(lapText, mode == 2);
	}

	/** ケイデンスセンサーの車輪が設定秒数止まっている（BleGattCallbackが回転数を0にする） */
	private boolean wheelStopped() {
		// Needs at least two cadence notifications, so a sensor that has not yet reported is not
		// treated as stopped. Enabled by default.
		return prefs.getBoolean("setteing_autopause_wstop_key", true) && BleManager.cscNotifyCount >= 2 && BleManager.wheelRpm == 0f;
	}

	private OpenWeatherData weather() {
		// Null until WeatherManager has loaded data, so every record call here accepts null
		// weather.
		return WeatherManager.loaded ? WeatherManager.weatherData : null;
	}

	/** 地面の標高を別スレッドで取得する（設定がオフならNaN） */
	private void fetchElevation(final LatLng pos) {
		if (!prefs.getBoolean("setteing_getelevetion_key2", false)) {
			elevation = Double.NaN;
		} else if (!elevationBusy) {
			elevationBusy = true;
			// The worker thread writes the shared static elevation when done. A failed or empty
			// lookup stores NaN.
			new Thread(() -> {
				Double[] result = RunnerUtils.fetchElevations(Collections.singletonList(pos), 0);
				// 取得できなければGPSの高度を使う
				elevation = result != null && result.length > 0 && result[0] != null ? result[0] : Double.NaN;
				elevationBusy = false;
			}).start();
		}
	}

	/** ラップ時・自動一時停止時のアクション（表示・振動・音・音声） */
	private void notifyUser(Set<String> actions, String[] texts) {
		// A null action set, such as a missing preference, means no notification at all.
		if (actions == null) return;
		if (actions.contains("disp")) Toast.makeText(this, TextUtils.join("\n", texts), Toast.LENGTH_LONG).show();
		if (actions.contains("vib")) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
		if (actions.contains("sound")) handler.post(new SoundPlayerRunnable(this));
		// 先頭はラップの表示文（ウォッチの表示と同じ）なので、続きがあればそれを読み上げる
		if (actions.contains("voice")) speak(texts.length > 1 ? Arrays.copyOfRange(texts, 1, texts.length) : texts, 0);
	}

	/**
	 * Returns false without posting when TTS or texts is null. delay is in ms before the runnable
	 * runs.
	 */
	boolean speak(String[] texts, int delay) {
		if (tts == null || texts == null) return false;
		synchronized (speechLock) {
			pendingTexts = texts;
		}
		handler.postDelayed(new SpeechSynthesisRunnable(this), delay);
		return true;
	}

	void setMode(int newMode) {
		// mode changes at once, but the button changes below are posted, so they apply after the
		// caller returns.
		mode = newMode;
		// ラップ閲覧以外はラップ表示を消してボタンを戻し、走行ルートを描き直す
		if (newMode != 4) handler.post(new ClearOverlaysTask(this));
		if (newMode < 2) {
			handler.post(new ResetPauseButtonTask(this));
			handler.post(new HideLapBrowseButtonTask(this));
		}
		if (newMode == 2) handler.post(new HideLapBrowseButtonOnRunTask(this));
		// 一時停止中はボタンが働かないので隠し、再開（走行中）で戻す
		if (newMode >= 2) handler.post(() -> pauseButton.setVisibility(newMode == 3 ? View.GONE : View.VISIBLE));
		if (newMode == 4) handler.post(new LapViewUpdater(this));
		// Mode 0 hides the current-location button, mode 1 shows it, and modes 2 to 4 show the
		// bounds-mode button.
		handler.post(newMode == 0 ? new HideCurrentLocationButtonTask(this)
				: newMode == 1 ? new ShowCurrentLocationButtonTask(this) : new ShowBoundsModeButtonTask(this));
		// 状態の文字（ラップ閲覧ではdrawLapBrowseがラップの概要を入れる）
		int[] texts = { R.string.was_str019, R.string.was_str022, 0, R.string.was_str023 };
		// Mode 4 leaves the status text for drawLapBrowse to fill.
		if (newMode < 4) mapStatusText = newMode == 2 ? "" : getResourceString(texts[newMode]);
		overlayView.invalidate();
		// Every mode change is pushed to the watch immediately.
		sendToWear(null, false);
	}

	/** 0:保存済みBLEセンサーへの接続を経て開始 1:すぐに開始 */
	void startRun(int step) {
		// With step 0 and either stored sensor address (or its default) non-null, the BLE connect
		// runs on a new thread and this call returns without starting. Step 1, or no saved sensor,
		// starts now.
		if (step == 0 && (prefs.getString("setteing_ble_saveddevice_address_key", savedDeviceDefault) != null
				|| prefs.getString("setteing_ble_saveddevice2_address_key", savedDevice2Default) != null)) {
			new Thread(connectRunnable).start();
			return;
		}
		// Without a fix there is no start point, so the call does nothing.
		if (lastLocation == null) return;
		clearMap();
		runningInfo = new RunningInfomation();
		// The run starts from a copy of lastLocation, so later changes to that object leave the
		// first point alone.
		runningInfo.start(new Location(lastLocation), elevation, BleManager.heartRate, batteryLevel,
				(int) prefNum("setteing_profile_act_key", activityValues[1]), weather(),
				BleManager.lastWheelRevolutions, BleManager.lastCrankRevolutions, (int) BleManager.crankRpm);
		runningInfo.updateMarkers(this, map, false);
		lapData = runningInfo.getLapData(0, 0, null);
		addMarker(lastLocation, false);
		requestRiSendFlag = true;
		// setMode(2) calls sendToWear, which sees requestRiSendFlag, sends the record asset and
		// then clears the flag.
		setMode(2);
		logEvent("START_RUN_ACT" + runningInfo.getActID());
	}

	/** ウォッチからの開始（setteing_smartwatch_startvoice_keyがオンなら読み上げる） */
	private void startRunFromWatch() {
		if (prefs.getBoolean("setteing_smartwatch_startvoice_key", false)) speak(new String[] { getResourceString(R.string.voice_watchstart) }, 0);
		startRun(0);
	}

	/** 0:ボタン・ウォッチ 2:静止による自動一時停止 3:GPSロストによる自動一時停止 */
	void pauseRunning(int pauseType) {
		// Only a running session can pause, so repeated posted pauses after the first return here.
		if (mode != 2) return;
		runningInfo.pause(this, map, pauseType);
		requestRiSendFlag = true;
		setMode(3);
		// Manual pauses (type 0) are silent. Automatic ones use the pause action set, which
		// defaults to display only.
		if (pauseType != 0) {
			notifyUser(prefs.getStringSet("setteing_pauseaction_key", null), new String[] { getResourceString(R.string.was_str023) });
		}
		logEvent("PAUSE_" + pauseType);
	}

	/** 0:ボタン・ウォッチ 3:自動再開 */
	void resumeRunning(int resumeType) {
		// Needs a paused record and a fix. The resumed segment starts from a copy of the last fix.
		if (mode != 3 || runningInfo == null || lastLocation == null) return;
		runningInfo.resume(map, new Location(lastLocation), elevation, BleManager.heartRate, batteryLevel, weather(),
				BleManager.lastWheelRevolutions, BleManager.lastCrankRevolutions, (int) BleManager.crankRpm);
		requestRiSendFlag = true;
		setMode(2);
		logEvent("RESUME_" + resumeType);
	}

	/** 地図上のオーバーレイをすべて消す */
	private void clearMap() {
		// map.clear removes every shape, so the fields below are only set to null, not removed one
		// by one.
		if (map != null) map.clear();
		currentMarker = null;
		routeLine = null;
		lapPolyline = null;
		markers = null;
		polygons = null;
		bestPartPolylines = null;
	}

	/** 現在地マーカーを置く（moveCamera:trueならカメラも移動） */
	void addMarker(Location location, boolean moveCamera) {
		if (map == null || location == null) return;
		LatLng pos = new LatLng(location.getLatitude(), location.getLongitude());
		// The first call creates a centred marker from a drawable. Later calls only move it.
		if (currentMarker == null) {
			currentMarker = map.addMarker(new MarkerOptions().position(pos).anchor(0.5f, 0.5f).title("")
					.icon(BitmapDescriptorFactory.fromBitmap(RunnerUtils.createMarkerBitmap(this, R.drawable.circle01_blue_200x200, 0, "", density))));
		} else {
			currentMarker.setPosition(pos);
		}
		if (moveCamera) updateCamera(0);
	}

	/** 現在地マーカーの吹き出しタップでモードに応じて開始・一時停止・再開（100:他のマーカーの吹き出し表示） */
	void onMarkerAction(Marker marker, int action) {
		// Only the current-location marker acts. Action 100 and taps on other markers return.
		if (action == 100 || !marker.equals(currentMarker)) return;
		switch (mode) {
		case 1:
			startRun(0);
			break;
		case 2:
			pauseRunning(0);
			break;
		case 3:
			resumeRunning(0);
			break;
		}
	}

	/** boundsMode 0:周辺 1:全体 2:固定。auto=1は位置更新時の自動追従（setteing_autozoom_key 回ごと） */
	void updateCamera(int auto) {
		if (map == null) return;
		if (auto == 1) {
			// e.g. a setting of 5 refocuses on fixes 5, 10, 15 and so on. 0 turns auto follow off,
			// and lap browse never moves the camera automatically.
			int every = (int) prefNum("setteing_autozoom_key", autoZoomValues[flag ? 4 : 1]);
			if (mode == 4 || every == 0 || fixCount % every != 0) return;
		}
		// boundsMode 1 fits the whole record with padding, and 0 centres on the last fix at zoom
		// 17.5. Mode 2, or mode 1 with an empty record, leaves the camera where it is.
		if (boundsMode == 1 && runningInfo != null && runningInfo.size() > 0) {
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(runningInfo.getBounds(), boundsPadding));
		} else if (boundsMode == 0 && lastLocation != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 17.5f));
		}
	}

	private Polyline addLine(List points, int color, float width) {
		// Width scales with density, e.g. 5 at density 2 gives 10 px.
		Polyline line = map.addPolyline(new PolylineOptions().color(color).width(width * density));
		line.setPoints(points);
		return line;
	}

	void drawRunningRoute(RunningInfomation ri) {
		if (map == null) return;
		// The whole route line is rebuilt from all points on each call. 0x800000FF is blue with
		// alpha 0x80.
		if (routeLine != null) routeLine.remove();
		routeLine = ri == null ? null : addLine(ri.getPoints(), 0x800000FF, 5);
	}

	/** ラップ閲覧：指定ラップの線と分析モード（setteing_lb_analizemode_key）の表示。kind 0:開始時 1:前後移動 */
	void drawLapBrowse(RunningInfomation ri, int lap, int kind) {
		// Removes the previous lap's shapes one by one, skipping null entries, before fresh lists
		// are made.
		if (lapPolyline != null) lapPolyline.remove();
		if (bestPartPolylines != null) for (Polyline p : bestPartPolylines) if (p != null) p.remove();
		if (polygons != null) for (Polygon p : polygons) if (p != null) p.remove();
		if (markers != null) for (Marker m : markers) if (m != null) m.remove();
		markers = new ArrayList<Marker>();
		polygons = new ArrayList<Polygon>();
		bestPartPolylines = new ArrayList<Polyline>();
		boolean yard = prefs.getBoolean("setteing_yardpound_key", false);
		int maxHr = prefs.getInt("setteing_ble_maxhr_num_key", 190);
		int restHr = prefs.getInt("setteing_ble_minhr_num_key", 67);
		int analyze = (int) prefNum("setteing_lb_analizemode_key", analyzeModeValues[1]);
		// A one-element out array. Its entry is used as the lap bounds for the camera below.
		LatLngBounds[] bounds = new LatLngBounds[1];
		lapPolyline = addLine(ri.getPointsForLapBrowse(lap, bounds), Color.RED, 8);
		// Only analysis mode 2 adds the yellow best-part line.
		if (analyze == 2) {
			List best = ri.getPointsOfBestPartForLapBrowse(this, lap, 10, new float[2]);
			if (best != null) bestPartPolylines.add(addLine(best, Color.YELLOW, 12));
		}
		int points = ri.getPointNumInLap(lap);
		for (int p = 0; p < points; p++) {
			MarkerOptions mo = null;
			PolygonOptions po = null;
			// Each analysis mode adds one marker or polygon per point. Offsets pass a subtype,
			// e.g. mode 6 gives heart-rate type 1 and mode 10 gives speed type 2. Unlisted modes
			// add nothing per point.
			switch (analyze) {
			case 3:
				mo = ri.getAltitudeMarker(lap, p, yard);
				break;
			case 4:
				mo = ri.getHeartRateMarker(lap, p, 3, maxHr, restHr, 1);
				break;
			case 5: case 6: case 7:
				mo = ri.getHeartRateMarker(lap, p, analyze - 5, maxHr, restHr, 1);
				break;
			case 8: case 9: case 10: case 11:
				po = ri.getSpeedPolygon(lap, p, analyze - 8, maxHr, restHr);
				break;
			case 12:
				mo = ri.getWeatherMarker(lap, p, yard);
				break;
			case 13: case 14: case 15:
				mo = ri.getWeatherStatusMarker(lap, p, analyze - 13, yard);
				break;
			case 16:
				po = ri.getWindPolygon(lap, p);
				break;
			case 17:
				mo = ri.getCadenceMarker(lap, p, prefs.getInt("setteing_ble_tire_size_data_key", 2200), yard);
				break;
			case 18:
				mo = ri.getBateryLevelMarker(lap, p);
				break;
			}
			if (mo != null) markers.add(map.addMarker(mo));
			if (po != null) polygons.add(map.addPolygon(po));
		}
		// Weather mode needs icons, so the loader starts if it has not already.
		if (analyze == 12) startIconLoader();
		// ラップの概要（OverlayViewがボタンの間に描く）
		Float[] d = lapData;
		// One is added for an unfinished lap, e.g. 3 complete laps and no lap boundary gives "/4".
		// Each summary line appears only when its lapData entry is non-null.
		mapStatusText = "LAP " + (lap + 1) + "/" + (ri.getLapNO() + (ri.isJustLap() ? 0 : 1))
				+ (d == null || d[0] == null ? "" : "\n" + RunnerUtils.formatDistanceUnit(d[0], 0, yard))
				+ (d == null || d[1] == null ? "" : "\n" + RunnerUtils.formatTime(d[1].longValue(), 2))
				+ (d == null || d[3] == null ? "" : "\n" + RunnerUtils.formatPace(d[3].longValue(), yard));
		// The first draw jumps the camera. Moving between laps animates it.
		if (kind == 0) {
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds[0], boundsPadding));
		} else {
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds[0], boundsPadding));
		}
	}

	private void startIconLoader() {
		if (!iconLoaderStarted) {
			iconLoaderStarted = true;
			new Thread(new WeatherIconLoader(this)).start();
		}
	}

	/** 表示ページ（setteing_pageno_fp_key）のタグを左上から順に描く */
	void drawOverlay(Canvas canvas) {
		// Tags are drawn only in modes 2 and 3 and only when a record exists. A page that is
		// switched off draws nothing.
		if ((mode != 2 && mode != 3) || runningInfo == null) return;
		int page = prefs.getInt("setteing_pageno_fp_key", 0);
		if (!prefs.getBoolean("setting_pagesetteing_e_ofpage" + page, true)) return;
		boolean yard = prefs.getBoolean("setteing_yardpound_key", false);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// While paused, tags start one font height plus 2 dp lower.
		int y = mode == 2 ? 0 : defaultFontSize + (int) (2 * density);
		int tags = (int) prefNum("setteing_dtag_ofpage" + page, pageCountValues[3]);
		for (int t = 0; t < tags; t++) {
			String s = "_ofpage" + page + "_oftag" + t;
			String did = prefs.getString("setteing_tagid_did" + s, "nothing");
			// Label then value. A did of "nothing" shows the label only, and empty text skips the
			// tag without moving y.
			String text = prefs.getString("setteing_tagid_name" + s, "") + ("nothing".equals(did) ? "" : tagValue(did, yard));
			if (text.length() == 0) continue;
			paint.setTextSize(prefNum("setteing_tagid_fontsize" + s, "" + defaultFontSize));
			// y moves down by the height that drawMultilineText returns plus 2 dp, so tags stack
			// downward.
			y += (int) (2 * density) + RunnerUtils.drawMultilineText(text, canvas, (int) density, y, paint, 2, 0,
					RunnerUtils.getThemeColor(prefs, 1, page, t), RunnerUtils.getThemeColor(prefs, 0, page, t), RunnerUtils.getThemeColor(prefs, 2, page, t));
		}
	}

	/** データID（dataFieldTable）の表示値 */
	private String tagValue(String did, boolean yard) {
		RunningInfomation ri = runningInfo;
		OpenWeatherData wt = weather();
		// Missing lapData becomes five nulls, so lap time and pace throw and show "no data".
		Float[] ld = lapData == null ? new Float[5] : lapData;
		long now = System.currentTimeMillis();
		// An exception in any case, such as null weather, missing points or an integer divide by
		// zero, shows "no data".
		try {
			// This runs before the switch, so if getLastHR throws, every id shows "no data".
			int hr = (int) ri.getLastHR();
			switch (did) {
			case "nowtime_YmdHMS": return RunnerUtils.formatDateTime(now, 0, "YmdHMS");
			case "nowtime_Ymd": return RunnerUtils.formatDateTime(now, 0, "Ymd");
			case "nowtime_HMS": return RunnerUtils.formatDateTime(now, 0, "HMS");
			case "nowtime_HM": return RunnerUtils.formatDateTime(now, 0, "HM");
			case "nowtime_mdHMS": return RunnerUtils.formatDateTime(now, 0, "mdHMS");
			case "starttime_YmdHMS": return RunnerUtils.formatDateTime(ri.getStartTime(), 0, "YmdHMS");
			case "starttime_HMS": return RunnerUtils.formatDateTime(ri.getStartTime(), 0, "HMS");
			case "elapsedtime": return RunnerUtils.formatTime(ri.getElapsedTime(), 2);
			case "sunrizetime": case "sunsettime":
				Calendar sun = sun(did.startsWith("sunrize") ? 1 : 0);
				return String.format(getResourceString(R.string.disp_005), sun.get(Calendar.HOUR_OF_DAY), sun.get(Calendar.MINUTE));
			case "sunrizeinterval": return untilSun(1);
			case "sunsetinterval": return untilSun(0);
			// Before sunrise it shows the time until sunrise; after sunrise it shows the time
			// until sunset.
			case "suninterval": return sun(1).getTimeInMillis() > now ? getResourceString(R.string.disp_007) + untilSun(1) : getResourceString(R.string.disp_008) + untilSun(0);
			case "track_no": return "" + ri.size();
			case "distance": return RunnerUtils.formatDistanceUnit(ri.getDistance(), 0, yard);
			case "speed": return RunnerUtils.formatSpeed(ri.getSpeedOfPoint(ri.size() - 1), yard);
			case "average_speed": return RunnerUtils.formatSpeed(ri.getAverageSpeed(), yard);
			case "average_pace": return RunnerUtils.formatPace(ri.getAveragePace(), yard);
			case "lap_no": return "" + ri.getLapNO();
			case "lap_distance": return RunnerUtils.formatDistanceUnit(ld[0], 0, yard);
			case "lap_time": return RunnerUtils.formatTime(ld[1].longValue(), 2);
			case "lap_speed": return RunnerUtils.formatSpeed(ld[2], yard);
			case "lap_pace": return RunnerUtils.formatPace(ld[3].longValue(), yard);
			case "altitude": return RunnerUtils.formatDistance(ri.getLastAltitude(), yard);
			case "alti_max": return RunnerUtils.formatDistance(ri.getHighestAltitude(), yard);
			case "alti_min": return RunnerUtils.formatDistance(ri.getLowestAltitude(), yard);
			case "alti_add": return RunnerUtils.formatDistance(ri.getAddAltitude(), yard);
			case "alti_sub": return RunnerUtils.formatDistance(ri.getSubAltitude(), yard);
			case "alti_all": return RunnerUtils.formatDistance(ri.getAllAltitude(), yard);
			case "act_name": return activityLabels[ri.getActID()];
			case "wt_name": return OpenWeatherData.getName(wt.name);
			// e.g. 20.0 °C prints 68.0°F.
			case "wt_temp": return yard ? String.format("%.1f°F", 1.8f * wt.temp + 32f) : String.format("%.1f°C", wt.temp);
			case "wt_pressure": return wt.pressure + "hPa";
			case "wt_humidity": return wt.humidity + "%";
			case "wt_windspeed": return wt.windspeed + "m/s";
			case "wt_cityname": return wt.cityname;
			case "wt_winddir": return OpenWeatherData.getWindDirString(wt.winddir, japanese ? 0 : 1);
			case "wt_cloudsall": return wt.cloudsall + "%";
			case "wt_gettime": return RunnerUtils.formatDateTime(wt.gettime, 0, "mdHM");
			case "hr": return (int) ri.getLastHR() + "bpm";
			case "hr_max": return ri.getHighestHR() + "bpm";
			case "hr_min": return ri.getLowestHR() + "bpm";
			case "hr_avg": return ri.getAverageHR() + "bpm";
			// e.g. 152 bpm with a maximum of 190 gives 80%. Integer division drops the remainder.
			case "hr_mhr": return hr == 0 ? "no data" : hr * 100 / prefs.getInt("setteing_ble_maxhr_num_key", 190) + "%";
			// mets(hr, null) equals (hr - rest) * 10 / (max - rest), so times 10 gives the
			// heart-rate reserve percent, e.g. 128 with 67 and 190 gives 49%. Negative values show
			// 0.
			case "hr_hrr": return Math.max(0, (int) (mets(hr, null) * 10)) + "%";
			case "mets": return String.format("%.1f", mets(hr, ri.getSpeedOfPoint(ri.size() - 1)));
			case "mets_max": return String.format("%.1f", mets(ri.getHighestHR(), null));
			case "mets_min": return String.format("%.1f", mets(ri.getLowestHR(), null));
			case "mets_avg": return String.format("%.1f", mets(ri.getAverageHR(), ri.getAverageSpeed()));
			case "calory1": return calories(mets(0, ri.getAverageSpeed()), "%.0fkcal");
			case "calory3": return calories(mets(0, ri.getAverageSpeed()), "%.0fkcal/%.0fkcal");
			case "calory11": return calories(mets(ri.getAverageHR(), null), "%.0fkcal");
			case "calory13": return calories(mets(ri.getAverageHR(), null), "%.0fkcal/%.0fkcal");
			case "csc_cs": return (int) BleManager.crankRpm + "rpm";
			case "csc_csmax": return ri.getHighestCadence() + "rpm";
			case "csc_cnum": return ri.getCranks().get(ri.getCranks().size() - 1) + getResourceString(R.string.unit_001);
			case "csc_wnum": return ri.getLastWheel().intValue() + getResourceString(R.string.unit_001);
			case "csc_ws": return "Not compatible";
			// Wheel revolutions times the tire-size setting divided by 1000, e.g. 1000 × 2200 /
			// 1000 = 2200.
			case "csc_wd": return RunnerUtils.formatDistanceUnit(ri.getLastWheel() * prefs.getInt("setteing_ble_tire_size_data_key", 2200) / 1000f, 0, yard);
			case "battery_level": return batteryLevel + "%";
			case "battery_level_max": return ri.getHighestBPL() + "%";
			case "battery_level_min": return ri.getLowestBPL() + "%";
			// Integer seconds divided by the integer percent drop, then by 60, e.g. 3,600,000 ms
			// with a 10% drop gives 360 / 60 = 6.0. No drop divides by zero and shows "no data".
			case "battery_level_mpp": return String.format("%.1fmpp", ri.getElapsedTime() / 1000 / (ri.getHighestBPL() - batteryLevel) / 60f);
			case "file_name": return ri.getFileName();
			}
		} catch (Exception e) {
			return "no data";
		}
		// An unknown id shows as the id itself.
		return did;
	}

	/** 記録の最初の位置での日の出（1）・日の入り（0）の時刻 */
	private Calendar sun(int type) {
		// Uses the record's first point, so an empty record throws. tagValue turns that into "no
		// data".
		LatLng first = runningInfo.getPoint(0);
		return RunnerUtils.calculateSunriseSunset(first.latitude, first.longitude, type);
	}

	/** 日の出・日の入りまでの時間（過ぎていれば「過ぎた」） */
	private String untilSun(int type) {
		long left = sun(type).getTimeInMillis() - System.currentTimeMillis();
		// A time already passed shows disp_003 instead of a negative span.
		return left > 0 ? getResourceString(R.string.disp_004) + RunnerUtils.formatTime(left, 1) : getResourceString(R.string.disp_003);
	}

	/** 推定METs：心拍数があれば心拍数から、なければ速度（km/h）から。どちらもなければ例外（データなし） */
	private float mets(int hr, Float speed) {
		int rest = prefs.getInt("setteing_ble_minhr_num_key", 67);
		// With heart rate, e.g. 160 with a rest of 67 and a maximum of 190 gives 930 / 123 ≈ 7.6.
		// hr 0 falls back to the activity's pace curve at the given speed.
		return hr != 0 ? (hr - rest) * 10f / (prefs.getInt("setteing_ble_maxhr_num_key", 190) - rest) : RunnerUtils.getPaceCurveValue(runningInfo.getActID(), speed);
	}

	/** 消費カロリー（運動分、総消費）を経過時間・体重・METsから */
	private String calories(float mets, String format) {
		// base is 1.05 × hours × weight, e.g. one hour at 70 gives 73.5. The first value uses mets
		// - 1 (exercise only), the second the full mets.
		float base = 1.05f * runningInfo.getElapsedTime() / 3600000f * prefNum("setteing_profile_weight_key", "70");
		return String.format(format, base * (mets - 1), base * mets);
	}

	String getMapTypeLabel() {
		return mapTypeLabels[(int) prefNum("setteing_maptype_key", mapTypeValues[1])];
	}

	String getAnalyzeModeLabel() {
		return analyzeModeLabels[(int) prefNum("setteing_lb_analizemode_key", analyzeModeValues[1])];
	}

	/** ラップ閲覧のメニュー：設定の行と同じ選択肢で地図の種類・解析モードを選び、ラップを描き直す */
	private void chooseLapBrowseSetting(int titleId, String[] labels, final String[] values, final String key) {
		new AlertDialog.Builder(this).setTitle(titleId)
				.setSingleChoiceItems(labels, Arrays.asList(values).indexOf(prefs.getString(key, values[1])), (dialog, which) -> {
					dialog.dismiss();
					prefs.edit().putString(key, values[which]).commit();
					applyMapSettings();
					// Runs directly because dialog callbacks already run on the UI thread. The new
					// setting takes effect in the same redraw.
					new LapViewUpdater(this).run();
					overlayView.invalidate();
				}).show();
	}

	/** ラップ閲覧のラップ一覧：選んだラップを表示する */
	private void chooseLap() {
		// Uses the same lap count as drawLapBrowse's summary, so each row index is a lap index.
		String[] laps = new String[runningInfo.getLapNO() + (runningInfo.isJustLap() ? 0 : 1)];
		for (int i = 0; i < laps.length; i++) laps[i] = "LAP " + (i + 1);
		new AlertDialog.Builder(this).setTitle(R.string.button_lapitiran).setSingleChoiceItems(laps, lapIndex, (dialog, which) -> {
			dialog.dismiss();
			lapIndex = which;
			new LapViewUpdater(this).run();
			overlayView.invalidate();
		}).show();
	}

	void resetCounter(String prefKey) {
		prefs.edit().putInt(prefKey, 0).commit();
	}

	/** 数値の文字列設定を読む（読めなければ既定値） */
	private float prefNum(String key, String def) {
		try {
			// Settings are stored as strings. A missing key uses def, and an unparsable value
			// falls back to def as well, so def must itself parse.
			return Float.parseFloat(prefs.getString(key, def));
		} catch (Exception e) {
			return Float.parseFloat(def);
		}
	}

	// ---------------------------------------------------------------- ファイル

	/** 記録のメニュー（0〜3:月ごとの一覧のactionType 4:保存 5:GPXへ一括書き出し 6:SDから一括取り込み） */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int[] titles = { R.string.select_005a, R.string.select_005b, R.string.select_005c, R.string.select_005d,
				R.string.menu_save, R.string.menu_exportall, R.string.menu_importall };
		// Each item id equals its array index, and onOptionsItemSelected relies on that.
		for (int i = 0; i < titles.length; i++) menu.add(0, i, i, titles[i]);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Ids 0 to 3 become actionType. Only id 2 lists external storage (type 1).
		if (id < 4) showFileList(id, id == 2 ? 1 : 0);
		if (id == 4 && runningInfo != null) saveRmdFile(runningInfo, runningInfo.getFileNameOfRMD(), false, 0, 0);
		// Bulk export starts from internal files with the per-file prompt turned on.
		if (id == 5) {
			fileType = 0;
			hasRmdFiles = false;
		}
		// The assignments keep the list for the dialog listeners. null, meaning no match, shows no
		// dialog.
		String[] files = id == 5 ? (rmdFiles = matchFiles(0, rmdExtension)) : id == 6 ? (matchedFiles = matchFiles(1, ".rmd", ".gpx")) : null;
		if (files != null) {
			new AlertDialog.Builder(this).setTitle(item.getTitle()).setMessage(TextUtils.join("\n", files))
					.setPositiveButton(android.R.string.ok, id == 5 ? new StartFileQueueListener(this) : new ImportFilesClickListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).show();
		}
		return true;
	}

	/** 拡張子の合うファイル名（名前順、なければメッセージを出してnull） */
	private String[] matchFiles(int type, String... extensions) {
		List<String> list = new ArrayList<String>();
		String[] files = RunnerUtils.listSavedFiles(this, type);
		// A null listing counts as empty. Extensions are matched without regard to case.
		for (int i = 0; files != null && i < files.length; i++) {
			for (String e : extensions) if (files[i].toLowerCase().endsWith(e)) list.add(files[i]);
		}
		Collections.sort(list);
		// An empty result shows a message and returns null, so every caller must check.
		if (!list.isEmpty()) return list.toArray(new String[0]);
		RunnerUtils.showMessageDialog(this, getResourceString(R.string.dlg0034_mes), getResourceString(R.string.dlg0034_button_positive));
		return null;
	}

	/** .rmd（または.gpx）を読む。show:falseなら内部領域へ取り込むだけ */
	boolean loadRmd(String fileName, int type, boolean show) {
		RunningInfomation ri;
		try {
			// GPX is parsed as UTF-8 from internal storage (type 0) or from the data directory.
			// Other names load a serialized record.
			if (fileName.toLowerCase().endsWith(".gpx")) {
				ri = new RunningInfomation();
				InputStream in = type == 0 ? openFileInput(fileName) : new FileInputStream(RunnerUtils.getDataDir() + fileName);
				ri.parseGPX(in, "UTF-8");
				in.close();
			} else {
				ri = (RunningInfomation) RunnerUtils.loadObject(this, fileName, type);
			}
			ri.convertWeatherRecords();
			// Import only: the record is saved internally under its own rmd name, and the screen
			// stays unchanged.
			if (!show) {
				RunnerUtils.saveObject(this, ri.getFileNameOfRMD(), ri, 0);
				return true;
			}
		} catch (Exception e) {
			logDebug("読み込みに失敗しました file=" + fileName + " e=" + e.getMessage());
			return false;
		}
		// The map is cleared only after a successful load. Markers are drawn by the posted
		// runnable.
		clearMap();
		runningInfo = ri;
		handler.post(new OnLoadMarkersRunnable(this));
		startIconLoader();
		return true;
	}

	/** 記録を保存する（reload:trueなら読み直して地図を作り直す） */
	void saveRmdFile(RunningInfomation ri, String fileName, boolean reload, int type, int saveType) {
		try {
			RunnerUtils.saveObject(this, fileName, ri, type);
			logEvent("SaveRMD_" + saveType);
			Toast.makeText(this, fileName, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			logDebug("保存に失敗しました file=" + fileName + " e=" + e.getMessage());
			return;
		}
		// A failed save returns above, so nothing reloads.
		if (reload) loadRmd(fileName, type, true);
	}

	/** 記録をGPXに書き出す。結果（失敗時はリトライ）を表示するのはshowResultのとき */
	boolean exportData(String in, String out, String extension, boolean flag, boolean showResult) {
		// Arguments are kept in fields so the retry and follow-up listeners created below can read
		// them.
		innerFileName = in;
		outFileName = out;
		outputExtension = extension;
		exportFlag = flag;
		String error;
		try {
			// fileType selects the source storage. A null result counts as success, and any other
			// text is shown as the error.
			error = ((RunningInfomation) RunnerUtils.loadObject(this, in, fileType)).exportGPX(out);
		} catch (Exception e) {
			error = "" + e.getMessage();
		}
		logEvent("ExportGPX_" + (error == null ? "OK" : "NG"));
		if (showResult && error == null) {
			showExportResult(RunnerUtils.getDataDir() + out, new GpxExportCheckBoxListener(this), new OpenGarminHelpListener(this));
		} else if (showResult) {
			new AlertDialog.Builder(this).setMessage(out + "\n" + error)
					.setPositiveButton(getResourceString(R.string.dlg0032_button_neutral), new RetryExportListener(this))
					.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).show();
		}
		return error == null;
	}

	/** 書き出し先とGarmin Connectへのアップロードの案内（「今後表示しない」はsetteing_gpxexportcheckbox_key） */
	private void showExportResult(String message, View.OnClickListener checkListener, DialogInterface.OnClickListener helpListener) {
		// Once the "don't show" box has been checked, only a long toast appears.
		if (prefs.getBoolean("setteing_gpxexportcheckbox_key", false)) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			return;
		}
		CheckBox cb = new CheckBox(this);
		cb.setText(getResourceString(R.string.dlg0005_checkbox));
		cb.setOnClickListener(checkListener);
		new AlertDialog.Builder(this).setMessage(message + "\n\n" + getResourceString(R.string.dlg0040_mes)).setView(cb)
				.setPositiveButton(getResourceString(R.string.p0015_title), helpListener)
				.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).show();
	}

	/** 一括書き出しの次のファイル（「すべて」選択後は確認なし） */
	void processNextFile() {
		// Advances first. Past the last file, or when no bulk export is active, it ends, and shows
		// the summary only if a bulk export was running.
		fileIndex++;
		if (!exporting || fileIndex >= fileCount) {
			if (exporting) showExportResult(RunnerUtils.getDataDir(), new GpxExportAllCheckBoxListener(this), new OpenGarminUploadListener(this));
			exporting = false;
			return;
		}
		// After "select all", the next file is exported without asking.
		if (hasRmdFiles) {
			new ExportAllQueuedFilesListener(this).onClick(null, 0);
			return;
		}
		new AlertDialog.Builder(this).setMessage(rmdFiles[fileIndex])
				.setPositiveButton(android.R.string.ok, new ExportQueuedFileListener(this))
				.setNeutralButton(android.R.string.selectAll, new ExportAllQueuedFilesListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).show();
	}

	/** 削除の確認 */
	void showMessageDialog(String fileName) {
		dialogMessage = fileName;
		new AlertDialog.Builder(this).setMessage(fileName)
				.setPositiveButton(android.R.string.ok, new DeleteItemListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).show();
	}

	/** 月ごとのファイル一覧（action 0:読込 1:削除 2:SD読込 3:書き出し、type 0:内部 1:SD） */
	void showFileList(int action, int type) {
		actionType = action;
		fileType = type;
		String[] files = matchFiles(type, rmdExtension);
		if (files == null) return;
		// Keys are year × 100 + month in reverse order, so the newest month comes first, and files
		// from the same month collapse into one row.
		TreeMap<Integer, String> months = new TreeMap<Integer, String>(Collections.reverseOrder());
		for (String f : files) {
			int[] d = RunnerUtils.parseDateFromFileName(this, f, type);
			// Japanese shows year/month, other locales month/year.
			months.put(d[0] * 100 + d[1], RunnerUtils.isJapanese() ? String.format("%04d/%02d", d[0], d[1]) : String.format("%02d/%04d", d[1], d[0]));
		}
		// Rows follow key order, so a row index maps back to its month through fileItems.
		fileItems = months.values().toArray(new String[0]);
		new AlertDialog.Builder(this).setItems(fileItems, new FileListClickListener(this)).show();
	}

	// ---------------------------------------------------------------- ウォッチ連携

	/** ウォッチからの指示（pendingProfile）、終了要求、送信要求（20秒送っていなければ送る）、GPSロストの自動一時停止を500msごとに見る */
	private void poll() {
		// Taking the command and clearing it means each command runs on one tick only.
		String command = pendingProfile;
		pendingProfile = null;
		// Skip works only while waiting for GPS with a cached fix. It goes through the same
		// listener as the start button's skip confirmation.
		if ("skip".equals(command) && mode == 0 && lastKnownLocation != null) {
			new SkipPositiveListener(new StartButtonClickListener(this)).onClick(null, 0);
		} else if ("start".equals(command) && mode == 1) {
			startRunFromWatch();
		} else if ("pause".equals(command)) {
			pauseRunning(0);
		} else if ("resume".equals(command)) {
			resumeRunning(0);
		} else if ("save".equals(command) && runningInfo != null) {
			saveRmdFile(runningInfo, runningInfo.getFileNameOfRMD(), false, 0, 1);
		} else if ("clear".equals(command) && mode == 3) {
			runningInfo = null;
			clearMap();
			setMode(lastLocation == null ? 0 : 1);
			addMarker(lastLocation, false);
		}
		// If not running and end sync is on (the default), the activity finishes.
		if (autoStartPending) {
			autoStartPending = false;
			if (mode != 2 && prefs.getBoolean("setteing_smartwatch_end_sync_key", true)) finish();
		}
		// No fix for longer than the setting (default 20 s) while running posts a GPS-loss pause
		// on every tick until the mode changes. pauseRunning drops the repeats.
		if (mode == 2 && prefs.getBoolean("setteing_autopause_lonsting_key", false)
				&& System.currentTimeMillis() - lastFixTime > 1000 * prefNum("setteing_autopause_losting_time_key", "20")) {
			handler.post(new GpsLostPauseRunnable(this));
		}
		// Sends when requested, or as a keep-alive after 20 s without any send.
		if (requestRiSendFlag || needsRefresh || System.currentTimeMillis() - lastSendTime > 20000) sendToWear(null, false);
		// Reposts itself. removeCallbacks in onDestroy ends the loop.
		handler.postDelayed(poller, 500);
	}

	/** ウォッチの読むデータ（wear_*、WearData、RunningInfomationのアセット、設定のコピー）を送る */
	private void sendToWear(String lapText, boolean withPoint) {
		// Sync can be turned off and is on by default.
		if (googleApiClient == null || !prefs.getBoolean("setteing_smartwatch_sync_key", true)) return;
		try {
			PutDataMapRequest request = PutDataMapRequest.create("/runningdata");
			DataMap dm = request.getDataMap();
			// Falls back to the cached fix, so the watch gets a position before the first live
			// fix.
			Location loc = lastLocation != null ? lastLocation : lastKnownLocation;
			dm.putInt("wear_mode_key", mode);
			dm.putInt("wear_mOnLocationChanged_times_key", fixCount);
			// True when any cached or live fix exists. poll's skip command also needs this,
			// together with mode 0.
			dm.putBoolean("wear_rireki_key", lastKnownLocation != null);
			if (loc != null) {
				dm.putDouble("wear_lat_key", loc.getLatitude());
				dm.putDouble("wear_lng_key", loc.getLongitude());
			}
			Set<String> actions = prefs.getStringSet("setteing_wearaction_key", new HashSet<String>());
			dm.putBoolean("wear_setteing_watchaction_disp_key", actions.contains("disp"));
			dm.putBoolean("wear_setteing_watchaction_vib_key", actions.contains("vib"));
			// 毎回変わる値なので、同じ内容でも送り直される
			dm.putLong("wear_tarrilasttime_key", System.currentTimeMillis());
			float[] lap = new float[5];
			// Null entries, or a missing lapData, are sent as 0.
			for (int i = 0; lapData != null && i < 5; i++) lap[i] = lapData[i] == null ? 0 : lapData[i];
			dm.putFloatArray("wear_lapdata_key", lap);
			if (withPoint && loc != null) {
				dm.putByteArray("wear_weardata_key", Serializer.serialize(new WearData(loc.getLatitude(), loc.getLongitude(),
						loc.getAltitude(), loc.getTime(), elevation, BleManager.heartRate, batteryLevel, weather(),
						BleManager.lastWheelRevolutions, BleManager.lastCrankRevolutions, (int) BleManager.crankRpm, lapText)));
			}
			// The full serialized record is attached only when requestRiSendFlag is set and the
			// record has points.
			if (requestRiSendFlag && runningInfo != null && runningInfo.size() > 0) dm.putAsset("RunningInfomation", Asset.createFromBytes(Serializer.serialize(runningInfo)));
			// Each string setting is copied with the same default used on the phone, so the watch
			// gets the effective value even if it was never saved.
			for (String[] kv : new String[][] { { "setteing_profile_icon_key", profileIconValues[0] },
					{ "setteing_profile_act_key", activityValues[1] }, { "setteing_profile_gender_key", genderValues[0] },
					{ "setteing_lapdist_key", distanceValues[1] }, { "setteing_fonttheme", colorThemeValues[2] },
					{ "setteing_autozoom_key", autoZoomValues[flag ? 4 : 1] }, { "setteing_dtag_ofpage200", "0" },
					{ "setteing_lapscreen_time_key", "10" }, { "setteing_maptype_key", mapTypeValues[1] } }) {
				dm.putString(kv[0], prefs.getString(kv[0], kv[1]));
			}
			String[] intKeys = { "setteing_marker_1_color_key", "setteing_marker_2_color_key", "setteing_marker_3_color_key",
					"setteing_fto_colorA", "setteing_fto_colorB", "setteing_fto_colorC",
					"setteing_ble_maxhr_num_key", "setteing_ble_minhr_num_key", "setteing_ble_tire_size_data_key" };
			int[] intDefaults = { Color.WHITE, Color.GREEN, Color.RED, Color.BLACK, Color.WHITE, Color.BLACK, 190, 67, 2200 };
			for (int i = 0; i < intKeys.length; i++) dm.putInt(intKeys[i], prefs.getInt(intKeys[i], intDefaults[i]));
			for (String key : new String[] { "setteing_yardpound_key", "setteing_dispcut_key", "setteing_disptraffic_key" }) {
				dm.putBoolean(key, prefs.getBoolean(key, false));
			}
			// Copies tags 0 to 7 of page 200. Colours A and C default to black and B to white.
			for (int t = 0; t < 8; t++) {
				String s = "_ofpage200_oftag" + t;
				dm.putString("setteing_tagid_name" + s, prefs.getString("setteing_tagid_name" + s, ""));
				dm.putString("setteing_tagid_did" + s, prefs.getString("setteing_tagid_did" + s, "nothing"));
				dm.putString("setteing_tagid_fontsize" + s, prefs.getString("setteing_tagid_fontsize" + s, "" + defaultFontSize));
				for (String c : new String[] { "A", "B", "C" }) {
					String key = "setteing_tagid_color" + c + s;
					dm.putInt(key, prefs.getInt(key, "B".equals(c) ? Color.WHITE : Color.BLACK));
				}
			}
			Wearable.DataApi.putDataItem(googleApiClient, request.asPutDataRequest());
			// The flags clear only after putDataItem is called. An exception keeps them set, so
			// the next poll tick sends again.
			requestRiSendFlag = needsRefresh = false;
			// Resets the 20 s keep-alive timer that poll checks.
			lastSendTime = System.currentTimeMillis();
		} catch (Exception e) {
			logDebug("ウォッチへの送信に失敗しました e=" + e.getMessage());
		}
	}
}
