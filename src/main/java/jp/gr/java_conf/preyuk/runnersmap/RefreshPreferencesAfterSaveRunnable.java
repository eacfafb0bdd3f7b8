/*
 * A Runnable, posted after a first device is saved, that rebuilds the fragment's BLE device
 * preference screen so the new device is shown.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class RefreshPreferencesAfterSaveRunnable implements Runnable {
    final SaveDeviceClickListener listener;

    RefreshPreferencesAfterSaveRunnable(SaveDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.clickListener.fragment.createBleDeviceScreen(listener.clickListener.fragment.getPreferenceScreen());
    }
}
