/*
 * Posted after a saved device is forgotten. It rebuilds the fragment's BLE device screen inside
 * the fragment's current preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class RefreshDeviceScreenRunnable implements Runnable {
    final ForgetSavedDeviceOkListener okListener;

    RefreshDeviceScreenRunnable(ForgetSavedDeviceOkListener okListener) {
        this.okListener = okListener;
    }

    public void run() {
        // セットティング画面を再表示
        okListener.forgetListener.fragment.createBleDeviceScreen(okListener.forgetListener.fragment.getPreferenceScreen());
    }
}
