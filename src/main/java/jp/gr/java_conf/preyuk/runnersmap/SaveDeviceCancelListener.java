package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Negative-button handler. The dialog closes by itself, so onClick does nothing.
 */
class SaveDeviceCancelListener implements DialogInterface.OnClickListener {
    final FirstDevicePreferenceClickListener clickListener;

    SaveDeviceCancelListener(FirstDevicePreferenceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
