/*
 * Cancel button for the dialog that asks whether to forget the saved device. It does nothing, so
 * the stored address and name stay as they are.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ForgetSavedDeviceCancelListener implements
        DialogInterface.OnClickListener {
    final FirstDevicePreferenceClickListener forgetListener;

    ForgetSavedDeviceCancelListener(
            FirstDevicePreferenceClickListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
                /* User clicked Cancel */
    }
}
