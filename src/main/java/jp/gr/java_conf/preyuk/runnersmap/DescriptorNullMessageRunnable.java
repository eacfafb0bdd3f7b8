/*
 * Shows a fixed dialog on the fragment's activity reporting that a descriptor was null, with a
 * close button; it must run on the UI thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class DescriptorNullMessageRunnable implements Runnable {
	final SettingsFragment fragment;

	DescriptorNullMessageRunnable(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() { //UIスレッド⇒ダイアログ
		RunnerUtils.showMessageDialog(fragment.getActivity(), "\nDescriptorがnullです。\n", "閉じる");
	}
}
