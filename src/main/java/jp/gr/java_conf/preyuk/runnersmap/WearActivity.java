/*
 * Runs the watch-side screen for a run that is tracked on the other side of a Wearable data-layer
 * link: a map with the track polyline and a position marker, a custom view that paints a status
 * message and a grid of run statistics, and two buttons whose presses become commands handed to
 * SendMessageThread. New state arrives through updateData, which reads
 * DataLayerListenerService.targetDataMap on a fresh thread, copies settings into
 * SharedPreferences, loads a serialized RunningInfomation asset and WearData bytes, and posts
 * every view and map change to the main-thread handler. mMode, which stays RM_MODE_DATALINK until
 * the first update, selects button labels, the status text, camera moves and how often the
 * updateText2 loop repaints. onCreate must run first because it builds the handler, views, API
 * client and receiver the rest relies on, and map calls need mMap, which only onMapReady assigns.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.CardFragment;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Calendar;
import java.util.Locale;

public class WearActivity extends Activity
        implements AppOptions, OnMapReadyCallback, GoogleMap.OnMapLongClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public BoxInsetLayout mContainerView;
    public TextView mTextView;
    public TextView mClockView;
    /**
     * Default SharedPreferences, assigned in onCreate; updateData writes the received settings
     * here and the drawing, marker and map-type code reads them back on the UI thread.
     */
    SharedPreferences pref = null;
    /**
     * Data-layer client built in onCreate, connected in every onResume and disconnected in onStop;
     * each SendMessageThread and the asset read in updateData receive this instance.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Registered in onCreate for the "DataLayerListenerService Action" broadcast and unregistered
     * in onDestroy, so its lifetime matches the activity instance.
     */
    private DataUpdateReceiver mDataUpdateReceiver = null;
    /**
     * Vibrator service looked up in onCreate and used for a one-second buzz when a lap message
     * arrives and lap vibration is switched on.
     */
    private Vibrator vib = null;

    /**
     * Static so it can be reached from anywhere; onCreate replaces it with a Handler bound to the
     * main looper, which is what lets updateData's worker thread hand UI work to the main thread.
     */
    public static Handler handler = null;
    /**
     * Overlay from the layout, shown by a long press on the map so the user can leave the
     * activity.
     */
    private DismissOverlayView mDismissOverlay = null;
    /**
     * Static because MapGridPagerAdapter is a static nested class and can only return the map
     * fragment through a static field.
     */
    static MapFragment mapFragment = null;
    /**
     * Zoom used for the first camera move, for setMapPosition, and as the lowest zoom the menu
     * button's follow view will use.
     */
    float mDefaultZoom = 17.5F;
    /**
     * Null until onMapReady runs; setMapType, setPointsTomLine, createmMarker, clearRunning and
     * the camera methods all dereference it.
     */
    private GoogleMap mMap;
    /**
     * Current-position marker; createmMarker builds it, clearRunning and a pending bitmap rebuild
     * drop it, and updateData moves, rotates or flips it.
     */
    Marker mMarker = null;
    /**
     * Track polyline, created lazily by setPointsTomLine and set back to null whenever the map is
     * cleared so the next call adds a fresh one.
     */
    Polyline mLine = null;

    /**
     * Path for every button command: skip, start, pause, resume, save and clear.
     */
    private static final String MODE_PATH = "/mode";
    /**
     * Mode value before any update has arrived; every other mode number (0 and up) is copied from
     * the received data map.
     */
    static final int RM_MODE_DATALINK = -1;
    /**
     * Four density-scaled pixels rounded to nearest, e.g. density 1.25 gives 4 × 1.25 + 0.5 = 5.5
     * → 5; used as a negative margin to pull both buttons into the bottom corners.
     */
    private int mPaddingPx = 0;
    /**
     * Screen width divided by 320, so a 400-pixel-wide display gives 1.25; fonts, margins and
     * padding across the file scale by it.
     */
    public static float density = 1.0F;
    /**
     * Starts equal to density; onWindowFocusChanged replaces it with the inset frame's width / 320
     * on screens it judges round, and marker size and fit padding use it.
     */
    public static float roundDensity = 1.0F;
    /**
     * Both -1 until the first ACTION_BATTERY_CHANGED broadcast; only the level is shown, printed
     * as a raw percentage without dividing by the scale.
     */
    static int mBattery_level = -1;
    static int mBattery_scale = -1;
    /**
     * Mode received from the data map; -1 waits for data, 0 to 3 drive button labels and camera
     * behavior, and 4 only appears in the status text.
     */
    int mMode = RM_MODE_DATALINK;
    /**
     * Mode before the latest update; a difference between the two restarts the status-text
     * animation.
     */
    int mOldMode = mMode;
    /**
     * Counter received with each update; mode 0 shows it as "[n/3]" and auto-follow moves the
     * camera when it is a multiple of the configured step.
     */
    int mOnLocationChanged_times = 0;

    /**
     * Points at the green frame; updateText2 repaints only while this view is visible.
     */
    FrameLayout rootView = null;
    /**
     * Custom view whose onDraw paints the status text and, in modes 2 and 3, the statistics grid.
     */
    RunningInfomationView mRIView = null;
    /**
     * Label and action both depend on mMode; hidden until updateData shows it for mode 0 with
     * isRirekiFlag or for modes 1 to 3.
     */
    Button mPauseButton = null;
    Button mMenuButton = null;
    /**
     * Camera view choice toggled 0 ↔ 1 by the menu button in mode 2: 0 fits the track bounds, 1
     * centers on the last point.
     */
    int mCameraViewMode = 0;
    /**
     * Lap figures received from the data map; drawDispInfomation reads index 0 as distance, 1 as
     * time, 2 as speed and 3 as pace.
     */
    float[] mLapDataByAddLocationForWear = new float[5];
    /**
     * Computed once from the first track point on the first draw with a track, then reused because
     * nothing in this file sets them back to null.
     */
    Calendar sunrizeCalendar = null;
    Calendar sunsetCalendar = null;
    /**
     * Lap banner added to the top frame: a colored line around a text view, shown for a set time
     * when a lap message arrives.
     */
    RelativeLayout mLapLayout = null;
    LinearLayout mLapLayout_Line = null;
    TextView mLapLayout_Text = null;

    /**
     * Start time of this instance; in the waiting mode an alert appears once 90 s after it.
     */
    long mOnCreateTime = 0;

    /**
     * Text size in pixels, 20 × density, e.g. 25 at density 1.25; also the fallback size for a
     * statistics tag.
     */
    public static int mDefaultFontSize = 20;
    /**
     * Full display size in pixels from onCreate; the packed tag layout measures free line width
     * against mHardwareDisplayWidth.
     */
    public static int mHardwareDisplayWidth = 320;
    public static int mHardwareDisplayHeight = 320;
    /**
     * Status text rebuilt by setMainMessage on each repaint and drawn by onDraw; an empty string
     * draws nothing.
     */
    public static String mMainMessage = null;
    /**
     * Static current track; setRI sets it on the UI thread, clearRunning nulls it, and updateData
     * only appends points while it is non-null.
     */
    public static RunningInfomation nowRI = null;
    /**
     * Polled by updateText2 while the green frame is visible; when set, the flag is cleared and
     * the activity finishes on that tick.
     */
    public static boolean requestEndActivityFlag = false;

    /**
     * Stores the latest battery level and scale into the static fields; registered in onResume and
     * removed in onPause.
     */
    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to 0, so a broadcast without them shows as 0%.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                mBattery_level = level;
                mBattery_scale = scale;
                PRINT("level " + String.valueOf(level));
            }
        }
    };

    /**
     * The start path is sent on each connection and the end path from finish.
     */
    private static final String START_ACTIVITY_PATH = "/start/TrapActivity";
    private static final String END_ACTIVITY_PATH = "/end/TrapActivity";
    /**
     * Sent when WearData arrives but nowRI is still null, asking for the full track.
     */
    private static final String SEND_RI_PATH = "/sendRI";

    /**
     * When true, updateText2 returns without posting itself again, so the repaint loop stops until
     * something reposts it.
     */
    public boolean updateTextFoceOff = false;
    /**
     * Counts repaints requested by updateText2.
     */
    public int mRIViewCounter = 0;
    /**
     * Reset whenever the mode changes; setMainMessage counts seconds from here to pick the
     * animated suffix.
     */
    long mainMessageStartTime = 0;
    /**
     * Set on every processed update; outside the waiting mode a gap of 60 s or more from it
     * triggers the alert.
     */
    public long lastConnectTime = 0;
    /**
     * Keeps to one alert at a time; cleared by cancel, by OK, or by updateData dismissing the
     * dialog when data comes in.
     */
    public boolean isNotReadyDialogDisplayingFlag = false;
    /**
     * Makes the 90-second alert in the waiting mode appear only once per instance.
     */
    public boolean isFirstAleartDialogDisplayed = false;
    /**
     * Held so updateData can dismiss it from the UI thread once data arrives.
     */
    private AlertDialog mDataSyncAleartDialog = null;

    /**
     * Self-rescheduling repaint loop started by onCreate after 1 s: each tick repaints the custom
     * view, may raise the alert, handles the finish request and posts itself again after 50 ms
     * (mode ≤ 0) or 1000 ms.
     */
    private Runnable updateText2 = new Runnable() {
        @Override
        public void run() {
            // Stops the loop once the activity is finishing or before a handler exists, since
            // nothing reposts it afterwards.
            if (isFinishing() || handler == null){
                return;
            }
            // Drops any pending copy first so at most one tick stays queued even if the runnable
            // was posted twice.
            handler.removeCallbacks(updateText2);
            if (!updateTextFoceOff) {
                // While the frame is hidden the loop only idles and checks again in 1000 ms.
                if (rootView.getVisibility() == View.VISIBLE) {
                    mRIView.invalidate();
                    mRIViewCounter++;
                    boolean displayDialogFlag = false;
                    // Waiting for the first update: alert once, 90 000 ms after onCreate.
                    if (mMode == RM_MODE_DATALINK) {
                        long nowTime = System.currentTimeMillis();
                        if (nowTime -mOnCreateTime >= 90000 && !isFirstAleartDialogDisplayed) {
                            isFirstAleartDialogDisplayed = true;
                            displayDialogFlag = true;
                        }
                    } else {
                        // Data has arrived before: alert whenever 60 s pass without an update, and
                        // push lastConnectTime forward so the next alert comes at least 60 s
                        // later, e.g. at t+60 s, t+120 s while updates stay away.
                        if (System.currentTimeMillis() - lastConnectTime >= 60000) {
                            displayDialogFlag = true;
                            lastConnectTime = System.currentTimeMillis();
                        }
                    }

                    // A due alert is skipped while one is still on screen.
                    if (displayDialogFlag && !isNotReadyDialogDisplayingFlag) {
                        isNotReadyDialogDisplayingFlag = true;
                        AlertDialog.Builder alertDlg = new AlertDialog.Builder(WearActivity.this);
                        String msg = lookupString(R.string.was_str001);
                        alertDlg.setMessage(msg);
                        alertDlg.setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        isNotReadyDialogDisplayingFlag = false;
                                    }
                                }
                        );
                        alertDlg.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        isNotReadyDialogDisplayingFlag = false;
                                    }
                                });
                        // Kept in the field so a later update can close it.
                        mDataSyncAleartDialog = alertDlg.create();
                        mDataSyncAleartDialog.show();
                    }
                    if (mMode == 0) {
                    }
                    // 50 ms ticks keep the waiting animation smooth in modes ≤ 0; once a run mode
                    // is set a 1000 ms tick is enough for clock-style values.
                    int aFrames = 50;
                    if (mMode > 0) {
                        aFrames = 1000;
                    }
                    // The finish request is acted on here so it happens on the main thread during
                    // a tick.
                    if(requestEndActivityFlag){
                        requestEndActivityFlag = false;
                        WearActivity.this.finish();
                    }

                    // Reposted only when the frame is visible; the hidden branch reposts at 1000
                    // ms.
                    handler.postDelayed(updateText2, aFrames);
                } else {
                    handler.postDelayed(updateText2, 1000);
                }
            }
        }
    };
    /**
     * Latest received position and the one before it; both null until updates come in.
     */
    LatLng updatePosition = null;
    LatLng updatePositionOld = null;
    /**
     * Filled by Location.distanceBetween: [0] distance in meters and [1] initial bearing in
     * degrees between the last two positions, read by the marker code.
     */
    float[] locationResults = new float[3];
    /**
     * Lap banner and lap vibration switches, taken from the data map on each update rather than
     * stored in preferences.
     */
    boolean isWearLapAction_Disp = false;
    boolean isWearLapAction_Vib = false;
    /**
     * Time of the last lap measurement from the data map; between updates drawDispInfomation adds
     * now minus this value to the lap time.
     */
    long tarRILastTime = 0;
    /**
     * From the data map; in mode 0 it enables the skip command and shows the pause button.
     */
    boolean isRirekiFlag = false;
    /**
     * 0 unless the launch intent carried one of three activity MIME types; sent inside the start
     * message on each connection.
     */
    int mAutoStartMode = 0;

    /**
     * Hand-off slot read by the runnable setRI posts; the runnable uses whatever value is stored
     * when it runs.
     */
    RunningInfomation forSetRI = null;

    /**
     * Resets the static state, reads launch data, measures the display, builds the API client and
     * all views, requests the map and registers the data receiver; later callbacks rely on every
     * one of these being in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static fields survive a previous instance in the same process, so they are reset here
        // before use.
        requestEndActivityFlag = false;
        isRirekiFlag = false;
        mAutoStartMode = 0;
        mOnCreateTime = System.currentTimeMillis();
        isNotReadyDialogDisplayingFlag = false;

        // Preferences must exist before updateData, which writes into them only when pref is
        // non-null.
        pref = PreferenceManager.getDefaultSharedPreferences(WearActivity.this);

        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        PRINT("wear onCreate Start");
        //----- 音声コマンド対応始め -----
        try{
            // The launch intent's MIME type selects the auto-start value: running → 2, biking → 3,
            // other → 1; any other type leaves 0.
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            PRINT( "インテント受け取り");
            PRINT( "action=" + action );
            PRINT( "type=" + type );
            if("vnd.google.fitness.activity/running".equals(type)){
                PRINT( "音声コマンド起動による自動スタートフラグをセットしました type=" + type );
                mAutoStartMode = 2;
            }
            if("vnd.google.fitness.activity/biking".equals(type)){
                PRINT( "音声コマンド起動による自動スタートフラグをセットしました type=" + type );
                mAutoStartMode = 3;
            }
            if("vnd.google.fitness.activity/other".equals(type)){
                PRINT( "音声コマンド起動による自動スタートフラグをセットしました type=" + type );
                mAutoStartMode = 1;
            }
        } catch (Exception e) {
            // Any exception while reading the intent is only logged and leaves mAutoStartMode at
            // 0.
            PRINT( "インテント解釈時に例外 e=" + e.getMessage() );
        }
        //----- 音声コマンド対応終わり -----
        //端末情報を表示
        String aPrintTitle = "RMwear";
        // Logs device and build properties for diagnosis.
        PRINT( aPrintTitle, "-----ランナーズマップwear　システム状態-----" );
        PRINT( aPrintTitle, "----- 端末情報 -----" );
        PRINT( aPrintTitle, "----- BOARD:" + Build.BOARD );
        PRINT( aPrintTitle, "----- BOOTLOADER:" + Build.BOOTLOADER );
        PRINT( aPrintTitle, "----- BRAND:" + Build.BRAND );
        PRINT( aPrintTitle, "----- CPU_ABI:" + Build.CPU_ABI );
        PRINT( aPrintTitle, "----- CPU_ABI2:" + Build.CPU_ABI2 );
        PRINT( aPrintTitle, "----- DEVICE:" + Build.DEVICE );
        PRINT( aPrintTitle, "----- DISPLAY:" + Build.DISPLAY );
        PRINT( aPrintTitle, "----- FINGERPRINT:" + Build.FINGERPRINT );
        PRINT( aPrintTitle, "----- HARDWARE:" + Build.HARDWARE );
        PRINT( aPrintTitle, "----- HOST:" + Build.HOST );
        PRINT( aPrintTitle, "----- ID:" + Build.ID );
        PRINT( aPrintTitle, "----- MANUFACTURER:" + Build.MANUFACTURER );
        PRINT( aPrintTitle, "----- MODEL:" + Build.MODEL );
        PRINT( aPrintTitle, "----- PRODUCT:" + Build.PRODUCT );
        PRINT( aPrintTitle, "----- TAGS:" + Build.TAGS );
        PRINT( aPrintTitle, "----- TYPE:" + Build.TYPE );
        PRINT( aPrintTitle, "----- USER:" + Build.USER );
        PRINT( aPrintTitle, "----- VERSION.CODENAME:" + Build.VERSION.CODENAME );
        PRINT( aPrintTitle, "----- VERSION.RELEASE:" + Build.VERSION.RELEASE );
        PRINT( aPrintTitle, "----- VERSION.SDK_INT:" + Build.VERSION.SDK_INT );

        // Keeps the display on while the activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created on the main thread, so everything later posted to it runs on the UI thread.
        handler = new Handler();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display disp = getWindowManager().getDefaultDisplay();
        disp.getMetrics(outMetrics);
        // Scale relative to a 320-pixel-wide reference screen, e.g. 280 px gives 0.875.
        density = outMetrics.widthPixels / 320F;

        // Starts as the plain density until onWindowFocusChanged decides whether the screen is
        // round.
        roundDensity = density;
        mHardwareDisplayWidth = outMetrics.widthPixels;
        mHardwareDisplayHeight = outMetrics.heightPixels;
        // Truncated to int, e.g. 20 × 0.875 = 17.5 → 17.
        mDefaultFontSize = (int) (20 * density);
        // Forces the waiting mode so buttons stay hidden and the loop runs fast until the first
        // update.
        mMode = RM_MODE_DATALINK;
        nowRI = null;
        // Waiting text shown before the first repaint replaces it.
        mMainMessage = lookupString( R.string.was_str002 );
        updatePosition = null;
        updatePositionOld = null;
        mMarker = null;
        int paddingDp = 4;
        // Rounds half up, e.g. 4 × 0.875 + 0.5 = 4.0 → 4.
        mPaddingPx = (int) (paddingDp * density + 0.5f);

        mCameraViewMode = 0;
        PRINT("density=" + density + " mPaddingPx=" + mPaddingPx);
        isFirstAleartDialogDisplayed = false;
        lastConnectTime = 0;
        mDataSyncAleartDialog = null;
        // Registers this activity for connect callbacks; the actual connect happens in onResume.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)  // used for data layer API
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // The layout must supply root_container, map_container, green_screen, blue_screen,
        // dismiss_overlay and the map fragment id used below.
        setContentView(R.layout.activity_map);

        //レイアウト
        final FrameLayout topFrameLayout = (FrameLayout) findViewById(R.id.root_container);
        // Both frames are needed: the green one hosts the custom view and buttons, the blue one is
        // only measured to detect a round screen.
        final FrameLayout mapFrameLayout = (FrameLayout) findViewById(R.id.map_container);
        final FrameLayout greenFrameLayout = (FrameLayout) findViewById(R.id.green_screen);
        final FrameLayout layout = (FrameLayout) findViewById(R.id.blue_screen);
        // rootView is the frame whose visibility gates updateText2.
        rootView = greenFrameLayout;
        //ランニングインフォメーションビューを作成
        mRIView = new RunningInfomationView(this);

        // The custom view is wrapped in a row and added to the green frame.
        LinearLayout infoViewRow = new LinearLayout(this);
        infoViewRow.addView(mRIView);
        rootView.addView(infoViewRow);

        // Enables the loop and gives it its first run after 1 s.
        updateTextFoceOff = false;
        handler.postDelayed(updateText2, 1000);

        // Lets the top frame apply the insets itself, then logs the system window insets and the
        // round flag and returns the result unchanged.
        topFrameLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsets consumedInsets = topFrameLayout.onApplyWindowInsets(insets);
                FrameLayout.LayoutParams mapFrameParams = (FrameLayout.LayoutParams) mapFrameLayout.getLayoutParams();
                PRINT( "マージンをセット\n" +
                        " insets.getSystemWindowInsetLeft()=" + consumedInsets.getSystemWindowInsetLeft() + "\n" +
                        " insets.getSystemWindowInsetTop()=" + consumedInsets.getSystemWindowInsetTop() + "\n" +
                        " insets.getSystemWindowInsetRight()=" + consumedInsets.getSystemWindowInsetRight() + "\n" +
                        " insets.getSystemWindowInsetBottom()=" + consumedInsets.getSystemWindowInsetBottom() );

                // Only logged; the round-screen layout change is decided in onWindowFocusChanged
                // from frame widths.
                boolean isRound = consumedInsets.isRound();
                if(isRound){
                    PRINT( "画面タイプ:丸型" );
                }else{
                    PRINT( "画面タイプ:四角" );
                }

                // Returning the consumed insets keeps the normal inset handling.
                return consumedInsets;
            }
        });

        // Button height in raw pixels, not density-scaled; the device that reports DEVICE "minnow"
        // gets 55 instead of 65.
        int aButtonHeight = 65;
        if("minnow".equals(Build.DEVICE)){
            aButtonHeight = 55;
        }
        // Initial label "Ready"; updateData sets the real label when it shows the button.
        mPauseButton = new Button(this);
        mPauseButton.setText("Ready");
        mPauseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The command depends on mMode at click time: 0 → skip (only when isRirekiFlag), 1 →
        // start, 2 → pause, 3 → resume; other modes send nothing.
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mMode) {
                    // In mode 0 the click does nothing unless isRirekiFlag came in with the last
                    // update.
                    case 0:
                        if (isRirekiFlag) {
                            new SendMessageThread(MODE_PATH, "skip", mGoogleApiClient).start();
                            Toast.makeText(WearActivity.this, lookupString( R.string.was_str003 ), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        new SendMessageThread(MODE_PATH, "start", mGoogleApiClient).start();
                        Toast.makeText(WearActivity.this, lookupString( R.string.was_str004 ), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        new SendMessageThread(MODE_PATH, "pause", mGoogleApiClient).start();
                        Toast.makeText(WearActivity.this, lookupString( R.string.was_str005 ), Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        new SendMessageThread(MODE_PATH, "resume", mGoogleApiClient).start();
                        Toast.makeText(WearActivity.this, lookupString( R.string.was_str006 ), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Bottom-right corner of the green frame.
        LinearLayout pauseButtonRow = new LinearLayout(this);
        pauseButtonRow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        pauseButtonRow.addView(mPauseButton);
        greenFrameLayout.addView(pauseButtonRow);
        LinearLayout.LayoutParams pauseButtonParams = (LinearLayout.LayoutParams) mPauseButton.getLayoutParams();
        pauseButtonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        pauseButtonParams.height = aButtonHeight;
        // Negative right and bottom margins push the button past the frame edge by mPaddingPx.
        pauseButtonParams.setMargins(0, 0, -mPaddingPx, -mPaddingPx);
        mPauseButton.setLayoutParams(pauseButtonParams);

        // Hidden until updateData knows the mode.
        mPauseButton.setVisibility(View.GONE);


        // In mode 2 this button switches the camera view; in every other mode it opens the
        // save/clear list.
        mMenuButton = new Button(this);
        mMenuButton.setText("メニュー");
        mMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The map calls below need mMap from onMapReady and a non-null nowRI.
        mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only while mode is 2 does a click change the camera view.
                if (mMode == 2) {
                    if (nowRI != null) {
                        // Flips between 0 and 1, e.g. 1 + 1 = 2, 2 % 2 = 0.
                        ++mCameraViewMode;
                        mCameraViewMode %= 2;
                        String aStr = "nothing";
                        // The button shows the view just selected; the label switch also has a
                        // case for value 2.
                        switch (mCameraViewMode) {
                            case 0:
                                aStr = lookupString( R.string.button_shuuhenzu );
                                break;
                            case 1:
                                aStr = lookupString( R.string.button_zentaizu );
                                break;
                            case 2:
                                aStr = lookupString( R.string.button_kotei );
                                break;
                        }
                        mMenuButton.setText(aStr);
                        // Checked again because nowRI can be cleared by a UI-thread post between
                        // the outer check and here.
                        if (nowRI != null) {
                            switch (mCameraViewMode) {
                                // Fits the whole track with 45 × density pixels of padding, e.g.
                                // 45 at density 1.
                                case 0:
                                    //周辺地図
                                    LatLngBounds bounds = nowRI.getBounds();
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (45 * density)));
                                    break;
                                // Centers on the last track point, keeps the current bearing and
                                // raises zoom to at least mDefaultZoom, e.g. 15 → 17.5 while 18
                                // stays 18.
                                case 1:
                                    //全体地図へ
                                    LatLng tmpPos = nowRI.getLastPoint();
                                    CameraPosition currentCameraPos = mMap.getCameraPosition();
                                    float tarZoom = currentCameraPos.zoom;
                                    if (tarZoom < mDefaultZoom) {
                                        tarZoom = mDefaultZoom;
                                    }
                                    CameraPosition tmpCameraPos = new CameraPosition.Builder()
                                            .target(tmpPos)
                                            .zoom(tarZoom)
                                            .bearing(currentCameraPos.bearing)
                                            .build();
                                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(tmpCameraPos));
                                    break;
                            }
                        }
                    }
                } else {
                    // Three entries; index 0 sends save, 1 sends clear, and 2 only closes the list
                    // because the switch has no case for it.
                    final String[] list = new String[]{lookupString( R.string.menu_save ), lookupString( R.string.menu_clear), lookupString( R.string.was_str007 ) };
                    AlertDialog.Builder listDlg = new AlertDialog.Builder(WearActivity.this);
                    // Each choice hands the command to SendMessageThread on /mode and shows a
                    // toast.
                    listDlg.setItems(list, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PRINT("選択結果 which=" + which);
                            // The index follows the order of the list array.
                            switch (which) {
                                case 0:
                                    new SendMessageThread(MODE_PATH, "save", mGoogleApiClient).start();
                                    Toast.makeText(WearActivity.this, lookupString( R.string.was_str008 ), Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    new SendMessageThread(MODE_PATH, "clear", mGoogleApiClient).start();
                                    Toast.makeText(WearActivity.this, lookupString( R.string.was_str009 ), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                    // The dialog is created first so an OnShowListener can be attached before it
                    // appears.
                    final AlertDialog aDialog = listDlg.create();
                    // Once shown, the list adapter is swapped for a wrapper that enlarges each
                    // row's text.
                    aDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface alert) {
                            // The list view only exists after the dialog is shown, hence this
                            // listener.
                            ListView listView = ((AlertDialog) alert).getListView();
                            if (listView != null) {
                                final ListAdapter originalAdapter = listView.getAdapter();
                                // Every method delegates to the original adapter except getView,
                                // which resizes the text.
                                listView.setAdapter(new ListAdapter() {
                                    @Override
                                    public int getCount() {
                                        return originalAdapter.getCount();
                                    }

                                    @Override
                                    public Object getItem(int id) {
                                        return originalAdapter.getItem(id);
                                    }

                                    @Override
                                    public long getItemId(int id) {
                                        return originalAdapter.getItemId(id);
                                    }

                                    @Override
                                    public int getItemViewType(int id) {
                                        return originalAdapter.getItemViewType(id);
                                    }

                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        // Each row view is cast to TextView and set to 15 × 1.3 =
                                        // 19.5 sp, so the row layout must be a TextView.
                                        View view = originalAdapter.getView(position, convertView, parent);
                                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (15 * 1.3));
                                        return view;
                                    }

                                    @Override
                                    public int getViewTypeCount() {
                                        return originalAdapter.getViewTypeCount();
                                    }

                                    @Override
                                    public boolean hasStableIds() {
                                        return originalAdapter.hasStableIds();
                                    }

                                    @Override
                                    public boolean isEmpty() {
                                        return originalAdapter.isEmpty();
                                    }

                                    // Observer registration passes through so the list still hears
                                    // the original adapter's data changes.
                                    @Override
                                    public void registerDataSetObserver(DataSetObserver observer) {
                                        originalAdapter.registerDataSetObserver(observer);
                                    }

                                    @Override
                                    public void unregisterDataSetObserver(DataSetObserver observer) {
                                        originalAdapter.unregisterDataSetObserver(observer);
                                    }

                                    @Override
                                    public boolean areAllItemsEnabled() {
                                        return originalAdapter.areAllItemsEnabled();
                                    }

                                    @Override
                                    public boolean isEnabled(int position) {
                                        return originalAdapter.isEnabled(position);
                                    }
                                });
                            }
                        }
                    });
                    // Shown on each click; the wrapping happens again for each new dialog.
                    aDialog.show();
                }
            }
        });
        // Bottom-left corner, mirroring the pause button.
        LinearLayout menuButtonRow = new LinearLayout(this);
        menuButtonRow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        menuButtonRow.addView(mMenuButton);
        greenFrameLayout.addView(menuButtonRow);
        LinearLayout.LayoutParams menuButtonParams = (LinearLayout.LayoutParams) mMenuButton.getLayoutParams();
        menuButtonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuButtonParams.height = aButtonHeight;
        // Same negative margins as the pause button.
        menuButtonParams.setMargins(0, 0, -mPaddingPx, -mPaddingPx);
        mMenuButton.setLayoutParams(menuButtonParams);
        // Hidden until updateData enables it for modes 2 and 3.
        mMenuButton.setVisibility(View.GONE);


        // Lap banner: a relative layout holding a full-width line with a text view inside,
        // centered in the top frame.
        mLapLayout = new RelativeLayout(this);
        mLapLayout.setGravity(Gravity.CENTER);
        //ラップアクションのレイアウトを決める
        {
            // The yellow and blue colors set here are replaced by theme colors below and again on
            // each lap.
            LinearLayout ll = new LinearLayout(this);
            {
                mLapLayout_Line = ll;
                // The line's background shows as a 1 × density border above and below the text
                // through the text's vertical margins.
                ll.setGravity(Gravity.RIGHT);
                ll.setBackgroundColor(Color.YELLOW);
                TextView tV = new TextView(this);
                {
                    mLapLayout_Text = tV;
                    // Size in pixels, 30 × density, e.g. 30 at density 1.
                    tV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * density);
                    tV.setTextColor(Color.WHITE);
                    tV.setGravity(Gravity.CENTER);
                    tV.setBackgroundColor(Color.BLUE);
                    ll.addView(tV);
                    {
                        LinearLayout.LayoutParams lapTextParams = (LinearLayout.LayoutParams) tV.getLayoutParams();
                        lapTextParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        lapTextParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        // 1 × density truncated, so densities under 1 give a zero margin.
                        int aMargin = (int) (1 * density);
                        lapTextParams.setMargins(0, aMargin, 0, aMargin);
                        tV.setLayoutParams(lapTextParams);
                        tV.setPadding((int) (5 * density), (int) (5 * density), (int) (5 * density), (int) (5 * density));
                    }
                }
                // The layout params are read after addView, when the parent has given the view
                // RelativeLayout params.
                mLapLayout.addView(ll);
                {
                    // The line spans the full width and wraps its height.
                    RelativeLayout.LayoutParams lapLineParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                    lapLineParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    lapLineParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    ll.setLayoutParams(lapLineParams);
                }
            }
        }
        //ラップアクションをトップレイアウトに加える
        topFrameLayout.addView(mLapLayout);
        // Page 0, tag 0 of the font theme supplies the three banner colors: A text, B background,
        // C line.
        int aPageNO = 0;
        int aTagCnt = 0;
        // Indices 0, 1 and 2 select the three color slots of that theme.
        int aTagColorA = CUtil.getColorOfFontTheme( pref, 0, aPageNO, aTagCnt );
        int aTagColorB = CUtil.getColorOfFontTheme( pref, 1, aPageNO, aTagCnt );
        int aTagColorC = CUtil.getColorOfFontTheme( pref, 2, aPageNO, aTagCnt );
        PRINT( "aTagColorA=" + String.format( "0x%1$x", aTagColorA ) );
        PRINT( "aTagColorB=" + String.format( "0x%1$x", aTagColorB ) );
        PRINT( "aTagColorC=" + String.format( "0x%1$x", aTagColorC ) );
        mLapLayout_Text.setTextColor( aTagColorA );
        // OR-ing 0xFF000000 forces the background fully opaque whatever alpha the theme color
        // carries.
        mLapLayout_Text.setBackgroundColor( 0xFF000000 | aTagColorB );
        mLapLayout_Line.setBackgroundColor( aTagColorC );
        // Hidden until a lap message needs it.
        mLapLayout.setVisibility(View.GONE);

        // Configure the dismiss overlay for the map.
        mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        // Text introducing the long-press exit.
        mDismissOverlay.setIntroText("Long click to exit the map.");

        // We pass this activity to getMapAsync() to implement the OnMapReadyCallback interface
        // so we'll receive a call to onMapReady once the map is ready to use.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map fragment comes from the layout; onMapReady fires later and assigns mMap.
        PRINT("mapFragment=" + mapFragment);
        // Asynchronous; map-dependent calls before the callback find mMap null.
        mapFragment.getMapAsync(this);

        // レシーバの登録
        mDataUpdateReceiver = new DataUpdateReceiver(this);
        // Listens for the custom action string; the same receiver is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DataLayerListenerService Action");
        PRINT("レシーバーを登録します");
        // Registered once per instance here, not per resume.
        registerReceiver(mDataUpdateReceiver, filter);

        PRINT("wear onCreate End");
    }

    /**
     * After focus changes, compares the green and blue frame widths; if they differ the screen is
     * treated as round and the green frame is shrunk and centered onto the blue frame's area.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FrameLayout greenFrameLayout = (FrameLayout) findViewById(R.id.green_screen);
        FrameLayout blueFrameLayout = (FrameLayout) findViewById(R.id.blue_screen);

        // Sizes are read here because layout has completed by the time focus arrives; in onCreate
        // they are still 0.
        int gW = greenFrameLayout.getWidth();
        int gH = greenFrameLayout.getHeight();
        int bW = blueFrameLayout.getWidth();
        int bH = blueFrameLayout.getHeight();

        PRINT( "メジャーテストf1 greenFrameLayout.getWidth()=" + greenFrameLayout.getWidth() );
        PRINT( "メジャーテストf1 greenFrameLayout.getHeight()=" + greenFrameLayout.getHeight() );
        PRINT( "メジャーテストf2 greenFrameLayout.getMeasuredWidth()=" + greenFrameLayout.getMeasuredWidth() );
        PRINT( "メジャーテストf2 greenFrameLayout.getMeasuredHeight()=" + greenFrameLayout.getMeasuredHeight() );

        PRINT( "メジャーテストg1 blueFrameLayout.getWidth()=" + blueFrameLayout.getWidth() );
        PRINT( "メジャーテストg1 blueFrameLayout.getHeight()=" + blueFrameLayout.getHeight() );
        PRINT( "メジャーテストg2 blueFrameLayout.getMeasuredWidth()=" + blueFrameLayout.getMeasuredWidth() );
        PRINT( "メジャーテストg2 blueFrameLayout.getMeasuredHeight()=" + blueFrameLayout.getMeasuredHeight() );

        // Equal widths are taken to mean a square screen and nothing changes.
        if(gW != bW){
            //丸型
            PRINT( "ブルースクリーンの横幅が変わったので丸型と判定します gW=" + gW + " bW=" + bW );

            // The green frame takes the blue frame's width and, below, a slightly taller height.
            int w = bW;
            int h = bH;
            // Centering margins from half the size difference, e.g. gW 320 and bW 228 give (320 −
            // 228) / 2 = 46.
            int ml = (gW  - bW)/2;
            int mt = (gH  - bH)/2;
            int mr = 0;
            int mb = 0;
            // e.g. 228 / 320 = 0.7125; marker size and fit padding scale with it.
            roundDensity = bW / 320F;
            // Adds 16/228 of the blue height in integer math, e.g. 228 + 228 × 16 / 228 = 244.
            h = h + (bH * 16 / 228);
            // Applies size and margins to the green frame through CUtil with a factor of 1.
            CUtil.setLayoutMargin( greenFrameLayout, w, h, ml, mt, mr, mb, 1F );
        }else{
            PRINT( "四角型と判定します" );
        }
    }

    /**
     * GoogleMapのマップ準備完了
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map, routes long presses to the exit overlay and jumps to a fixed starting
        // coordinate at mDefaultZoom until real positions arrive.
        PRINT("onMapReady start");
        mMap = googleMap;
        mMap.setOnMapLongClickListener(this);
        // Fixed coordinate shown until a track or position replaces it.
        LatLng locationFirst = new LatLng(35.678241, 139.754649);
        mMap.moveCamera( CameraUpdateFactory.newLatLngZoom(locationFirst, mDefaultZoom ) );

        PRINT("onMapReady end");
    }

    /**
     * A long press on the map shows the exit overlay.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        // Display the dismiss overlay with a button to exit this activity.
        mDismissOverlay.show();
    }

    /**
     * Each connection sends the start path with mAutoStartMode and the device name joined by
     * "_separate_", e.g. "2_separate_" followed by Build.DEVICE; connect runs on every onResume,
     * so this repeats after each resume.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        PRINT("wear googleAPIClientに接続しました");
        PRINT("スマホ側へアクティビティ起動メッセージを送信します。");
        new SendMessageThread(START_ACTIVITY_PATH, "" + mAutoStartMode + "_separate_" + Build.DEVICE, mGoogleApiClient).start();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Connects the client and starts battery updates; both are undone in onStop and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PRINT("wear onResume() called.");
        // Reconnecting on every resume triggers onConnected and so the start message again.
        mGoogleApiClient.connect();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right after
        // registering.
        registerReceiver(mBatteryReceiver, intentFilter);
    }

    /**
     * Pairs with the registration in onResume; unregistering twice would throw.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PRINT("wear onPause() called.");
        // Battery fields keep their last values while paused.
        unregisterReceiver(mBatteryReceiver);
    }

    /**
     * Disconnects the client; onResume connects it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        PRINT("wear onStop() called.");
        if (null != mGoogleApiClient) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Stops the repaint loop and removes the data receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PRINT("onDestroy start");
        // Without this the handler would keep running updateText2 against a destroyed activity.
        handler.removeCallbacks(updateText2);
        PRINT("レシーバーを削除します");
        unregisterReceiver(mDataUpdateReceiver); // レシーバーの登録解除
        PRINT("onDestroy end");
    }

    /**
     * Sends the end path before finishing; any exception is logged so super.finish() always runs.
     */
    @Override
    public void finish() {
        PRINT("onfinish() called.");
        try{
            PRINT("スマホ側へアクティビティ終了メッセージを送信します。");
            // Fired from every finish path, including the one requested through
            // requestEndActivityFlag.
            new SendMessageThread(END_ACTIVITY_PATH, "test", mGoogleApiClient).start();
        }catch(Exception e){
            PRINT( "例外 e=" + e.getMessage() );
        }
        // Must stay last so the message is handed off before the activity closes.
        super.finish();
    }

    /**
     * ★ここからデータが送られてくる
     */
    public void updateData() {
        // Everything runs on a new thread because the asset read below blocks on await(), which
        // may not run on the main thread; all UI and map work is posted to the handler.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                PRINT("--------------------------------");
                PRINT("データを更新します");
                // Reads the static map filled elsewhere; if it is null the whole update is
                // skipped.
                DataMap dataMap = DataLayerListenerService.targetDataMap;
                // One try block covers the rest, so any exception abandons the remaining steps of
                // this update and is only logged.
                if (dataMap != null) {
                    try {
                        // Key names that must match the sender's data map.
                        String WEAR_mMode_KEY = "wear_mode_key";
                        String WEAR_mOnLocationChanged_times_KEY = "wear_mOnLocationChanged_times_key";
                        String WEAR_rireki_KEY = "wear_rireki_key";
                        String WEAR_LAT_KEY = "wear_lat_key";
                        String WEAR_LNG_KEY = "wear_lng_key";
                        String WEAR_SETTING_WATCHACTION_DISP_KEY = "wear_setteing_watchaction_disp_key";   //ラップ時に表示する
                        String WEAR_SETTING_WATCHACTION_VIB_KEY = "wear_setteing_watchaction_vib_key";   //ラップタイム時にバイブレーションを動作させる
                        String WEAR_WEARDATA_KEY = "wear_weardata_key";
                        String WEAR_TARRILASTTIME_KEY = "wear_tarrilasttime_key";
                        String WEAR_LAPDATA_KEY = "wear_lapdata_key";

                        // The mode is held in a local and only copied to mMode after settings,
                        // position and the asset are handled.
                        int mode = dataMap.getInt(WEAR_mMode_KEY);
                        int aOnLocationChanged_times = dataMap.getInt(WEAR_mOnLocationChanged_times_KEY);
                        // Stored straight into the field used by the pause button and the mode-0
                        // UI.
                        isRirekiFlag = dataMap.getBoolean(WEAR_rireki_KEY);
                        double lat = dataMap.getDouble(WEAR_LAT_KEY);
                        double lng = dataMap.getDouble(WEAR_LNG_KEY);
                        PRINT("受信データ\nmode=" + mode + "\naOnLocationChanged_times=" + aOnLocationChanged_times + "\nisRirekiFlag=" + isRirekiFlag + "\nlat=" + lat + "\nlng=" + lng);

                        //設定の反映
                        if (pref != null) {
                            // All settings are written through one editor and committed together
                            // at the end.
                            SharedPreferences.Editor editor = pref.edit();

                            {
                                // The old icon, activity and gender are read before being
                                // overwritten so a change can be detected.
                                String aStr1 = pref.getString("setteing_profile_icon_key", profileIconValues[0]);
                                String aStr2 = pref.getString("setteing_profile_act_key", activityValues[1]);
                                String aStr3 = pref.getString("setteing_profile_gender_key", genderValues[0]);
                                // Received values overwrite the stored ones as they are.
                                editor.putString("setteing_profile_icon_key", dataMap.getString("setteing_profile_icon_key"));
                                editor.putString("setteing_profile_act_key", dataMap.getString("setteing_profile_act_key"));
                                editor.putString("setteing_profile_gender_key", dataMap.getString("setteing_profile_gender_key"));
                                try {
                                    // Any difference flags a marker bitmap rebuild; a null
                                    // received string throws and is caught here, leaving the flag
                                    // unchanged.
                                    if (!aStr1.equals(dataMap.getString("setteing_profile_icon_key")) || !aStr2.equals(dataMap.getString("setteing_profile_act_key")) || !aStr3.equals(dataMap.getString("setteing_profile_gender_key"))) {
                                        PRINT("アイコンに変更があったので絵を変更します");
                                        // createmMarker sees this flag, removes the old marker and
                                        // redraws the bitmaps.
                                        remakeBmpFlag = true;
                                    }
                                } catch (Exception e) {
                                    PRINT("例外 e=" + e.getMessage());
                                }
                                //ラップ距離
                                editor.putString("setteing_lapdist_key", dataMap.getString("setteing_lapdist_key"));
                                //目印の色
                                editor.putInt("setteing_marker_1_color_key", dataMap.getInt("setteing_marker_1_color_key"));
                                // Marker colors and font theme settings are copied without checks.
                                editor.putInt("setteing_marker_2_color_key", dataMap.getInt("setteing_marker_2_color_key"));
                                editor.putInt("setteing_marker_3_color_key", dataMap.getInt("setteing_marker_3_color_key"));
                                // Theme index string plus the three global custom colors used when
                                // the theme is 0.
                                editor.putString("setteing_fonttheme",dataMap.getString("setteing_fonttheme"));
                                editor.putInt("setteing_fto_colorA", dataMap.getInt("setteing_fto_colorA"));
                                editor.putInt("setteing_fto_colorB", dataMap.getInt("setteing_fto_colorB"));
                                editor.putInt("setteing_fto_colorC", dataMap.getInt("setteing_fto_colorC"));
                                //自動追従倍率
                                editor.putString("setteing_autozoom_key", dataMap.getString("setteing_autozoom_key"));
                                // Logs the received auto-follow step.
                                PRINT( "自動追従の設定受信 dataMap.getString( SETTING_AUTOZOOM_KEY )=" + dataMap.getString( "setteing_autozoom_key" ) );

                                //ヤード・ポンド表示
                                editor.putBoolean("setteing_yardpound_key", dataMap.getBoolean("setteing_yardpound_key"));

                                {
                                    // Page 200 is the statistics page drawDispInfomation reads.
                                    int aPageNO = 200;
                                    //ランニングセンサーデータ表示のタグの数
                                    editor.putString( "setteing_dtag_ofpage" + aPageNO, dataMap.getString( "setteing_dtag_ofpage" + aPageNO ) );

                                    // Exactly 8 tag slots are copied per update, so settings for
                                    // tags beyond the eighth never reach the watch.
                                    int aTagCnt = 0;
                                    // For each slot: three colors, a name, a display id and a font
                                    // size string, keyed by page and tag number.
                                    for( aTagCnt = 0; aTagCnt < 8; ++aTagCnt ) {
                                        //タグごとの色を記録しておく
                                        editor.putInt( "setteing_tagid_colorA_ofpage" + aPageNO + "_oftag" + aTagCnt, dataMap.getInt( "setteing_tagid_colorA_ofpage" + aPageNO + "_oftag" + aTagCnt ) );
                                        editor.putInt( "setteing_tagid_colorB_ofpage" + aPageNO + "_oftag" + aTagCnt, dataMap.getInt( "setteing_tagid_colorB_ofpage" + aPageNO + "_oftag" + aTagCnt ) );
                                        editor.putInt( "setteing_tagid_colorC_ofpage" + aPageNO + "_oftag" + aTagCnt, dataMap.getInt( "setteing_tagid_colorC_ofpage" + aPageNO + "_oftag" + aTagCnt ) );
                                        //タグの名称
                                        editor.putString( "setteing_tagid_name_ofpage" + aPageNO + "_oftag" + aTagCnt, dataMap.getString( "setteing_tagid_name_ofpage" + aPageNO + "_oftag" + aTagCnt ) );
                                        //各名称に対する表示内容
                                        editor.putString( "setteing_tagid_did_ofpage" + aPageNO + "_oftag" + aTagCnt, dataMap.getString( "setteing_tagid_did_ofpage" + aPageNO + "_oftag" + aTagCnt ) );
                                        //タグのフォントサイズ
                                        editor.putString( "setteing_tagid_fontsize_ofpage" + aPageNO + "_oftag" + aTagCnt, dataMap.getString( "setteing_tagid_fontsize_ofpage" + aPageNO + "_oftag" + aTagCnt ) );
                                    }
                                }
                                // Heart-rate bounds, packing switch, tire size and lap banner
                                // duration feed drawDispInfomation and the lap banner.
                                editor.putInt("setteing_ble_maxhr_num_key", dataMap.getInt("setteing_ble_maxhr_num_key"));
                                editor.putInt("setteing_ble_minhr_num_key", dataMap.getInt("setteing_ble_minhr_num_key"));
                                editor.putBoolean("setteing_dispcut_key", dataMap.getBoolean("setteing_dispcut_key"));
                                editor.putInt("setteing_ble_tire_size_data_key", dataMap.getInt("setteing_ble_tire_size_data_key"));
                                editor.putString("setteing_lapscreen_time_key", dataMap.getString("setteing_lapscreen_time_key"));
                                // Kept in fields for the UI-thread lap handler, not written to
                                // preferences.
                                isWearLapAction_Disp = dataMap.getBoolean( WEAR_SETTING_WATCHACTION_DISP_KEY );
                                isWearLapAction_Vib = dataMap.getBoolean( WEAR_SETTING_WATCHACTION_VIB_KEY );
                                // Map type and traffic flags, applied later by setMapType.
                                editor.putString("setteing_maptype_key", dataMap.getString("setteing_maptype_key"));
                                editor.putBoolean("setteing_disptraffic_key", dataMap.getBoolean("setteing_disptraffic_key"));

                                // commit writes synchronously, which is acceptable here because
                                // this is the worker thread, and the values are in place before
                                // the UI posts below read them.
                                editor.commit();
                            }
                        }

                        // Shifts the previous position down before storing the new one.
                        updatePositionOld = updatePosition;
                        updatePosition = new LatLng(lat, lng);
                        // No bearing can be computed from the first position, so locationResults
                        // keeps its earlier values, zeros at first.
                        if (updatePositionOld != null) {
                            try {
                                // Writes distance into [0] and bearing into [1]; a failure is only
                                // logged.
                                Location.distanceBetween(updatePositionOld.latitude, updatePositionOld.longitude, updatePosition.latitude, updatePosition.longitude, locationResults);
                            } catch (Exception e) {
                                PRINT("エラー " + e.getMessage());
                            }
                        }

                        // Optional full-track asset; without it the current nowRI stays.
                        Asset asset = null;
                        try {
                            // A missing asset leaves asset null and takes the else branch.
                            asset = dataMap.getAsset("RunningInfomation");
                            if (asset != null) {
                                PRINT("assetがあったので読み込みます\tasset=" + asset);
                                // Blocking call that waits for the asset's file descriptor stream.
                                InputStream assetInputStream = Wearable.DataApi.getFdForAsset(mGoogleApiClient, asset).await().getInputStream();
                                // A null stream is logged and the track stays unchanged.
                                if (assetInputStream == null) {
                                    PRINT("エラー：unknownなAssetです");
                                } else {
                                    Object obj;
                                    try {
                                        // Java serialization; the stream must contain a
                                        // RunningInfomation.
                                        ObjectInputStream ois = new ObjectInputStream(assetInputStream);
                                        obj = ois.readObject();
                                        ois.close();
                                    } finally {
                                        // The underlying stream is closed even when reading fails.
                                        assetInputStream.close();
                                    }
                                    // The cast throws for any other type, which the outer catch
                                    // logs.
                                    if (obj != null) {
                                        RunningInfomation tmpRI = (RunningInfomation) obj;
                                        // setRI hands the track to the UI thread, where it
                                        // replaces nowRI.
                                        setRI( tmpRI );
                                        PRINT("RunningInfomationの受け取りに成功しました");
                                    } else {
                                        PRINT("RunningInfomationの受け取りに失敗 objがnullです");
                                    }
                                }
                            } else {
                                PRINT("assetはありません");
                            }
                        } catch (Exception e) {
                            // An asset failure is logged and the update continues with mode and
                            // position.
                            PRINT( "Assetの受信に失敗 e=" + e.getMessage() );
                        }

                        //最終接続時刻を更新
                        lastConnectTime = System.currentTimeMillis();

                        //モードを更新
                        mOldMode = mMode;
                        // From here on mMode reflects the received data, e.g. going from -1 to 2
                        // ends the waiting state.
                        mMode = mode;
                        // Used by the status text and by auto-follow.
                        mOnLocationChanged_times = aOnLocationChanged_times;

                        // A changed mode restarts the status animation at second 0.
                        if (mOldMode != mMode) {
                            mainMessageStartTime = System.currentTimeMillis();
                        }

                        PRINT("モード mMode=" + mMode + " mOldMode=" + mOldMode);

                        //最終ラップ測定時刻を更新
                        tarRILastTime = dataMap.getLong(WEAR_TARRILASTTIME_KEY);

                        //現在のラップデータを更新
                        try {
                            // Replaced wholesale by the received array; a failure leaves the
                            // previous array in place.
                            mLapDataByAddLocationForWear = dataMap.getFloatArray(WEAR_LAPDATA_KEY);
                        } catch (Exception e) {
                            PRINT( "ラップデータ受け取り時例外 e=" + e.getMessage() );
                        }

                        // Optional latest sample; without it no point is appended.
                        byte[] data = dataMap.getByteArray(WEAR_WEARDATA_KEY);
                        if( data != null ){
                            try {
                                // Serializer.deserialize turns the bytes into the WearData sample.
                                WearData weardata = (WearData) Serializer.deserialize( data );
                                PRINT("weardata受信成功");
                                PRINT("weardata受信データ\nweardata.lat=" + weardata.lat + "\nweardata.lng=" + weardata.lng + "\nweardata.elevation=" + weardata.elevation + "\nweardata.time=" + CUtil.getUTCString( weardata.time, 0, "YmdHMS" ) + "\nweardata.lapMessage=" + weardata.lapMessage + "\nweardata.weather=" + weardata.weather + "\ntarRILastTime=" + CUtil.getUTCString( tarRILastTime, 0, "YmdHMS" ) );
                                // Without a track the sample cannot be appended, so the full track
                                // is requested instead.
                                if( nowRI == null ){
                                    if (null != mGoogleApiClient) {
                                        PRINT("スマホ側へRI送信要求メッセージを送信します。");
                                        // Only sent when the client exists.
                                        new SendMessageThread(SEND_RI_PATH, "test", mGoogleApiClient).start();
                                    }
                                }else{
                                    //描画スレッドでRIに追加を行う
                                    final WearData weardata2 = weardata;
                                    // Appending and map changes happen on the UI thread; this post
                                    // runs before the button/marker post below because the handler
                                    // runs posts in order.
                                    handler.post( new Runnable() {
                                        @Override
                                        public void run() {
                                            // An update queued before this one may have cleared the track (mode 1).
                                            if( nowRI == null ){
                                                return;
                                            }
                                            // Builds a Location from the sample; the provider
                                            // string is only a label.
                                            Location currentLocation = new Location( "dummyprovider" );
                                            currentLocation.setLatitude( weardata2.lat );
                                            currentLocation.setLongitude( weardata2.lng );
                                            currentLocation.setAltitude( weardata2.elevation );
                                            currentLocation.setTime( weardata2.time );
                                            try {
                                                PRINT("addlocation更新情報");
                                                PRINT("weardata2.hr=" + weardata2.hr);
                                            }catch(Exception e){
                                            }
                                            //現在地を更新
                                            PRINT("addLocationします");
                                            // Appends the point together with the sample's sensor
                                            // readings.
                                            nowRI.addLocation( currentLocation, weardata2.elevationFromGoogleMaps, weardata2.hr, weardata2.bpl, weardata2.weather, weardata2.wheelRawData, weardata2.crankRawData, weardata2.cadence );

                                            // Refreshes the course markers with false as the third
                                            // argument; setRI passes true after a full load.
                                            nowRI.updateMarkers(WearActivity.this, mMap, false);

                                            // A non-null lapMessage marks a lap passed in this
                                            // sample.
                                            String aRetStr = weardata2.lapMessage;
                                            if( aRetStr != null ){
                                                PRINT( "ラップ時メッセージがありました isWearLapAction_Disp=" + isWearLapAction_Disp );
                                                // The banner is only shown when the display switch
                                                // is on; vibration is checked separately below.
                                                if( isWearLapAction_Disp ) {
                                                    PRINT( "ラップ時アクション（表示）がonだったので表示します" );
                                                    // Only the first "_separator_" part is shown; all
                                                    // parts are logged.
                                                    String[] retArray = aRetStr.split( "_separator_" );
                                                    String messageStr = retArray[0];
                                                    for( int aLoopCnt = 0; aLoopCnt < retArray.length; aLoopCnt++ ){
                                                        PRINT( "ラップ通過 retArray[" + aLoopCnt + "]=" + retArray[aLoopCnt] );
                                                    }
                                                    // Looks for the lap-time label inside the message.
                                                    int aStartNum = messageStr.indexOf( lookupString( R.string.lapcontrol_time ) );
                                                    if( aStartNum != -1 ){
                                                        SpannableString ss = new SpannableString( messageStr );
                                                        AbsoluteSizeSpan span = new AbsoluteSizeSpan( (int)( 50 * density ) );
                                                        // Text from three characters after the label's start
                                                        // to the end is drawn at 50 × density px, e.g. a
                                                        // label at index 10 enlarges from index 13 onward.
                                                        ss.setSpan( span, aStartNum + 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                                                        mLapLayout_Text.setText( ss );
                                                    }else{
                                                        mLapLayout_Text.setText( messageStr );
                                                    }
                                                    // Colors are read again on each lap so theme changes
                                                    // received since onCreate show up.
                                                    int aPageNO = 0;
                                                    int aTagCnt = 0;
                                                    int aTagColorA = CUtil.getColorOfFontTheme( pref, 0, aPageNO, aTagCnt );
                                                    int aTagColorB = CUtil.getColorOfFontTheme( pref, 1, aPageNO, aTagCnt );
                                                    int aTagColorC = CUtil.getColorOfFontTheme( pref, 2, aPageNO, aTagCnt );
                                                    mLapLayout_Text.setTextColor( aTagColorA );
                                                    // Background forced opaque as in onCreate.
                                                    mLapLayout_Text.setBackgroundColor( 0xFF000000 | aTagColorB );
                                                    mLapLayout_Line.setBackgroundColor( aTagColorC );
                                                    // Banner becomes visible until the delayed hide
                                                    // below runs.
                                                    mLapLayout.setVisibility( View.VISIBLE );

                                                    //表示を継続
                                                    {
                                                        // 5000 ms is kept only when the stored value fails
                                                        // to parse.
                                                        int aLapScreenTimeOut = 5000;
                                                        try {
                                                            // Setting in seconds, default "10", times 1000, e.g.
                                                            // "7" → 7000 ms.
                                                            aLapScreenTimeOut = Integer.parseInt( pref.getString( "setteing_lapscreen_time_key", "10" ) );
                                                            aLapScreenTimeOut *= 1000;
                                                            PRINT( "ラップ画面表示時間を aLapScreenTimeOut=" + aLapScreenTimeOut + "にセットしました" );
                                                        } catch( Exception aE ) {
                                                            //例外発生時はString値のパースに失敗しているので、デフォルトの5秒
                                                        }
                                                        // Each lap posts its own hide after the computed
                                                        // timeout.
                                                        mLapLayout.postDelayed( new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mLapLayout.setVisibility( View.GONE );
                                                            }
                                                        }, aLapScreenTimeOut );
                                                    }
                                                }
                                                if( isWearLapAction_Vib ) {
                                                    PRINT( "ラップ時アクション（振動）がonだったので振動します" );
                                                    // Vibrates for 1000 ms.
                                                    vib.vibrate( 1000 );
                                                }
                                            }
                                            // Refreshes the polyline with all track points,
                                            // creating it if needed.
                                            setPointsTomLine( nowRI );

                                            //自動追従
                                            try {
                                                // Auto-follow step: 0 turns it off.
                                                int aCnt = 0;
                                                // The default comes from autoZoomValues[1]; a parse
                                                // failure skips auto-follow for this sample.
                                                aCnt = Integer.parseInt( pref.getString( "setteing_autozoom_key", autoZoomValues[1] ) );
                                                PRINT( "自動追従 aCnt=" + aCnt + " mOnLocationChanged_times=" + mOnLocationChanged_times );
                                                // Follows on multiples of the step, e.g. step 3
                                                // moves the camera at counts 3, 6, 9.
                                                if( aCnt != 0 && mOnLocationChanged_times % aCnt == 0 ) {
                                                    PRINT( "自動追従します" );
                                                    // forceMode 0, so a paused run (mode 3) does not
                                                    // move the camera.
                                                    moveCameraByMode( 0 );
                                                }
                                            } catch( Exception e ) {
                                                PRINT("設定値のパースに失敗しました"+ e.getMessage());
                                            }
                                        }
                                    });
                                }
                            } catch(Exception e){
                                PRINT( "weardata受信時例外 e=" + e.getMessage() );
                            }
                        }

                        // UI refresh after every update: closes the alert, sets button states, map
                        // type, mode-1 centering and the position marker.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //アラートダイアログ消す
                                try{
                                    // Incoming data closes an open alert and shows a confirmation
                                    // toast.
                                    if (mDataSyncAleartDialog != null && mDataSyncAleartDialog.isShowing()) {
                                        mDataSyncAleartDialog.dismiss();
                                        Toast.makeText(WearActivity.this, lookupString(R.string.was_str025), Toast.LENGTH_SHORT).show();
                                        isNotReadyDialogDisplayingFlag = false;
                                    }
                                }catch(Exception e){
                                }

                                // Button states per mode; modes other than 0 to 3 hide both
                                // buttons.
                                switch (mMode) {
                                    // Mode 0 changes nothing unless isRirekiFlag is set, and
                                    // leaves the menu button as it was.
                                    case 0:
                                        if (isRirekiFlag) {
                                            mPauseButton.setText(lookupString( R.string.was_str010 ));
                                            mPauseButton.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    // Mode 1 shows only the pause button.
                                    case 1:
                                        mPauseButton.setText(lookupString( R.string.was_str011 ));
                                        mPauseButton.setVisibility(View.VISIBLE);
                                        mMenuButton.setVisibility(View.GONE);
                                        break;
                                    // Mode 2 shows both; the menu label names the current camera
                                    // view.
                                    case 2: {
                                        mPauseButton.setText(lookupString( R.string.was_str012 ));
                                        mPauseButton.setVisibility(View.VISIBLE);
                                        String aStr = "nothing";
                                        switch (mCameraViewMode) {
                                            case 0:
                                                aStr = lookupString( R.string.button_shuuhenzu );
                                                break;
                                            case 1:
                                                aStr = lookupString( R.string.button_zentaizu );
                                                break;
                                            case 2:
                                                aStr = lookupString( R.string.button_kotei );
                                                break;
                                        }
                                        mMenuButton.setText(aStr);
                                        mMenuButton.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                    // Mode 3 shows both with fixed labels.
                                    case 3:
                                        mPauseButton.setText(lookupString( R.string.was_str013 ));
                                        mPauseButton.setVisibility(View.VISIBLE);
                                        mMenuButton.setText(lookupString( R.string.was_str014 ));
                                        mMenuButton.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        mPauseButton.setVisibility(View.GONE);
                                        mMenuButton.setVisibility(View.GONE);
                                        break;
                                }

                                // Applies map type and traffic from the freshly committed
                                // settings.
                                setMapType();

                                // In mode 1 any track is dropped and the camera centers on the
                                // latest position.
                                if( mMode == 1 ){
                                    if( nowRI != null ){
                                        clearRunning( false );
                                    }
                                    // updatePosition is non-null here because it was set earlier
                                    // in this update.
                                    setMapPosition( updatePosition.latitude, updatePosition.longitude );
                                }

                                // Creates the marker if needed; createmMarker does nothing in
                                // modes ≤ 0.
                                createmMarker(updatePosition);
                                if (mMarker != null) {
                                    // Moves the marker to the latest position.
                                    mMarker.setPosition(updatePosition);
                                    // Orientation changes only when the last move was at least 5
                                    // m, so small jitter keeps the current heading.
                                    if (locationResults != null && locationResults.length > 0 && locationResults[0] >= 5) {
                                        // Circle icons turn to the bearing plus 180°; the other
                                        // icons are swapped between right- and left-facing
                                        // bitmaps.
                                        if (mMarkerBMPID == R.drawable.circle01_blue_200x200 || mMarkerBMPID == R.drawable.circle02_blue_200x200) {
                                            //アイコンが■▲系のアイコンだったら回転させる
                                            mMarker.setRotation(locationResults[1] + 180);
                                        } else {
                                            //通常の人アイコンなら左右反転だけ実行
                                            int aHoui = (int) locationResults[1];
                                            // Normalizes to 0–359, e.g. −90 → −90 % 360 = −90 →
                                            // 270 → 270.
                                            aHoui %= 360;
                                            aHoui += 360;
                                            aHoui %= 360;
                                            // 5° dead zones around north and south keep the
                                            // current icon.
                                            int aMargin = 5;
                                            // East-facing bearings 6–174 use the right icon;
                                            // 186–355 use the left icon.
                                            if (aHoui > aMargin && aHoui < (180 - aMargin)) {
                                                mMarker.setIcon(mMarkerIconR);
                                            } else if (aHoui > (180 + aMargin) && aHoui <= (360 - aMargin)) {
                                                mMarker.setIcon(mMarkerIconL);
                                            }
                                        }
                                    }
                                }
                                // Repaints the custom view with the new data.
                                mRIView.invalidate();
                            }
                        });
                    } catch (Exception e) {
                        PRINT("レシーブ時の例外 e=" + e.getMessage());
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Replaces the shown track on the UI thread: clear map, install the track, reset its pause
     * state and markers, redraw course markers and the polyline, then move the camera even when
     * paused.
     */
    public void setRI( RunningInfomation tarRI ){
        // Stored in a field; the posted runnable reads it when it runs, so it uses the latest
        // value stored.
        forSetRI = tarRI;
        //UIが操作されないように描画スレッドに処理を依頼する
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read at run time, not captured at call time.
                RunningInfomation tmpRI = forSetRI;
                PRINT("RunningInfomationを表示用にセットします");
                PRINT( tmpRI.getProspectus() );
                // Clears the map and nulls mMarker and mLine so the polyline and marker are
                // created fresh for the new track.
                clearRunning( false );
                // From here updateData's addLocation path can append points.
                nowRI = tmpRI;
                nowRI.clearPauseType();
                nowRI.cleareMarkers();
                PRINT("ロード後のコースマーカーの設置を行います");
                // true on a full load.
                nowRI.updateMarkers(WearActivity.this, mMap, true);
                setPointsTomLine(nowRI);
                // forceMode 1 lets the camera move in mode 3 as well.
                moveCameraByMode( 1 );
            }
        });
    }
    /**
     * モードによってカメラを移動させる
     * @param forceMode 1のとき一時停止中でも移動する
     */
    public void moveCameraByMode( int forceMode ){
        // Mode 2 always moves; mode 3 only when forceMode is 1; every other mode leaves the camera
        // alone.
        boolean isOK = false;
        switch (mMode) {
            case 2:
                isOK = true;
                break;
            case 3:
                if( forceMode == 1 ){
                    isOK = true;
                }
                break;
        }
        // Nothing happens without a track.
        if( isOK && nowRI != null ){
            // Same two views as the menu button, without its zoom floor.
            switch (mCameraViewMode) {
                // Fits the track with 45 × density / roundDensity px of padding, e.g. 45 × 1 /
                // 0.7125 ≈ 63 px.
                case 0: {
                    //周辺地図
                    LatLngBounds bounds = nowRI.getBounds();
                    // animateCamera needs mMap from onMapReady.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (45 * density / roundDensity)));
                }
                break;
                // Recenters on the last point at the current zoom and bearing.
                case 1: {
                    //全体地図へ
                    LatLng tmpPos = nowRI.getLastPoint();
                    CameraPosition currentCameraPos = mMap.getCameraPosition();
                    // Unlike the menu button, the zoom is not raised to mDefaultZoom here.
                    float tarZoom = currentCameraPos.zoom;
                    CameraPosition tmpCameraPos = new CameraPosition.Builder()
                            .target(tmpPos)
                            .zoom(tarZoom)
                            .bearing(currentCameraPos.bearing)
                            .build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(tmpCameraPos));
                }
                break;
            }
        }
    }
    /**
     * Removes everything from the map and drops the marker, polyline and track; callers run it on
     * the UI thread.
     */
    public void clearRunning( boolean isAutoSaveDataClear ){
        PRINT( "clearRunning called." );
        // Clears every overlay at once, which is why mMarker and mLine are nulled right after.
        mMap.clear();
        mMarker = null;
        mLine = null;
        nowRI = null;
    }
    /**
     * Removes the polyline if present and nulls the field so setPointsTomLine creates a new one.
     */
    public void clearMLine(){
        if( mLine != null ){
            mLine.remove();
        }
        mLine = null;
    }
    /**
     * Creates the polyline on first use and then replaces its points with the track's full point
     * list; a null track does nothing.
     */
    public void setPointsTomLine( RunningInfomation tarRI ){
        if( tarRI != null ) {
            // A null mLine after clearRunning or clearMLine leads to a fresh polyline.
            if( mLine == null ) {
                // Polyline
                PolylineOptions lineOptions = new PolylineOptions();
                // ARGB 0x80 alpha, half-transparent blue, width 5 × density.
                lineOptions.color(0x800000FF);
                lineOptions.width( (int) (5 * density) );
                mLine = mMap.addPolyline(lineOptions);
                // z-index 10 keeps it above overlays with lower indices.
                mLine.setZIndex(10);
            }
            // Replaces all points each time, so cost grows with track length.
            mLine.setPoints( tarRI.getPoints() );
        }
    }
    /**
     * Called from onDraw each repaint: builds mMainMessage from mMode and the seconds since the
     * mode changed, then in modes 2 and 3 draws the statistics grid onto the same canvas.
     */
    public void setMainMessage( Canvas canvas ) {
        // Milliseconds since the last mode change; drives the animated suffix.
        long animTimeMillis = System.currentTimeMillis() - mainMessageStartTime;
        // Fallback text for modes no case handles.
        String aStr = "debug mMode=" + mMode;
        switch( mMode ){
            // Waiting mode: a 10-second cycle where seconds 0–7 append the four suffixes twice and
            // seconds 8–9 add none.
            case RM_MODE_DATALINK:
                aStr = lookupString( R.string.was_str002 );
                // e.g. 23 400 ms → 23 → 23 % 10 = 3 → was_str018.
                switch ((int) ((animTimeMillis / 1000) % 10)) {
                    case 0:
                        aStr += lookupString( R.string.was_str015 );
                        break;
                    case 1:
                        aStr += lookupString( R.string.was_str016 );
                        break;
                    case 2:
                        aStr += lookupString( R.string.was_str017 );
                        break;
                    case 3:
                        aStr += lookupString( R.string.was_str018 );
                        break;
                    case 4:
                        aStr += lookupString( R.string.was_str015 );
                        break;
                    case 5:
                        aStr += lookupString( R.string.was_str016 );
                        break;
                    case 6:
                        aStr += lookupString( R.string.was_str017 );
                        break;
                    case 7:
                        aStr += lookupString( R.string.was_str018 );
                        break;
                }
                break;
            // Mode 0: the counter form replaces the base text once the count is above 0, e.g.
            // "[2/3]".
            case 0:
                aStr = lookupString( R.string.was_str019 );
                if( mOnLocationChanged_times > 0 ) {
                    aStr = lookupString( R.string.was_str020 ) + "[" + mOnLocationChanged_times + "/3]";
                }
                // A 14-second cycle: seconds 0–11 append the suffixes three times, 12–13 replace
                // the whole text with was_str021.
                switch ((int) ((animTimeMillis / 1000) % 14)) {
                    case 0:
                        aStr += lookupString( R.string.was_str015 );
                        break;
                    case 1:
                        aStr += lookupString( R.string.was_str016 );
                        break;
                    case 2:
                        aStr += lookupString( R.string.was_str017 );
                        break;
                    case 3:
                        aStr += lookupString( R.string.was_str018 );
                        break;
                    case 4:
                        aStr += lookupString( R.string.was_str015 );
                        break;
                    case 5:
                        aStr += lookupString( R.string.was_str016 );
                        break;
                    case 6:
                        aStr += lookupString( R.string.was_str017 );
                        break;
                    case 7:
                        aStr += lookupString( R.string.was_str018 );
                        break;
                    case 8:
                        aStr += lookupString( R.string.was_str015 );
                        break;
                    case 9:
                        aStr += lookupString( R.string.was_str016 );
                        break;
                    case 10:
                        aStr += lookupString( R.string.was_str017 );
                        break;
                    case 11:
                        aStr += lookupString( R.string.was_str018 );
                        break;
                    // These two cases overwrite rather than append, so the counter text is gone
                    // during those seconds.
                    case 12:
                        aStr = lookupString( R.string.was_str021 );
                        break;
                    case 13:
                        aStr = lookupString( R.string.was_str021 );
                        break;
                }
                // The elapsed time since the mode change is appended on a new line in every second
                // of the cycle.
                aStr += "\n(" + CUtil.formatTime( animTimeMillis, 0 ) + ")";
                break;
            // Modes 1 and 3 use fixed texts; modes 2 and 4 start empty.
            case 1:
                aStr = lookupString( R.string.was_str022 );
                break;
            case 2:
                aStr = "";
                break;
            case 3:
                aStr = lookupString( R.string.was_str023 );
                break;
            case 4:
                aStr = "";
                break;
        }

        // Modes 2 to 4 without a track append a notice, so the text is non-empty until a track
        // arrives.
        switch( mMode ) {
            case 2:
            case 3:
            case 4:
                if(nowRI == null ){
                    aStr += lookupString( R.string.was_str024 );
                }
                break;
        }
        // onDraw draws this value after this method returns.
        mMainMessage = aStr;

        // The grid is drawn before onDraw draws the status text, so the text sits on top.
        switch( mMode ){
            case 2:
            case 3:
                //データ表示
                drawDispInfomation( canvas, nowRI );
                break;
        }
    }
    /**
     * One reusable draw slot per tag, filled in the layout pass and read in the draw pass; tag
     * counts above 16 do not fit these arrays.
     */
    private TagQue[] mTagQueList = new TagQue[16];
    /**
     * Per line: [0] width used, [1] tallest height, [2] computed top Y.
     */
    private int[][] aLineDrawedPos = new int[16][3];//[順番][tx,h,Y]
    /**
     * Two passes over the tags of page 200: the first builds each tag's text, colors and line
     * position, the second draws them; a null track or a tag count of 0 draws nothing.
     */
    public void drawDispInfomation( Canvas canvas, RunningInfomation tarRI ){
        if( tarRI != null ){
            // Sunrise and sunset come from the first track point once; later tracks reuse them.
            if( sunrizeCalendar == null ){
                sunrizeCalendar = CUtil.getSunsetCalendar( ((LatLng) tarRI.getPoints().get(0)).latitude, ((LatLng) tarRI.getPoints().get(0)).longitude, 1 );
            }
            if( sunsetCalendar == null ){
                sunsetCalendar = CUtil.getSunsetCalendar( ((LatLng) tarRI.getPoints().get(0)).latitude, ((LatLng) tarRI.getPoints().get(0)).longitude, 0 );
            }
            // One bold anti-aliased paint reused for every tag, with the size changed per tag.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTypeface( Typeface.DEFAULT_BOLD );
            // Only mode 2 counts as running.
            boolean isRunning = false;
            if( mMode == 2 ){
                isRunning = true;
            }
            // The statistics page number shared with updateData's settings copy.
            int aPageNO = 200;

            // Border width rounded down to an even number, e.g. density 1.25: 2.5 + 0.5 = 3 → 3 /
            // 2 = 1 → 2.
            int aWakuDot = (int)( 1.0F * density * 2.0F + 0.5F );
            aWakuDot /= 2;
            aWakuDot *= 2;
            int aTagDispYPos = 0;
            // Left inset of 1 × density.
            int aSystemDispXPos = (int)( 1.0F * density );
            // When not running the grid starts below one line of status text, e.g. 20 + 2 / 2 = 21
            // px at density 1.
            int aSystemDispYPos = aTagDispYPos + ( isRunning ? 0 : mDefaultFontSize + aWakuDot / 2 );

            // Latest weather entry; an empty list throws and leaves wt null, and every weather tag
            // then shows "no data".
            OpenWeatherData wt = null;
            try {
                wt = (OpenWeatherData)nowRI.getWeathers().get(nowRI.getWeathers().size() - 1);
            } catch(Exception e){
            }

            // Tag count from page 200; a missing or unparsable value gives 0 and nothing is drawn.
            int aTagNum = 0;
            try{
                aTagNum = Integer.parseInt( pref.getString( "setteing_dtag_ofpage" + aPageNO, "0" ) );
            }catch(Exception e){
            }
            // Everything shared by the tags is computed once per frame below.
            if( aTagNum != 0 ){
                //表示単位系を設定から読み込み
                boolean isYardPound = pref.getBoolean( "setteing_yardpound_key", false );

                // One timestamp for all time-based tags in this frame.
                long nowTime = System.currentTimeMillis();
                String aNowTime_YmdHMS_Str = CUtil.getUTCString( nowTime, 0, "YmdHMS" );
                String aNowTime_Ymd_Str = CUtil.getUTCString( nowTime, 0, "Ymd" );
                String aNowTime_HMS_Str = CUtil.getUTCString( nowTime, 0, "HMS" );
                String aNowTime_HM_Str = CUtil.getUTCString( nowTime, 0, "HM" );
                String aNowTime_mdHMS_Str = CUtil.getUTCString( nowTime, 0, "mdHMS" );
                String aStartTime_YmdHMS_Str = CUtil.getUTCString( tarRI.getStartTime(), 0, "YmdHMS" );
                String aStartTime_HMS_Str = CUtil.getUTCString( tarRI.getStartTime(), 0, "HMS" );
                // Null elapsed time changes several tags to a fallback text.
                Long etime = tarRI.getElapsedTime();
                String aElapsedTimeStr = "";
                if( etime != null ){
                    // Hours, minutes, seconds, e.g. 3 725 000 ms → 1, 2, 5.
                    aElapsedTimeStr = String.format( lookupString( R.string.disp_001 ), etime / (1000 * 60 * 60 ), (( etime / (1000 * 60) ) % 60 ), (( etime / 1000 ) % 60 ) );
                } else {
                    aElapsedTimeStr = lookupString( R.string.disp_002 );
                }
                //日の出まで
                Calendar nowcal = Calendar.getInstance();
                // Both stay 0 without a calendar, which counts as already passed.
                long sunrizeDiffTime = 0;
                long sunsetDiffTime = 0;
                if( sunrizeCalendar != null ){
                    sunrizeDiffTime = sunrizeCalendar.getTimeInMillis() - nowcal.getTimeInMillis();
                }
                if( sunsetCalendar != null ){
                    sunsetDiffTime = sunsetCalendar.getTimeInMillis() - nowcal.getTimeInMillis();
                }
                // A positive difference shows a countdown text; otherwise a fixed text.
                String atSunrizeStr = lookupString( R.string.disp_003 );
                if( sunrizeDiffTime > 0 ){
                    atSunrizeStr = lookupString( R.string.disp_004 ) + CUtil.formatTime( sunrizeDiffTime, 1 );
                }
                //日の入りまで
                String atSunsetStr = lookupString( R.string.disp_003 );
                if( sunsetDiffTime > 0 ){
                    atSunsetStr = lookupString( R.string.disp_004 ) + CUtil.formatTime( sunsetDiffTime, 1 );
                }
                // Always true here, so the sun tags never show "not buy".
                boolean isHinoiriBuyed = true;
                //カラー設定受け取り
                int aFontThemeCnt = 2;
                // Black text, white background, black border unless the theme says otherwise.
                int aFTO_ColorA = Color.BLACK;
                int aFTO_ColorB = Color.WHITE;
                int aFTO_ColorC = Color.BLACK;
                try {
                    // Default theme comes from colorThemeValues[2]; a parse failure keeps 2 and
                    // the defaults above.
                    String tmpStr = pref.getString("setteing_fonttheme", colorThemeValues[2]);
                    aFontThemeCnt = Integer.parseInt(tmpStr);
                    // Theme 0 takes the three global custom colors.
                    if(aFontThemeCnt == 0) {
                        aFTO_ColorA = pref.getInt("setteing_fto_colorA", Color.BLACK);
                        aFTO_ColorB = pref.getInt("setteing_fto_colorB", Color.WHITE);
                        aFTO_ColorC = pref.getInt("setteing_fto_colorC", Color.BLACK);
                    }
                } catch (Exception e) {
                    PRINT("設定値のパースに失敗しました" + e.getMessage());
                }
                //設定から必要な情報を読み込み
                int aMaxHR = pref.getInt("setteing_ble_maxhr_num_key", 190);
                // Heart-rate defaults 190 max and 67 min.
                int aMinHR = pref.getInt("setteing_ble_minhr_num_key", 67);
                // Weight defaults to 70; an unparsable string keeps it.
                float aWeight = 70;
                try {
                    // Stored as a string with two decimals.
                    aWeight = Float.parseFloat(pref.getString("setteing_profile_weight_key", String.format("%.2f", 70.0F)));
                } catch (Exception e) {
                }

                // Resets width, height and show flag for the first aTagNum lines and slots,
                // creating slots on first use.
                for( int aTagCnt = 0; aTagCnt < aTagNum; ++aTagCnt ) {
                    aLineDrawedPos[aTagCnt][0] = 0;//txPos
                    aLineDrawedPos[aTagCnt][1] = 0;//hightPos
                    if (mTagQueList[aTagCnt] == null) {
                        mTagQueList[aTagCnt] = new TagQue();
                    }
                    mTagQueList[aTagCnt].dispflag = false;
                }

                //メイン処理
                tarRI.getLapNO();
                // Captured once so all lap tags in this frame use the same array.
                float[] aLapData = mLapDataByAddLocationForWear;
                // Lap time offset, left at 0 while paused so a paused lap clock stands still.
                float aLapTimeOffset = 0;
                // Outside mode 3 the lap clock keeps running between updates, e.g. 60 000 ms
                // received 2 500 ms ago shows 62 500 ms.
                if( mMode != 3) {
                    try {
                        aLapTimeOffset = nowTime - tarRILastTime;
                    } catch (Exception e) {

                    }
                }

                // Layout pass: text, colors, font size and line position for each tag.
                for( int aTagCnt = 0; aTagCnt < aTagNum; ++aTagCnt ){
                    // Default background is white at alpha 180.
                    int aBGColor = Color.argb(180,255,255,255 );//背景透明度追加
                    int aColor = Color.rgb(0,0,0);
                    int aWakuColor = Color.rgb(0,0,0);
                    int aCustom_ColorA = Color.BLACK;
                    int aCustom_ColorB = Color.WHITE;
                    int aCustom_ColorC = Color.BLACK;
                    int aFontSize = mDefaultFontSize;
                    // Name is the label; the display id picks which value is appended.
                    String aTagName = pref.getString( "setteing_tagid_name_ofpage" + aPageNO + "_oftag" + aTagCnt, "" );
                    String aTagDID = pref.getString( "setteing_tagid_did_ofpage" + aPageNO + "_oftag" + aTagCnt, "" );
                    String aTagSizeStr = "" + pref.getString( "setteing_tagid_fontsize_ofpage" + aPageNO + "_oftag" + aTagCnt, "" + mDefaultFontSize );
                    // Color source by theme: 0 global custom, 1 per-tag custom, any other number a
                    // row of colorThemeColors.
                    switch(aFontThemeCnt){
                        // Global custom colors keep whatever alpha they were stored with.
                        case 0:
                            aColor = aFTO_ColorA;
                            aBGColor = aFTO_ColorB;
                            aWakuColor = aFTO_ColorC;
                            break;
                        // Per-tag colors for this tag on page 200.
                        case 1:
                            aCustom_ColorA = pref.getInt("setteing_tagid_colorA_ofpage" + aPageNO + "_oftag" + aTagCnt, Color.BLACK);
                            aCustom_ColorB = pref.getInt("setteing_tagid_colorB_ofpage" + aPageNO + "_oftag" + aTagCnt, Color.WHITE);
                            aCustom_ColorC = pref.getInt("setteing_tagid_colorC_ofpage" + aPageNO + "_oftag" + aTagCnt, Color.BLACK);
                            // Replaces the alpha with 0xB4 (180) and keeps RGB, e.g. 0xFF336699 →
                            // 0xB4336699.
                            aCustom_ColorB = (aCustom_ColorB & 0x00FFFFFF) | 0xB4000000;//背景透明度追加
                            aColor = aCustom_ColorA;
                            aBGColor = aCustom_ColorB;
                            aWakuColor = aCustom_ColorC;
                            break;
                        // Table themes also get alpha 0xB4; an index outside the table is caught
                        // and keeps the defaults.
                        default:
                            try {
                                // Columns 0, 1 and 2 are text, background and border colors.
                                aColor = colorThemeColors[aFontThemeCnt][0];
                                aBGColor = colorThemeColors[aFontThemeCnt][1];
                                aBGColor = (aBGColor & 0x00FFFFFF) | 0xB4000000;//背景透明度追加
                                aWakuColor = colorThemeColors[aFontThemeCnt][2];
                            }catch(Exception e){
                            }
                            break;
                    }

                    // An unparsable size keeps mDefaultFontSize.
                    try {
                        aFontSize = Integer.parseInt(aTagSizeStr);
                    } catch (Exception e) {
                        //例外発生時はString値のパースに失敗しているので、ユーザーによる修正を待つ
                    }
                    paint.setTextSize(aFontSize);
                    // Starts with the label; the value is appended unless the id is "nothing".
                    String aStr = aTagName;
                    // A "nothing" id shows the label alone.
                    if( !"nothing".equals( aTagDID ) ) {
                        // Unknown ids show the id text itself.
                        String bStr = "" + aTagDID;
                        try {
                            // Each id is tested in turn; any exception in a branch shows "error".
                            if ("nowtime_YmdHMS".equals(aTagDID)) {
                                bStr = aNowTime_YmdHMS_Str;
                            } else if ("nowtime_Ymd".equals(aTagDID)) {
                                bStr = aNowTime_Ymd_Str;
                            } else if ("nowtime_HMS".equals(aTagDID)) {
                                bStr = aNowTime_HMS_Str;
                            } else if ("nowtime_HM".equals(aTagDID)) {
                                bStr = aNowTime_HM_Str;
                            } else if ("nowtime_mdHMS".equals(aTagDID)) {
                                bStr = aNowTime_mdHMS_Str;
                            } else if ("starttime_YmdHMS".equals(aTagDID)) {
                                bStr = aStartTime_YmdHMS_Str;
                            } else if ("starttime_HMS".equals(aTagDID)) {
                                bStr = aStartTime_HMS_Str;
                            } else if ("elapsedtime".equals(aTagDID)) {
                                bStr = aElapsedTimeStr;
                            } else if ("track_no".equals(aTagDID)) {
                                // Number of points in the track.
                                bStr = "" + tarRI.size();
                            } else if ("distance".equals(aTagDID)) {
                                //距離
                                float aKyori = tarRI.getDistance();
                                // Total distance, formatted in metric or yard-pound units.
                                bStr = CUtil.getDistanceString( aKyori, 0, isYardPound );
                            } else if ("speed".equals(aTagDID)) {
                                //現在速度
                                Float speed = tarRI.getSpeedOfPoint(tarRI.size() - 1);
                                // Speed of the last point; null shows "no data".
                                if (speed == null) {
                                    bStr = String.format("no data");
                                } else {
                                    bStr = CUtil.getSpeedString( speed, isYardPound );
                                }
                            } else if ("average_speed".equals(aTagDID)) {
                                //平均速度
                                Float av_speed = tarRI.getAverageSpeed();
                                if (av_speed == null) {
                                    bStr = String.format("no data");
                                } else {
                                    bStr = CUtil.getSpeedString( av_speed, isYardPound );
                                }
                            } else if ("average_pace".equals(aTagDID)) {
                                //平均ペース
                                Long av_pace = tarRI.getAveragePace();
                                if (av_pace == null) {
                                    bStr = String.format("no data");
                                } else {
                                    bStr = CUtil.getPaceString( av_pace, isYardPound );
                                }
                            } else if ("lap_no".equals(aTagDID)) {
                                //ラップ回数
                                bStr = "" + tarRI.getLapNO();
                            } else if ("lap_distance".equals(aTagDID)) {
                                //ラップ距離
                                Float aKyori = aLapData[0];
                                // Lap distance from index 0 of the received lap array.
                                if (aKyori == null) {
                                    bStr = String.format("0m");
                                } else {
                                    bStr = CUtil.getDistanceString( aKyori, 0, isYardPound );
                                }
                            } else if ("lap_time".equals(aTagDID)) {
                                //ラップタイム
                                Float aTime = aLapData[1] + aLapTimeOffset;
                                // Index 1 plus the running offset.
                                if (aTime == null) {
                                    bStr = String.format("no data");
                                } else {
                                    // Float to int to long truncates fractions of a millisecond
                                    // before formatting with style 2.
                                    bStr = CUtil.formatTime( (long)(int)((float)aTime), 2 );
                                }
                            } else if ("lap_speed".equals(aTagDID)) {
                                //ラップ速度
                                Float lap_speed = aLapData[2];
                                // Lap speed from index 2.
                                if (lap_speed == null) {
                                    bStr = String.format("no data");
                                } else {
                                    bStr = CUtil.getSpeedString( lap_speed, isYardPound );
                                }
                            } else if ("lap_pace".equals(aTagDID)) {
                                //ラップペース
                                Float lap_pace = aLapData[3];
                                if (lap_pace == null) {
                                    bStr = String.format("no data");
                                } else {
                                    // Lap pace from index 3, truncated to whole units.
                                    bStr = CUtil.getPaceString( (long) lap_pace.floatValue(), isYardPound );
                                }
                            } else if ("altitude".equals(aTagDID)) {
                                //現在標高
                                bStr = CUtil.getAltitudeString( tarRI.getLastAltitude(), isYardPound );
                            } else if ("alti_max".equals(aTagDID)) {
                                //最大標高
                                bStr = CUtil.getAltitudeString( tarRI.getHighestAltitude(), isYardPound );
                            } else if ("alti_min".equals(aTagDID)) {
                                //最低標高
                                bStr = CUtil.getAltitudeString( tarRI.getLowestAltitude(), isYardPound );
                            } else if ("alti_add".equals(aTagDID)) {
                                //累計上昇標高
                                bStr = CUtil.getAltitudeString( tarRI.getAddAltitude(), isYardPound );
                            } else if ("alti_sub".equals(aTagDID)) {
                                //累計下降標高
                                bStr = CUtil.getAltitudeString( tarRI.getSubAltitude(), isYardPound );
                            } else if ("alti_all".equals(aTagDID)) {
                                //累計上昇＋下降標高
                                bStr = CUtil.getAltitudeString( tarRI.getAllAltitude(), isYardPound );
                            } else if ("hr".equals(aTagDID)) {
                                //心拍数
                                int aHR = (int)tarRI.getLastHR();
                                // A heart rate of 0 means no reading.
                                if( aHR == 0 ){
                                    bStr = "no data";
                                }else{
                                    bStr = aHR + "bpm";
                                }
                            } else if ("hr_max".equals(aTagDID)) {
                                //心拍数（最高）
                                if( tarRI.getHighestHR() == 0 ) {
                                    bStr = "no data";
                                }else {
                                    bStr = "" + String.format("%dbpm", tarRI.getHighestHR());
                                }
                            } else if ("hr_min".equals(aTagDID)) {
                                //心拍数（最低）
                                if( tarRI.getLowestHR() == 0 ) {
                                    bStr = "no data";
                                }else {
                                    bStr = "" + String.format("%dbpm", tarRI.getLowestHR());
                                }
                            } else if ("hr_avg".equals(aTagDID)) {
                                //心拍数（平均）
                                if( tarRI.getAverageHR() == 0 ) {
                                    bStr = "no data";
                                }else {
                                    bStr = "" + String.format("%dbpm", tarRI.getAverageHR());
                                }
                            } else if ("hr_mhr".equals(aTagDID)) {
                                //心拍数（最大心拍数に対する割合）
                                int aHR = (int)tarRI.getLastHR();
                                if( aHR == 0 ){
                                    bStr = "no data";
                                }else{
                                    try {
                                        // Percent of maximum, e.g. 152 × 100 / 190 = 80%.
                                        bStr = aHR * 100 / aMaxHR + "%";
                                    } catch (Exception e) {
                                        bStr =  "no data";
                                    }
                                }
                            } else if ("hr_hrr".equals(aTagDID)) {
                                //心拍数（予備心拍数に対する割合）
                                int aHR = (int)tarRI.getLastHR();
                                if( aHR == 0 ){
                                    bStr = "no data";
                                }else{
                                    try {
                                        // Percent of heart-rate reserve, e.g. (150 − 67) × 100 /
                                        // (190 − 67) = 8300 / 123 = 67%; equal bounds throw in
                                        // integer division and the catch shows "no data".
                                        int aData = (aHR - aMinHR) * 100 / (aMaxHR - aMinHR);
                                        // Readings below the minimum show 0%.
                                        if (aData < 0) {
                                            aData = 0;
                                        }
                                        bStr =  aData + "%";
                                    } catch (Exception e) {
                                        bStr =  "no data";
                                    }
                                }
                            } else if ("mets".equals(aTagDID) || "mets_max".equals(aTagDID) || "mets_min".equals(aTagDID) || "mets_avg".equals(aTagDID)) {
                                //推定METs
                                int aHR = 0;
                                // Picks the heart rate by id: last, highest, lowest or average.
                                if( "mets".equals(aTagDID) ){
                                    aHR = (int)tarRI.getLastHR();
                                }
                                if( "mets_max".equals(aTagDID) ){
                                    aHR = tarRI.getHighestHR();
                                }
                                if( "mets_min".equals(aTagDID) ){
                                    aHR = tarRI.getLowestHR();
                                }
                                if( "mets_avg".equals(aTagDID) ){
                                    aHR = tarRI.getAverageHR();
                                }
                                // Without heart rate the estimate falls back to speed.
                                if( aHR == 0 ){
                                    //速度ベースの推定値算出
                                    Float tarSpeed = null;
                                    // Only mets and mets_avg have a speed; mets_max and mets_min
                                    // stay null and show "no data".
                                    if( "mets".equals(aTagDID) ){
                                        tarSpeed = tarRI.getSpeedOfPoint(tarRI.size() - 1);
                                    }
                                    if( "mets_max".equals(aTagDID) ){
                                        tarSpeed = null;
                                    }
                                    if( "mets_min".equals(aTagDID) ){
                                        tarSpeed = null;
                                    }
                                    if( "mets_avg".equals(aTagDID) ){
                                        tarSpeed = tarRI.getAverageSpeed();
                                    }
                                    if( tarSpeed == null ) {
                                        bStr = "no data";
                                    }else{
                                        try {
                                            // Activity type string, default activityValues[1]; a
                                            // parse failure shows "no data".
                                            String tmpStr = pref.getString("setteing_profile_act_key", activityValues[1]);
                                            int aACTCnt = Integer.parseInt(tmpStr);
                                            // CUtil.culculateMETS turns activity type and speed
                                            // into a METs value.
                                            float aMETS = CUtil.culculateMETS( aACTCnt, tarSpeed );
                                            bStr =  ""+ String.format("%.1f",aMETS);
                                        } catch (Exception e) {
                                            bStr =  "no data";
                                        }
                                    }
                                }else{
                                    //心拍数から推定METs算定
                                    float aMETS = (aHR - aMinHR) * 10F / (aMaxHR - aMinHR);
                                    // Heart-rate METs = 10 × (HR − min) / (max − min), e.g. 150 →
                                    // 830 / 123 ≈ 6.7.
                                    try {
                                        bStr =  ""+ String.format("%.1f",aMETS);
                                    } catch (Exception e) {
                                        bStr =  "no data";
                                    }
                                }
                            } else if ("calory1".equals(aTagDID) || "calory2".equals(aTagDID) || "calory3".equals(aTagDID)) {
                                //カロリー消費
                                int aKind = 1;
                                // 1 exercise share only, 2 total, 3 both.
                                if ( "calory1".equals(aTagDID) ) { aKind = 1; }
                                if ( "calory2".equals(aTagDID) ) { aKind = 2; }
                                if ( "calory3".equals(aTagDID) ) { aKind = 3; }
                                //距離基本消費
                                float aKyori = (int)tarRI.getDistance();
                                // Distance share: whole km × weight truncated, e.g. 5 230 m and 70
                                // kg → 366.1 → 366 → "366.0kcal".
                                float aC0 = (int) (aKyori/1000F * aWeight);
                                //運動別消費
                                Float av_speed = tarRI.getAverageSpeed();
                                // No average speed shows only the distance share.
                                if (av_speed == null) {
                                    //速度が不明の場合は、距離基本消費し表示
                                    bStr = String.format("%.1f", aC0) + "kcal";
                                }else {
                                    // Any failure below also falls back to the distance share.
                                    try {
                                        String tmpStr = pref.getString("setteing_profile_act_key", activityValues[1]);
                                        int aACTCnt = Integer.parseInt(tmpStr);
                                        float aMETS = CUtil.culculateMETS( aACTCnt, av_speed );
                                        // Without elapsed time only the distance share is shown.
                                        if( etime != null ){
                                            //所要時間を時間に変換
                                            float aTime = etime/1000L / 3600F;
                                            // Exercise share 1.05 × (METs − 1) × hours × kg, e.g.
                                            // 8, 0.5 h, 70 kg → 257.25 → "257kcal".
                                            float aC1 = 1.05F * (aMETS-1F) * aTime * aWeight;
                                            // Total 1.05 × METs × hours × kg, e.g. 294 →
                                            // "294kcal"; kind 3 shows "257kcal/294kcal".
                                            float aC2 = 1.05F * aMETS * aTime * aWeight;

                                            // The kind picks which figure or both are shown.
                                            switch( aKind ){
                                                case 1://運動分のみ
                                                    bStr = "" + String.format("%.0fkcal", aC1);
                                                    break;
                                                case 2://総消費カロリー
                                                    bStr = "" + String.format("%.0fkcal", aC2);
                                                    break;
                                                case 3://運動＋総消費
                                                    bStr = "" + String.format("%.0fkcal/%.0fkcal", aC1, aC2);
                                                    break;
                                            }
                                        } else {
                                            //所要時間が不明の場合は、距離基本消費のみ表示
                                            bStr = String.format("%.1f", aC0) + "kcal";
                                        }
                                    } catch (Exception e) {
                                        //エラーの時は距離基本消費のみ表示
                                        bStr = String.format("%.1f", aC0) + "kcal";
                                    }
                                }
                            } else if ("calory11".equals(aTagDID) || "calory12".equals(aTagDID) || "calory13".equals(aTagDID)) {
                                //推定カロリー消費
                                int aKind = 1;
                                if ( "calory11".equals(aTagDID) ) { aKind = 1; }
                                if ( "calory12".equals(aTagDID) ) { aKind = 2; }
                                if ( "calory13".equals(aTagDID) ) { aKind = 3; }
                                // Same formulas as above but METs from average heart rate; 0 shows
                                // "no data".
                                int aHR = tarRI.getAverageHR();
                                // No average heart rate means nothing to estimate.
                                if( aHR == 0){
                                    bStr = "no data";
                                }else{
                                    // e.g. average 150 with 67–190 gives ≈ 6.75 METs.
                                    float aMETS = (aHR - aMinHR) * 10F / (aMaxHR - aMinHR);
                                    try {
                                        // Without elapsed time nothing is shown here, unlike the
                                        // distance-based kinds.
                                        if( etime != null ){
                                            //所要時間を時間に変換
                                            float aTime = etime/1000L / 3600F;
                                            float aC1 = 1.05F * (aMETS-1F) * aTime * aWeight;
                                            float aC2 = 1.05F * aMETS * aTime * aWeight;
                                            switch( aKind ){
                                                case 1://運動分のみ
                                                    bStr = "" + String.format("%.0fkcal", aC1);
                                                    break;
                                                case 2://総消費カロリー
                                                    bStr = "" + String.format("%.0fkcal", aC2);
                                                    break;
                                                case 3://運動＋総消費
                                                    bStr = "" + String.format("%.0fkcal/%.0fkcal", aC1, aC2);
                                                    break;
                                            }
                                        } else {
                                            //所要時間が不明の場合は、何も表示しない
                                            bStr = "no data";
                                        }
                                    } catch (Exception e) {
                                        bStr = "no data";
                                    }
                                }
                            } else if ("csc_cs".equals(aTagDID)) {
                                //最新ケイデンス
                                try {
                                    // Preset so an empty or null list, caught below, leaves "no
                                    // data".
                                    bStr = "no data";
                                    // Last cadence entry in rpm.
                                    int csc = (Integer)(tarRI.getCadences().get( tarRI.getCadences().size()-1 ));
                                    bStr = String.format( "%d", csc ) + "rpm";
                                } catch (Exception e) {
                                }
                            } else if ("csc_csmax".equals(aTagDID)) {
                                //最大ケイデンス
                                try {
                                    // Highest cadence; exceptions leave "no data".
                                    bStr = "no data";
                                    int aMax = tarRI.getHighestCadence();
                                    bStr = aMax + "rpm";
                                } catch (Exception e) {
                                }
                            } else if ("csc_cnum".equals(aTagDID)) {
                                //クランク回転数
                                try {
                                    // Last crank count with the unit_001 suffix.
                                    bStr = "no data";
                                    bStr = tarRI.getCranks().get( tarRI.getCranks().size()-1 ) + lookupString( R.string.unit_001 );
                                } catch (Exception e) {
                                }
                            } else if ("csc_wnum".equals(aTagDID)) {
                                //ホイール回転数
                                try {
                                    bStr = "no data";
                                    // Last wheel count with the same suffix when present.
                                    if( tarRI.getLastWheel() != null ) {
                                        bStr = tarRI.getLastWheel() + lookupString( R.string.unit_001 );
                                    }
                                } catch (Exception e) {
                                }
                            } else if ("csc_ws".equals(aTagDID)) {
                                //スピード
                                bStr = "Not compatible";
                            } else if ("csc_wd".equals(aTagDID)) {
                                //距離（タイヤ）
                                try {
                                    bStr = "no data";
                                    // Tire size defaults to 2200.
                                    int aTireSize = pref.getInt( "setteing_ble_tire_size_data_key", 2200 );
                                    // Wheel count × tire size / 1000, e.g. 1000 × 2200 / 1000 =
                                    // 2200, formatted as distance.
                                    float aKyori = tarRI.getLastWheel().intValue() * aTireSize/1000F;
                                    bStr = CUtil.getDistanceString( aKyori, 0, isYardPound );
                                } catch (Exception e) {
                                }
                            } else if ("wt_name".equals(aTagDID)) {
                                //天気
                                bStr = "no data";
                                // Weather tags each need wt and their own field; otherwise "no
                                // data".
                                if( wt != null && wt.name != null ){
                                    bStr = OpenWeatherData.getName(wt.name);
                                }
                            } else if ("wt_cityname".equals(aTagDID)) {
                                //取得場所
                                bStr = "no data";
                                if( wt != null && wt.cityname != null ){
                                    bStr = wt.cityname;
                                }
                            } else if ("wt_temp".equals(aTagDID)) {
                                //気温
                                bStr = "no data";
                                if( wt != null && wt.temp != null ){
                                    // Yard-pound switch selects Fahrenheit.
                                    if( isYardPound ) {
                                        // 1.8 × °C + 32, e.g. 20 → 68.0°F.
                                        bStr = String.format("%.1f°F", 1.8F*wt.temp+32F);
                                    }else {
                                        bStr = String.format("%.1f°C", wt.temp);
                                    }
                                }
                            } else if ("wt_pressure".equals(aTagDID)) {
                                //気圧
                                bStr = "no data";
                                if( wt != null && wt.pressure != null ){
                                    // Pressure truncated to whole hPa.
                                    bStr = (int)wt.pressure.floatValue()  + "hPa";
                                }
                            } else if ("wt_humidity".equals(aTagDID)) {
                                //湿度
                                bStr = "no data";
                                if( wt != null && wt.humidity != null ){
                                    bStr = wt.humidity + "%";
                                }
                            } else if ("wt_windspeed".equals(aTagDID)) {
                                //風速
                                bStr = "no data";
                                if( wt != null && wt.windspeed != null ){
                                    if( isYardPound ) {
                                        // m/s × 2.2369356 = mph, e.g. 5 → 11.2mph.
                                        bStr = String.format("%.1fmph", wt.windspeed * 2.2369356);
                                    }else {
                                        bStr =  String.format("%.1fm/s", wt.windspeed);
                                    }
                                }
                            } else if ("wt_winddir".equals(aTagDID)) {
                                //風向
                                bStr = "no data";
                                if( wt != null && wt.winddir != null ){
                                    // Direction text style 0 when the default locale equals
                                    // Locale.JAPAN, 1 otherwise.
                                    bStr = OpenWeatherData.getWindDirString( wt.winddir, Locale.getDefault().equals( Locale.JAPAN ) ? 0 : 1 );
                                }
                            } else if ("wt_cloudsall".equals(aTagDID)) {
                                //雲量
                                bStr = "no data";
                                if( wt != null && wt.cloudsall != null ){
                                    bStr = wt.cloudsall + "%";
                                }
                            } else if ("wt_gettime".equals(aTagDID)) {
                                //天気データ取得時間
                                bStr = "no data";
                                if( wt != null && wt.gettime != null ){
                                    bStr = CUtil.getUTCString( wt.gettime, 0, "mdHM" );
                                }
                            } else if ("act_name".equals(aTagDID)) {
                                //アクティビティ名
                                bStr = "no data";
                                int aACTID = tarRI.getActID();
                                // Activity ids outside activityLabels show "no data".
                                if( aACTID >= 0 && aACTID < activityLabels.length ) {
                                    bStr = activityLabels[aACTID];
                                }
                            } else if ("sunrizetime".equals(aTagDID)) {
                                //日の出時刻
                                if( isHinoiriBuyed ) {
                                    // Sunrise as hour and minute from the calendar.
                                    if( sunrizeCalendar != null ){
                                        bStr = String.format( lookupString( R.string.disp_005 ), sunrizeCalendar.get(Calendar.HOUR_OF_DAY), sunrizeCalendar.get(Calendar.MINUTE) );
                                    }else{
                                        bStr = lookupString( R.string.disp_006 );
                                    }
                                }else{
                                    bStr = "not buy";
                                }
                            } else if ("sunrizeinterval".equals(aTagDID)) {
                                //日の出までの時間
                                if( isHinoiriBuyed ) {
                                    if( sunrizeCalendar != null ){
                                        bStr = atSunrizeStr;
                                    } else {
                                        bStr = lookupString( R.string.disp_006 );
                                    }
                                }else{
                                    bStr = "not buy";
                                }
                            } else if ("sunsettime".equals(aTagDID)) {
                                //日の入り時刻
                                if( isHinoiriBuyed ) {
                                    if( sunsetCalendar != null ){
                                        bStr = String.format( lookupString( R.string.disp_005 ), sunsetCalendar.get(Calendar.HOUR_OF_DAY), sunsetCalendar.get(Calendar.MINUTE) );
                                    } else {
                                        bStr = lookupString( R.string.disp_006 );
                                    }
                                }else{
                                    bStr = "not buy";
                                }
                            } else if ("sunsetinterval".equals(aTagDID)) {
                                //日の入りまでの時間
                                if( isHinoiriBuyed ) {
                                    if( sunsetCalendar != null ){
                                        bStr = atSunsetStr;
                                    }else{
                                        bStr = lookupString( R.string.disp_006 );
                                    }
                                }else{
                                    bStr = "not buy";
                                }
                            } else if ("suninterval".equals(aTagDID)) {
                                //日の出または日の入りまでの時間
                                if( isHinoiriBuyed ) {
                                    // Only the sunset calendar is checked; a positive sunrise
                                    // difference shows the time to sunrise, otherwise the time to
                                    // sunset.
                                    if( sunsetCalendar != null ){
                                        //日の出前
                                        if( sunrizeDiffTime > 0 ) {
                                            bStr = lookupString( R.string.disp_007 ) + atSunrizeStr;
                                        }else {
                                            //日の出後
                                            bStr = lookupString( R.string.disp_008 ) + atSunsetStr;
                                        }
                                    } else {
                                        bStr = lookupString( R.string.disp_006 );
                                    }
                                }else{
                                    bStr = "not buy";
                                }
                            } else if ("battery_level".equals(aTagDID)) {
                                //バッテリーステータス
                                bStr = mBattery_level + "%";
                            } else if ("battery_level_max".equals(aTagDID)) {
                                //バッテリーステータス（最大）
                                bStr = String.format("%d", tarRI.getHighestBPL()) + "%";
                            } else if ("battery_level_min".equals(aTagDID)) {
                                //バッテリーステータス（最小）
                                bStr = String.format("%d", tarRI.getLowestBPL()) + "%";
                            } else if ("battery_level_mpp".equals(aTagDID)) {
                                //バッテリーステータス（分消費量）
                                if( etime != null ){
                                    // Both levels are the phone's, as battery_level_max is.
                                    int aDis = tarRI.getHighestBPL() - (int) tarRI.getLastBPL();
                                    // Minutes per percent, e.g. a drop of 12 over 3 600 000 ms →
                                    // 60 / 12 = 5.0 "5.0mpp"; no drop shows "no data".
                                    float aPace = aDis;
                                    // A zero drop would divide by zero, so it is handled first.
                                    if( aPace == 0 ){
                                        bStr = "no data";
                                    } else {
                                        // etime / 1000 is whole seconds before conversion to
                                        // minutes.
                                        aPace = etime / 1000L / 60F / aPace;
                                        bStr = String.format("%.1f", aPace) + "mpp";
                                    }
                                }else{
                                    bStr = "no data";
                                }
                            } else if ("file_name".equals(aTagDID)) {
                                //データファイル名
                                bStr = tarRI.getFileName();
                            }
                        }catch(Exception e){
                            // Any exception in a branch shows "error" instead of a value.
                            bStr = "error";
                        }
                        // A null value leaves the label alone.
                        if( bStr != null ) {
                            aStr += bStr;
                        }
                    }
                    // Empty text takes no slot and is not drawn.
                    if( aStr != null && !( "" ).equals( aStr ) ) {
                        //描画位置一覧からいづれかの行に重ならない位置を取得し、なければ重ならない位置は無いとみなし一番上とする
                        int aTarXPos = 0;
                        int aTarLine = 0;
                        // Packing on: a tag goes on the first line with room; off: each tag gets
                        // its own line.
                        if (pref.getBoolean("setteing_dispcut_key", false)) {
                            //順次詰めるかどうか
                            int[] aRetPos = CUtil.culculateTextReturnLine(aStr, canvas, aSystemDispXPos, aSystemDispYPos, paint, 2, 0, aBGColor, aColor, aWakuColor);
                            for (int aLCnt = 0; aLCnt < aLineDrawedPos.length; ++aLCnt) {
                                // Free width left on the line.
                                int aAki = mHardwareDisplayWidth - aLineDrawedPos[aLCnt][0];
                                // Widths beyond the screen are capped so a very wide tag still
                                // fits an empty line, e.g. 320 px screen, 200 used, 100 wide → 120
                                // ≥ 100.
                                if (aAki >= (aRetPos[0] > mHardwareDisplayWidth ? mHardwareDisplayWidth : aRetPos[0])) {
                                    aTarXPos = aLineDrawedPos[aLCnt][0];
                                    // Advances the line's used width by the tag width plus half
                                    // the border.
                                    aLineDrawedPos[aLCnt][0] += aRetPos[0] + aWakuDot / 2;
                                    // The line height is the tallest tag on it.
                                    if (aLineDrawedPos[aLCnt][1] < aRetPos[1]) {
                                        aLineDrawedPos[aLCnt][1] = aRetPos[1];
                                    }
                                    aTarLine = aLCnt;
                                    break;
                                }
                            }
                        } else {
                            //詰めない
                            aTarXPos = 0;
                            // Without packing the line number equals the tag number.
                            aTarLine = aTagCnt;
                            int h = (int) paint.getTextSize();
                            // Height is font size plus half the border, e.g. 20 + 1 = 21.
                            aLineDrawedPos[aTarLine][1] = aWakuDot / 2 + h;
                        }
                        // Saves everything the draw pass needs for this tag.
                        mTagQueList[aTagCnt].dispflag = true;
                        mTagQueList[aTagCnt].mes = aStr;
                        mTagQueList[aTagCnt].fontSize = aFontSize;
                        mTagQueList[aTagCnt].x = aTarXPos;
                        mTagQueList[aTagCnt].line = aTarLine;
                        mTagQueList[aTagCnt].bgColor = aBGColor;
                        mTagQueList[aTagCnt].color = aColor;
                        mTagQueList[aTagCnt].wakuColor = aWakuColor;
                    }
                }

                //行のY位置を決定
                int aTmpYPos = 0;
                // Prefix sum of heights gives each line's top, e.g. heights 25, 25, 0 → tops 0,
                // 25, 50.
                for( int aLCnt = 0; aLCnt < aLineDrawedPos.length; ++aLCnt ){
                    aLineDrawedPos[aLCnt][2] = aTmpYPos;
                    // Lines with height 0 add no space.
                    aTmpYPos += aLineDrawedPos[aLCnt][1];
                }

                // Draw pass: each shown tag at its x and its line's top, offset by the grid
                // origin.
                for( int aTagCnt = 0; aTagCnt < aTagNum; ++aTagCnt ){
                    TagQue aTQ = mTagQueList[aTagCnt];
                    if( aTQ.dispflag ){
                        paint.setTextSize( aTQ.fontSize );
                        // Each tag draws with its own font size, background, text and border
                        // colors.
                        CUtil.drawTextReturnLine(aTQ.mes, canvas, aSystemDispXPos + aTQ.x, aSystemDispYPos + aLineDrawedPos[aTQ.line][2], paint, 2, 0, aTQ.bgColor, aTQ.color, aTQ.wakuColor);
                    }
                }
            }
        }
    }
    /**
     * Stores the target in tarPos and posts a camera move there at mDefaultZoom with bearing 0.
     */
    public void setMapPosition( double lat, double lng ){
        // The posted runnable reads the field when it runs, so it uses the latest stored value.
        tarPos = new LatLng( lat, lng );
        //UIが操作されないように描画スレッドに処理を依頼する
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and needs mMap.
                PRINT( "カメラの座標を更新" );
                // Bearing 0 turns the map north-up.
                CameraPosition tmpCameraPos = new CameraPosition.Builder()
                        .target( tarPos )
                        .zoom(mDefaultZoom)
                        .bearing(0)
                        .build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(tmpCameraPos));
            }
        });
    }
    /**
     * Camera target read by setMapPosition's runnable.
     */
    LatLng tarPos = null;//保存用
    /**
     * Right-facing descriptor and bitmap; the left pair is a horizontal mirror of it.
     */
    public BitmapDescriptor mMarkerIconR = null;
    public Bitmap mMarkerBMPR = null;
    public BitmapDescriptor mMarkerIconL = null;
    public Bitmap mMarkerBMPL = null;
    /**
     * Drawable chosen for the marker; decides rotation versus flip and the anchor.
     */
    public int mMarkerBMPID = 0;
    /**
     * Starts true so the first marker builds the bitmaps; updateData sets it when icon settings
     * change.
     */
    public boolean remakeBmpFlag = true;

    /**
     * Creates the position marker if absent in modes above 0, rebuilding bitmaps from the icon
     * settings when needed.
     */
    public void createmMarker( LatLng currentPosition ){
        PRINT( "createmMarker called. mMarker=" + mMarker + " cp=" + currentPosition );
        // A pending rebuild removes the existing marker first so it is recreated with the new
        // bitmaps.
        if(mMarker != null && remakeBmpFlag){
            //アイコンを変更されたらリサイクルされているのでいったんマーカーを消してしまう
            mMarker.remove();
            // Nulled so the creation branch below runs.
            mMarker = null;
        }
        // No marker while waiting or in mode 0.
        if( mMode <= 0 ) {
            PRINT( "データ同期前または現在位置取得中なのでスルーします" );
        }else {
            // An existing marker is reused; a null position creates nothing.
            if (mMarker == null && currentPosition != null) {
                PRINT("現在地マーカーを生成します");
                MarkerOptions options = new MarkerOptions();
                options.position(currentPosition);
                // Rebuilds when either bitmap is missing or recycled or a rebuild is pending.
                if( mMarkerBMPR == null || mMarkerBMPR.isRecycled() || mMarkerBMPL == null ||  mMarkerBMPL.isRecycled() || remakeBmpFlag) {
                    PRINT("マーカー画像を作成します");
                    try {
                        //アイコンの選択
                        int aIconID = R.drawable.walk01_blue_200x200;
                        // Icon setting 0 means automatic; a parse failure is caught and skips the
                        // rebuild.
                        String tmpStr = pref.getString("setteing_profile_icon_key", profileIconValues[0]);
                        int aCnt = Integer.parseInt(tmpStr);
                        //アイコンは自動の場合はランナーの種類や性別から選択する
                        if (aCnt == 0) {
                            // Activity and gender pick the icon: activities 0–1 give 1–3, others
                            // 4–6, by gender 0, 1 or other.
                            int aACTCnt = Integer.parseInt(pref.getString("setteing_profile_act_key", activityValues[1]));
                            int aGender = Integer.parseInt(pref.getString("setteing_profile_gender_key", genderValues[0]));

                            // e.g. activity 2 with gender 1 → 5.
                            switch( aACTCnt ){
                                case 0:
                                case 1:
                                    switch( aGender ){
                                        case 0:
                                            aCnt = 1;
                                            break;
                                        case 1:
                                            aCnt = 2;
                                            break;
                                        default:
                                            aCnt = 3;
                                            break;
                                    }
                                    break;
                                // Every activity number other than 0 and 1.
                                default:
                                    switch( aGender ){
                                        case 0:
                                            aCnt = 4;
                                            break;
                                        case 1:
                                            aCnt = 5;
                                            break;
                                        default:
                                            aCnt = 6;
                                            break;
                                    }
                                    break;
                            }
                        }

                        // Values 1–8 map to drawables; anything else keeps the default set above.
                        switch (aCnt) {
                            case 1:
                                aIconID = R.drawable.walk03_blue_200x200;
                                break;
                            case 2:
                                aIconID = R.drawable.walk01_blue_200x200;
                                break;
                            case 3:
                                aIconID = R.drawable.walk02_blue_200x200;
                                break;
                            case 4:
                                aIconID = R.drawable.cycle03_blue_200x200;
                                break;
                            case 5:
                                aIconID = R.drawable.cycle01_blue_200x200;
                                break;
                            case 6:
                                aIconID = R.drawable.cycle02_blue_200x200;
                                break;
                            case 7:
                                aIconID = R.drawable.circle01_blue_200x200;
                                break;
                            case 8:
                                aIconID = R.drawable.circle02_blue_200x200;
                                break;
                        }
                        // Recorded before decoding so the rotation and anchor choices match this
                        // icon.
                        mMarkerBMPID = aIconID;
                        // Decoded from resources at its native size.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), aIconID);
                        mMarkerBMPR = bmp;
                        // 31 × roundDensity / 124 = roundDensity / 4, e.g. 1.0 → 0.25 → 200 × 0.25
                        // = 50 px.
                        float aDensity = 31 * roundDensity / 124;
                        PRINT("マーカー作成 aDensity=" + aDensity + " density=" + density + " roundDensity=" + roundDensity + "　bmp.getWidth()=" + bmp.getWidth() + " bmp.getHeight()=" + bmp.getHeight());
                        // Scaling is skipped only when the factor is exactly 1.
                        if (aDensity != 1.0F) {
                            mMarkerBMPR = Bitmap.createScaledBitmap(bmp, (int) (200 * aDensity), (int) (200 * aDensity), true);
                        }
                        // 反転行列
                        Matrix matrix = new Matrix();
                        // Negative x scale mirrors horizontally.
                        matrix.preScale( -1f, 1f);
                        // Left-facing copy of the scaled bitmap.
                        mMarkerBMPL = Bitmap.createBitmap(mMarkerBMPR, 0, 0, mMarkerBMPR.getWidth(), mMarkerBMPR.getHeight(), matrix, false);

                        // Cleared only after success; an exception leaves it set so the next call
                        // retries.
                        remakeBmpFlag = false;
                    } catch (Exception e) {
                        PRINT("マーカー生成時に例外： e=" + e.getMessage());
                    }
                }
                // Descriptors are rebuilt from the current bitmaps each time a marker is created.
                mMarkerIconR = BitmapDescriptorFactory.fromBitmap(mMarkerBMPR);
                mMarkerIconL = BitmapDescriptorFactory.fromBitmap(mMarkerBMPL);
                options.icon( mMarkerIconR );
                // Circle icons anchor at their center, so rotation turns about the middle.
                if( mMarkerBMPID == R.drawable.circle01_blue_200x200 || mMarkerBMPID == R.drawable.circle02_blue_200x200 ){
                    options.anchor(0.5F,0.5F);
                }else{
                    // Other icons anchor at horizontal center and 0.943359375 of the height.
                    options.anchor(0.5F,0.943359375F);
                }
                // Stored so later updates can move, rotate or flip it.
                mMarker = mMap.addMarker(options);
            }
        }
    }
    /**
     * -1 matches no map type, so the first call always applies one.
     */
    int mCurrentMapType = -1;
    /**
     * Last applied traffic setting; changed only when the preference differs.
     */
    boolean isTrafficEnabled = false;
    /**
     * Applies map type and traffic from preferences, changing the map only when a value differs; a
     * parse error or missing map is swallowed.
     */
    public void setMapType(){
        try {
            //マップタイプ
            String tmp = pref.getString("setteing_maptype_key", mapTypeValues[1]);
            // Unknown setting numbers leave the normal type.
            int type = GoogleMap.MAP_TYPE_NORMAL;
            // Setting 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid.
            switch (Integer.parseInt(tmp)) {
                case 0:
                    type = GoogleMap.MAP_TYPE_NONE;
                    break;
                case 1:
                    type = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                case 2:
                    type = GoogleMap.MAP_TYPE_SATELLITE;
                    break;
                case 3:
                    type = GoogleMap.MAP_TYPE_TERRAIN;
                    break;
                case 4:
                    type = GoogleMap.MAP_TYPE_HYBRID;
                    break;
            }
            // Skips the call when the type is already set.
            if (type != mCurrentMapType) {
                PRINT("マップタイプを変更します Integer.parseInt( tmp )=" + Integer.parseInt(tmp));
                mMap.setMapType(type);
                mCurrentMapType = type;
            }
            // Traffic is toggled only on a change from the stored flag.
            if (isTrafficEnabled != pref.getBoolean("setteing_disptraffic_key", false)) {
                isTrafficEnabled =  pref.getBoolean("setteing_disptraffic_key", false);
                mMap.setTrafficEnabled( pref.getBoolean("setteing_disptraffic_key", false) );
            }
        }catch(Exception e){

        }
    }

    /**
     * Draw parameters for one tag, carried from the layout pass to the draw pass.
     */
    public static class TagQue {
        /**
         * Only slots with this set are drawn; reset at the start of each frame.
         */
        boolean dispflag = false;
        int fontSize = 0;
        String mes = null;
        int x = 0;
        /**
         * Index into aLineDrawedPos giving the row's top Y.
         */
        int line = 0;
        int bgColor = 0;
        int color = 0;
        int wakuColor = 0;
    }
    /**
     * Logging goes through Sprite.PRINT.
     */
    public static void PRINT( String message ){
        Sprite.PRINT( message );
    }
    /**
     * Titled log line through Sprite.PRINT.
     */
    public static void PRINT( String title, String text ){
        Sprite.PRINT( title, text );
    }

    /**
     * Grid of 4 rows × 2 columns where cell (0, 1) returns the static map fragment if it exists
     * and every other cell a placeholder card.
     */
    static class MapGridPagerAdapter extends FragmentGridPagerAdapter {
        /**
         * Fragments are managed by the given FragmentManager.
         */
        public MapGridPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Row and column are 0-based.
         */
        @Override
        public Fragment getFragment(int row, int column) {
            PRINT("getFragmment called. row=" + row + " column=" + column);
            // Without a map fragment, this cell gets a card as well.
            if (column == 1 && row == 0 && mapFragment != null) {
                return mapFragment;
            } else {
                return CardFragment.create("title", "description row=" + row + " col=" + column, R.mipmap.icon);
            }
        }

        /**
         * Fixed at 4 rows.
         */
        @Override
        public int getRowCount() {
            PRINT("getRowCount called.");
            return 4;
        }

        /**
         * Every row has 2 columns.
         */
        @Override
        public int getColumnCount(int row) {
            PRINT("getColumnCount called.");
            return 2;
        }
    }

    // UIを司るView。View.onDrawのコール間隔が不定のため、handlerでリフレッシュを繰り返す
    private class RunningInfomationView extends View {
        public RunningInfomationView(Context context) {
            super(context);
        }

        /**
         * Each repaint first lets setMainMessage rebuild the status text and draw the grid, then
         * draws the status text at the top-left using page 200, tag 0 theme colors.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // Must run first: it sets mMainMessage and draws the grid underneath the text.
            setMainMessage(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTypeface( Typeface.DEFAULT_BOLD );
            paint.setTextSize( mDefaultFontSize );
            // Same 1 × density left inset as the grid.
            int aSystemDispXPos = (int)( 1.0F * density );
            int aSystemDispYPos = 0;
            // Empty text, e.g. mode 2 with a track, draws nothing.
            if( mMainMessage != null && !( "" ).equals( mMainMessage ) ){
                int aAlign = 0;
                // Colors A, B and C become text, background and border.
                int aColorA = CUtil.getColorOfFontTheme( pref, 0, 200, 0 );
                int aColorB = CUtil.getColorOfFontTheme( pref, 1, 200, 0 );
                int aColorC = CUtil.getColorOfFontTheme( pref, 2, 200, 0 );
                CUtil.drawTextReturnLine("" + mMainMessage, canvas, aSystemDispXPos, aSystemDispYPos, paint, 2, aAlign, aColorB, aColorA, aColorC);
            }
        }
    }
    /**
     * Resolves a string resource id through App.getResourceString.
     */
    private static String lookupString( int aID ){
        return App.getResourceString( aID );
    }
}
