/*
 * Confirm button that forgets the saved BLE device. It stores null under both the address key and
 * the name key, shows a short toast, and then posts a rebuild of the device settings screen to the
 * fragment's handler.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

class ForgetSavedDeviceOkListener implements
        DialogInterface.OnClickListener {
    final FirstDevicePreferenceClickListener forgetListener;

    ForgetSavedDeviceOkListener(
            FirstDevicePreferenceClickListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(forgetListener.fragment.getActivity());
        SharedPreferences.Editor editor = sp.edit();
        // Putting a null String removes the key from SharedPreferences, so later reads return
        // their default.
        editor.putString("setteing_ble_saveddevice_address_key", null);
        editor.putString("setteing_ble_saveddevice_dname_key", null);
        // commit writes synchronously, so the screen rebuild posted below reads the cleared
        // values.
        editor.commit();

        Toast.makeText(forgetListener.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str06), Toast.LENGTH_SHORT).show();

        forgetListener.fragment.handler.post(new RefreshDeviceScreenRunnable(this));
    }
}
