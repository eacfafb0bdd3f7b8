/*
 * Writes debug-level logcat lines, tagged RunnersMap unless a tag is passed.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.util.Log;

//
// デバッグ用のログ出力クラス
//
class Logger {
    static void log(String msg) {
        log("RunnersMap", msg);
    }

    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
