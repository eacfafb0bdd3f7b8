/*
 * A Runnable that rebuilds the BLE device preference screen of the fragment held by the
 * first-device click listener.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class RefreshPreferenceScreenRunnable implements Runnable {
    final FirstDevicePreferenceClickListener clickListener;

    RefreshPreferenceScreenRunnable(FirstDevicePreferenceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.createBleDeviceScreen(clickListener.fragment.getPreferenceScreen());
    }
}
