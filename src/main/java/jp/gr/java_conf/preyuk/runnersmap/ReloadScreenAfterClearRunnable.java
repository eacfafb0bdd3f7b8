/*
 * Posted after the device list is cleared. It rebuilds the fragment's BLE device screen inside the
 * fragment's current preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ReloadScreenAfterClearRunnable implements Runnable {
    final ClearDeviceListClickListener clearListener;

    ReloadScreenAfterClearRunnable(ClearDeviceListClickListener clearListener) {
        this.clearListener = clearListener;
    }

    public void run() {
        // セットティング画面を再表示
        clearListener.fragment.createBleDeviceScreen(clearListener.fragment.getPreferenceScreen());
    }
}
