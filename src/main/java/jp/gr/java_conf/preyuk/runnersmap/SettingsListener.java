/*
 * Dialog button handler that opens the main system settings screen. Unlike the location handler,
 * it leaves dialogShown unchanged.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;

    SettingsListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        this.activity.startActivity(intent);
    }
}
