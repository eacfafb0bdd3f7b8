/*
 * Broadcast receiver that forwards every received intent to the WearActivity given at construction
 * by calling its updateData, without reading the intent.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DataUpdateReceiver extends BroadcastReceiver {
    // 登録したアクティビティ（onReceiveのcontextがアクティビティとは限らない）
    private final WearActivity activity;

    DataUpdateReceiver(WearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateData();
    }
    /**
     * Both PRINT overloads pass straight through to Sprite.PRINT.
     */
    public static void PRINT(String s){ Sprite.PRINT(s);}
    public static void PRINT(String s1, String s2){ Sprite.PRINT(s1,s2);}
}
