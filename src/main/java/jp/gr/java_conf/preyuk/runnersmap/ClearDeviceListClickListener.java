/*
 * Clears BleCompat's saved device list when a preference is clicked and reports the result. Each
 * UI step is posted to the fragment's handler. The handler queues the result message before the
 * screen rebuild, and the rebuild runs whether or not anything was cleared.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.preference.Preference;

/**
    * 保持したデバイスリストをクリアする
    */
class ClearDeviceListClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ClearDeviceListClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (BleCompat.getDeviceList().size() > 0) {
            BleCompat.resetBle();
            fragment.handler.post(new ShowDeviceListClearedRunnable(this));
        } else {
            fragment.handler.post(new ShowNoDeviceToClearRunnable(this));
        }

        fragment.handler.post(new ReloadScreenAfterClearRunnable(this));

        return true;
    }
}
