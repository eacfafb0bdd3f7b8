/*
 * Keeps the application context in a static field so that static helpers anywhere can read string
 * resources through it. It also creates analytics trackers on first request and caches one per
 * tracker type, then sends screen views through the app tracker. The context is assigned only in
 * onCreate, so the resource helpers work only after the Application has been created.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

//
// アプリケーションクラス
//
public class App extends Application implements AppOptions {

    /**
     * Null until onCreate runs; getResourceString and getResourceStringArray dereference it
     * directly and would throw NullPointerException if called earlier.
     */
    private static Context appContext;

    /**
     * リソースファイルから文字列を取得するメソッド
     */
    protected static String getResourceString(int nId){

        // Resolves the id against the application context, so the text follows the app's current
        // locale rather than any activity's.
        return appContext.getString(nId);
    }
    /**
     * Any exception is caught and turned into null, whether from an unknown id or an out-of-range
     * index; for a three-item array, iIndex 3 returns null.
     */
    protected static String getResourceStringArrayItem(int nId, int iIndex){

        try {
            return appContext.getResources().getStringArray(nId)[iIndex];
        }catch(Exception e){

            return null;
        }
    }

    //
    // Loggerクラスに実装されたlogメソッドを呼び出す。デバッグ用。
    //
    public static void logDebug(String name){
        Logger.log(name);
    }

    /**
     * リソースファイルから文字列配列を取得するメソッド
     */
    protected static  String[] getResourceStringArray(int nId){

        return appContext.getResources().getStringArray(nId);
    }

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    /**
     * Cache keyed by tracker type; an entry is added on the first request for that type and reused
     * afterwards.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * Synchronized so two threads asking for a missing type at once cannot both build and store a
     * tracker. APP_TRACKER is built from PROPERTY_ID and GLOBAL_TRACKER from global_tracker.xml.
     * Any other value, null included, gets the ecommerce configuration.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            if(trackerId == TrackerType.APP_TRACKER){
                tracker = ga.newTracker(PROPERTY_ID);
            }else if(trackerId == TrackerType.GLOBAL_TRACKER){
                tracker = ga.newTracker(R.xml.global_tracker);
            }else{
                tracker = ga.newTracker(R.xml.ecommerce_tracker);
            }

            // 広告ID収集を有効化
            tracker.enableAdvertisingIdCollection(true);

            trackers.put(trackerId, tracker);
        }
        return trackers.get(trackerId);
    }

    public void onReady() {
    }

    /**
     * Sendtrapの画面表示タグをスクリーン毎に送信します。
     */
    public void sendScreenView(String path, Activity activity){

        try {
            // 起動回数が1回以下なら、スクリーン名に"_F"を付加する。
            int iStartupCnt = TrapActivity.sharedPrefs.getInt("setteing_startupnum_key", 0);

            if (iStartupCnt <= 1) {

                path = path + "_F";
            }
        }catch(Exception e){}

        logDebug("トラッキング：スクリーンビューを送信します path=" + path);

        // Always uses the app tracker, created on first use through getTracker.
        Tracker t = getTracker(TrackerType.APP_TRACKER);
        t.setScreenName(path);
        t.send(new HitBuilders.AppViewBuilder().build());

        // Send any unsent Google Analytics hits and clear the local persistence queue.
        if(activity != null){

            // Pushes queued hits out immediately instead of waiting for the periodic dispatch;
            // skipped when no activity is passed.
            GoogleAnalytics.getInstance(activity.getBaseContext()).dispatchLocalHits();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
    }
}
