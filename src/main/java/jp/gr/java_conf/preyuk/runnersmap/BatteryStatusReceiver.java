package jp.gr.java_conf.preyuk.runnersmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Copies each battery broadcast into TrapActivity's static battery fields, turning the codes into
 * readable strings.
 */
class BatteryStatusReceiver extends BroadcastReceiver {
    final TrapActivity activity;

    BatteryStatusReceiver(TrapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
            // A missing extra reads as 0, which matches no case below and leaves that label empty.
            int status = intent.getIntExtra("status", 0);
            int health = intent.getIntExtra("health", 0);
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            int plugged = intent.getIntExtra("plugged", 0);
            String stat2 = "";
            // Codes follow BatteryManager.BATTERY_STATUS_*; other values give an empty string.
            switch (status) {
                case 1:
                    stat2 = "unknown";
                    break;
                case 2:
                    stat2 = "charging";
                    break;
                case 3:
                    stat2 = "discharging";
                    break;
                case 4:
                    stat2 = "not charging";
                    break;
                case 5:
                    stat2 = "full";
                    break;
            }
            String stat3 = "";
            // Codes follow BatteryManager.BATTERY_HEALTH_*, with 5 meaning over-voltage; codes
            // above 6 give an empty string.
            switch (health) {
                case 1:
                    stat3 = "unknown";
                    break;
                case 2:
                    stat3 = "good";
                    break;
                case 3:
                    stat3 = "overheat";
                    break;
                case 4:
                    stat3 = "dead";
                    break;
                case 5:
                    stat3 = "voltage";
                    break;
                case 6:
                    stat3 = "unspecified failure";
                    break;
            }
            // Every plugged value reaches default, so the fields are always updated.
            switch (plugged) {
                default:

                    // level divided by scale gives the charge fraction, e.g. 45 of 100 is 45%;
                    // scale is 0 when the extra is missing.
                    TrapActivity.batteryLevel = level;
                    TrapActivity.batteryScale = scale;
                    TrapActivity.batteryStatus = stat2;
                    TrapActivity.batteryHealth = stat3;
                    break;
            }
        }
    }
}
