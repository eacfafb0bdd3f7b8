package jp.gr.java_conf.preyuk.runnersmap;

/**
 * 並列スレッド
 */
class DeviceScanRunnable implements Runnable {
    final SettingsFragment fragment;

    DeviceScanRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TrapActivity.logEvent("BLE_START_Testing");
        // Fields are reset before the dialog is posted, because the dialog reads pendingAddress
        // when it is built.
        fragment.lastActionTime = System.currentTimeMillis();
        fragment.connectingFlag = false;
        fragment.pendingAddress = PreferenceScreenSampleActivity.getStringResource(R.string.t006_str01);
        fragment.commandIndex = 0;
        fragment.handler.post(new ScanDialogRunnable(this));

        try {
            Thread.sleep(100);
        } catch (Exception ignored) {
        }

        // Refreshes the dialog about every 50 ms until the dialog's cancel listener sets
        // connectingFlag.
        while (!fragment.connectingFlag) {
            fragment.handler.post(new ScanDialogUpdateRunnable(this));

            try {
                Thread.sleep(50);
            } catch (Exception ignored) {
            }
        }

        fragment.handler.post(new ScanDialogDismissRunnable(this)); //デバイスダイアログを閉じる
        fragment.handler.post(new RefreshScreenAfterScanRunnable(this));
    }
}
