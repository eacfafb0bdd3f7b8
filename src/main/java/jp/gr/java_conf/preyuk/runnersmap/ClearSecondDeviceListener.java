/*
 * Handles the confirm button of the dialog that offers to forget the saved second device. It
 * removes the stored address and name, shows a confirmation toast and posts a rebuild of the BLE
 * device preference screen to the fragment's handler.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

class ClearSecondDeviceListener implements DialogInterface.OnClickListener {
    final SecondDevicePreferenceClickListener owner;

    ClearSecondDeviceListener(SecondDevicePreferenceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 設定を空にする
        SharedPreferences.Editor sp2 = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity()).edit();
        // Storing null removes the key, so later reads fall back to their defaults; for the
        // address that is AppOptions.savedDevice2Default.
        sp2.putString("setteing_ble_saveddevice2_address_key", null);
        sp2.putString("setteing_ble_saveddevice2_dname_key", null);
        // commit writes synchronously, so the rebuilt screen reads the cleared values.
        sp2.commit();
        Toast.makeText(owner.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str06), Toast.LENGTH_SHORT).show();

        // プリファレンス画面を作り直す
        owner.fragment.handler.post(new RefreshPreferenceScreenAfterClearRunnable(this));

    }

}
