package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Rebuilds the profile screen on the fragment's handler so it shows the newly saved rates.
 */
class HeartRateRefreshRunnable implements Runnable {

	final HeartRateSaveListener saveListener;

	HeartRateRefreshRunnable(HeartRateSaveListener saveListener) {
		this.saveListener = saveListener;
	}
	
    public void run() {
		saveListener.profileListener.fragment.createProfileScreen(saveListener.profileListener.fragment.getPreferenceScreen());
    }
}
