package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Posted after the dismiss, so the screen is rebuilt once the dialog has closed.
 */
class RefreshScreenAfterScanRunnable implements Runnable {
    final DeviceScanRunnable scanTask;

    RefreshScreenAfterScanRunnable(DeviceScanRunnable scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() { //画面の再構築
        scanTask.fragment.createBleDeviceScreen(scanTask.fragment.getPreferenceScreen());
    }
}
