/*
 * Rebuilds the BLE device screen of the fragment reached through ConnectedDeviceClickListener,
 * inside that fragment's current preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ReloadScreenRunnable implements Runnable {
    final ConnectedDeviceClickListener connectListener;

    ReloadScreenRunnable(ConnectedDeviceClickListener connectListener) {
        this.connectListener = connectListener;
    }

    public void run() {
        // セットティング画面を再表示
        connectListener.fragment.createBleDeviceScreen(connectListener.fragment.getPreferenceScreen());
    }
}
