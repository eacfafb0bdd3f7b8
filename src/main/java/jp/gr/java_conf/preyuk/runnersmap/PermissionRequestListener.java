/*
 * Dialog button handler that clears the dialogShown flag and asks the system for the stored
 * permissions.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final TrapActivity activity;
    final String[] permissions;

    PermissionRequestListener(TrapActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialogShown = false;
        // The activity's permission-result callback receives 2903 as the request code, which tells
        // this request apart from others.
        this.activity.requestPermissions(this.permissions, 2903);
    }
}
