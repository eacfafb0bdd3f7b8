/*
 * Connects up to two saved BLE sensors on a worker thread, then starts recording. It resets the
 * activity's startTime and cancelled fields and polls device states every 50 ms. After a
 * four-second countdown it calls startRun(1). All UI work goes through TrapActivity.handler, while
 * cancelled, set elsewhere, is read here to end the wait.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 走行開始時に保存済みのBLEセンサー（心拍・CSC）へ接続するスレッド（TrapActivity.connectRunnable）。
 * 接続中はプログレスを表示し、全デバイスの通知登録が済んだら4秒のカウントダウンの後に記録を開始する。
 * 失敗時はリトライダイアログ、キャンセル時はメッセージを表示する。画面操作はすべてTrapActivity.handlerへ依頼する。
 */
class BleConnectRunnable implements Runnable {
	final TrapActivity activity;

	BleConnectRunnable(TrapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// startTime is set again once connecting ends, so the countdown measures only its own four
		// seconds.
		activity.startTime = System.currentTimeMillis();
		activity.cancelled = false;
		activity.baseMessage = TrapActivity.getResourceString(R.string.dlg0030_mes05);
		post(new ShowProgressDialogRunnable(this));

		// 走行モード(2)で接続すると、サービス検出時に心拍・CSCの通知が登録される
		BleCompat.setConnectMode(2);
		// If initialize returns false, both addresses are skipped and the wait loop never runs, so
		// the retry dialog follows.
		boolean failed = !BleCompat.initialize(1);
		List<BleDeviceConnection> devices = new ArrayList<BleDeviceConnection>();
		for (String address : new String[] {
				activity.prefs.getString("setteing_ble_saveddevice_address_key", AppOptions.savedDeviceDefault),
				activity.prefs.getString("setteing_ble_saveddevice2_address_key", AppOptions.savedDevice2Default) }) {
			// Both defaults are null, so an unset address is skipped. With neither set, devices is
			// empty, one pass ends the wait, and recording starts after the countdown.
			if (failed || address == null) continue;
			BleDeviceConnection dc = BleCompat.findDevice(address);
			// 通知登録済みでない接続（設定画面からの接続など）は張り直す
			if (dc == null || dc.getState() != BleConnectionState.NOTIFICATION_REGISTERED) {
				if (dc != null) {
					dc.disconnect(0);
					BleCompat.removeDevice(dc);
				}
				// The new connection goes into the device list before connect, because the wait
				// loop counts a DISCONNECTED device as retrying only while it is listed.
				dc = new BleDeviceConnection(BleCompat.getAdapter().getRemoteDevice(address));
				BleCompat.getDeviceList().add(dc);
				dc.connect(3);
			}
			devices.add(dc);
		}

		// 全デバイスが通知登録済みになるか、失敗・キャンセルまで待つ
		boolean waiting = !failed;
		// Each pass re-derives waiting. A state outside those listed, or DISCONNECTED after
		// removal, sets failed and ends the loop.
		while (waiting && !activity.cancelled) {
			sleep(50);
			waiting = false;
			boolean registering = false;
			for (BleDeviceConnection dc : devices) {
				BleConnectionState state = dc.getState();
				if (state == BleConnectionState.NOTIFICATION_REGISTERED) continue;
				// 切断中でもリストに残っていれば再接続のリトライ中
				if (state == BleConnectionState.DEVICE_FOUND || state == BleConnectionState.FINDING_SERVICE
						|| state == BleConnectionState.SERVICE_FOUND
						|| state == BleConnectionState.DISCONNECTED && BleCompat.getDeviceList().contains(dc)) {
					waiting = true;
				} else {
					failed = true;
				}
				registering |= state == BleConnectionState.SERVICE_FOUND;
			}
			waiting &= !failed;
			post(registering ? new ProgressDotsRunnable(this) : new UpdateProgressMessageRunnable(this));
		}
		// Cancel is checked before failure, so cancelling shows the cancel message rather than the
		// retry dialog.
		if (activity.cancelled) {
			post(new ShowConnectCancelledRunnable(this));
			return;
		}
		if (failed) {
			post(new DismissProgressRunnable(this));
			post(new ShowRetryDialogRunnable(this));
			return;
		}

		// 接続完了：センサー値が届き始めるまで4秒待ってから記録を開始する
		activity.startTime = System.currentTimeMillis();
		post(new ShowWaitAlertRunnable(this));
		// About twenty updates, one per 200 ms, are posted before recording starts on the handler
		// thread.
		while (System.currentTimeMillis() - activity.startTime < 4000) {
			post(new CountdownUpdateRunnable(this));
			sleep(200);
		}
		post(new DismissAlertRunnable(this));
		post(() -> activity.startRun(1));
	}

	private void post(Runnable r) {
		TrapActivity.handler.post(r);
	}

	/**
	 * An interrupt only cuts one sleep short; the loops keep running.
	 */
	private void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
