/*
 * Dialog button handler that clears the activity's dialogShown flag and opens the system location
 * source settings screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;

    LocationSettingsListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialogShown = false;

        Intent intent = new Intent();
        // An Intent with no component, so the system picks whichever screen handles this settings
        // action.
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.activity.startActivity(intent);
    }
}
