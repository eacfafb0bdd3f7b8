package jp.gr.java_conf.preyuk.runnersmap;

class CountdownUpdateRunnable implements Runnable {
	final ActivityHost host;

	CountdownUpdateRunnable(ActivityHost outer) {
		host = outer;
	}

	@Override
	public void run() {
		// 残り秒数を表示
		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - host.activity.startTime;
		int elapsedInt = (int)elapsed;
		// Whole seconds left of a 4000 ms wait, plus one. For example, 1500 ms elapsed gives 2 + 1
		// = 3. The value is clamped at 0.
		int rest = (4000 - elapsedInt) / 1000 + 1;
		if (rest < 0) {
			rest = 0;
		}
		host.activity.messageView.setText(host.activity.baseMessage + "\n" + String.format("%d", rest) + "\n");

	}
}
