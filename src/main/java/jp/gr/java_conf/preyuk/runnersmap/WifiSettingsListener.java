/*
 * Dialog button handler that opens the system Wi-Fi settings screen. It leaves dialogShown
 * unchanged.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;

    WifiSettingsListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        this.activity.startActivity(intent);
    }
}
