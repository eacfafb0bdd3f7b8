package jp.gr.java_conf.preyuk.runnersmap;

class MonitoringLoopRunnable implements Runnable {
	final SettingsFragment fragment;

	MonitoringLoopRunnable(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// If the first command fails, no dialog is shown and the thread ends.
		if (!fragment.sendBleCommand()) {
			PreferenceScreenSampleActivity.logDebug("コマンドの発行に失敗したのでスレッドを終了します。");
			return;
		}
		TrapActivity.logEvent("BLE_START_Monitoring_" + fragment.bleCommandMode);
		// State is reset before the dialog is posted, because the dialog shows monitoringMessage.
		fragment.cycleIndex = 0;
		fragment.monitoringStartTime = System.currentTimeMillis();
		fragment.monitoringCancelled = false;
		fragment.monitoringMessage = PreferenceScreenSampleActivity.getStringResource(R.string.t008_str01);
		fragment.handler.post(new MonitoringDialogRunnable(this));

		try {
			Thread.sleep(100);
		} catch (Exception ignored) {
		}
		// Refreshes about every 50 ms until the dialog's cancel listener sets monitoringCancelled.
		while (!fragment.monitoringCancelled) {
			fragment.handler.post(new MonitoringDialogUpdateRunnable(this));

			try {
				Thread.sleep(50);
			} catch (Exception ignored) {
			}
		}
		fragment.handler.post(new MonitoringDialogDismissRunnable(this));
		fragment.handler.post(new RefreshScreenAfterMonitoringRunnable(this));
	}
}
