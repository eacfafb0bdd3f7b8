package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Negative-button handler. The dialog closes by itself, so onClick does nothing.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final ForgetSavedDeviceClickListener fragment;

    NoOpClickListener(ForgetSavedDeviceClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
