/*
 * A Runnable, posted after the second device is cleared, that rebuilds the BLE device preference
 * screen of the fragment reached through the clear listener.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class RefreshPreferenceScreenAfterClearRunnable implements Runnable {
    final ClearSecondDeviceListener listener;

    RefreshPreferenceScreenAfterClearRunnable(ClearSecondDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.fragment.createBleDeviceScreen(listener.owner.fragment.getPreferenceScreen());
    }
}
