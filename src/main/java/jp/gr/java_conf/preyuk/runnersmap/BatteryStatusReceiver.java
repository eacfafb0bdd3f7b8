/*
 * Receives battery broadcasts and copies the battery level, scale, status text and health text
 * into static fields on TrapActivity, where other code reads them. Only ACTION_BATTERY_CHANGED
 * intents are handled. The numeric status and health codes are turned into short English words
 * before they are stored.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryStatusReceiver extends BroadcastReceiver {
    /**
     * Kept from construction; onReceive writes only to TrapActivity's static fields.
     */
    final TrapActivity activity;

    BatteryStatusReceiver(TrapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Each missing extra reads as 0. No status or health case below matches 0, so a
            // missing extra gives an empty text.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            String statusText = "";
            // Other values give an empty string.
            switch (status) {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    statusText = "unknown";
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusText = "charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusText = "discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusText = "not charging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusText = "full";
                    break;
            }
            String healthText = "";
            // Other values give an empty string.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    healthText = "unknown";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthText = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthText = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthText = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthText = "voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healthText = "unspecified failure";
                    break;
            }
            // The only label is default, so every plugged value, including 0, takes the same path.
            // The plugged value itself is not stored.
            switch (plugged) {
                default:

                    // The values are static, so the latest broadcast replaces earlier ones for all
                    // readers. Level and scale are stored raw, for example 45 and 100, not as a
                    // percentage.
                    TrapActivity.batteryLevel = level;
                    TrapActivity.batteryScale = scale;
                    TrapActivity.batteryStatus = statusText;
                    TrapActivity.batteryHealth = healthText;
                    break;
            }
        }
    }
}
