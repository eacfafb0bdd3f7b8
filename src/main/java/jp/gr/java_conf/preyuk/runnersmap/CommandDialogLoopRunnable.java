package jp.gr.java_conf.preyuk.runnersmap;

/**
 * 並列スレッド
 */
class CommandDialogLoopRunnable implements Runnable {
    final SettingsFragment fragment;

    CommandDialogLoopRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TrapActivity.logEvent("BLE_START_Testing");
        // Fields are reset before the dialog is posted, because the dialog reads bleDialogMessage
        // when it is built.
        fragment.bleTaskStartTime = System.currentTimeMillis();
        fragment.bleTaskCancelled = false;
        fragment.bleDialogMessage = PreferenceScreenSampleActivity.getStringResource(R.string.t006_str01);
        fragment.commandIndex = 0;
        fragment.handler.post(new CommandDialogRunnable(this));

        try {
            Thread.sleep(100);
        } catch (Exception ignored) {
        }

        // Refreshes the dialog about every 50 ms until the dialog's cancel listener sets
        // bleTaskCancelled.
        while (!fragment.bleTaskCancelled) {
            fragment.handler.post(new CommandDialogUpdateRunnable(this));

            try {
                Thread.sleep(50);
            } catch (Exception ignored) {
            }
        }

        fragment.handler.post(new CommandDialogDismissRunnable(this)); //デバイスダイアログを閉じる
        fragment.handler.post(new RefreshScreenAfterCommandDialogRunnable(this));
    }
}
