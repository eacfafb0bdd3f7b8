/*
 * Refreshes the progress dialog with a fixed connecting message and a dot suffix that cycles every
 * 1.5 seconds, based on the time since startTime.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ProgressDotsRunnable implements Runnable {
	final BleConnectRunnable connector;

	ProgressDotsRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		long elapsedTime = System.currentTimeMillis() - connector.activity.startTime;
		// Each 500 ms step advances the cycle 0, 1, 2: 1200 ms gives step 2 (dlg0030_p02), and
		// 1700 ms gives step 3, which is 0 (no suffix).
		long dotTime = elapsedTime / 500L;
		dotTime = dotTime % 3L;
		String dots = "";
		switch ((int)dotTime) {
		case 0:
			dots = "";
			break;
		case 1:
			dots = TrapActivity.getResourceString(R.string.dlg0030_p01);
			break;
		case 2:
			dots = TrapActivity.getResourceString(R.string.dlg0030_p02);
			break;
		default:
			break;
		}
		connector.activity.progressDialog.setMessage(TrapActivity.getResourceString(R.string.dlg0030_mes05) + dots);
		
	}
}
