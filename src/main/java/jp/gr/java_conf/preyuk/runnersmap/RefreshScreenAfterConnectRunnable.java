package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Must run on the UI thread because it rebuilds the preference screen.
 */
class RefreshScreenAfterConnectRunnable implements Runnable {
	final GattConnectTask holder;

	RefreshScreenAfterConnectRunnable(GattConnectTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() { //UIスレッド⇒画面の再構築
		holder.fragment.createBleDeviceScreen(holder.fragment.getPreferenceScreen()); //再作成
	}
}
