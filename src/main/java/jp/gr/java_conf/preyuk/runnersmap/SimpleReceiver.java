package jp.gr.java_conf.preyuk.runnersmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SimpleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver must be registered from a WearActivity; any other context makes this cast
        // throw ClassCastException.
        WearActivity activity = (WearActivity) context;
        activity.updateData();
    }
    public static void PRINT(String s){ Sprite.PRINT(s);}
    public static void PRINT(String s1, String s2){ Sprite.PRINT(s1,s2);}
}
