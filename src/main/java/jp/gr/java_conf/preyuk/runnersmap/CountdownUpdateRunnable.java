/*
 * Rewrites the wait alert's message view with baseMessage plus the seconds left in a four-second
 * window measured from the activity's startTime.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class CountdownUpdateRunnable implements Runnable {
	final BleConnectRunnable connector;

	CountdownUpdateRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		// 残り秒数を表示
		long elapsed = System.currentTimeMillis() - connector.activity.startTime;
		// Integer division truncates toward zero: elapsed 0 ms gives 5, 3500 ms gives 1, 4500 ms
		// gives 0+1 = 1, 5000 ms gives 0, and 6000 ms gives -1, which is clamped to 0.
		int rest = (4000 - (int) elapsed) / 1000 + 1;
		if (rest < 0) {
			rest = 0;
		}
		connector.activity.messageView.setText(connector.activity.baseMessage + "\n" + String.format("%d", rest) + "\n");

	}
}
