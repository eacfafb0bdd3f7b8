package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Rebuilds the BLE device preference screen when posted to the fragment's handler.
 */
class RefreshPreferenceScreenRunnable implements Runnable {
    final ForgetSavedDeviceClickListener fragment;

    RefreshPreferenceScreenRunnable(ForgetSavedDeviceClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fragment.createBleDeviceScreen(fragment.fragment.getPreferenceScreen());
    }
}
