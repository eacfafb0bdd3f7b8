/*
 * Posted to fragment.handler after a maximum heart rate is saved. It rebuilds the profile screen
 * from the fragment's current PreferenceScreen so the new value is shown.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class MaxHrRefresher implements Runnable {

	final MaxHrSaveListener saveListener;

	MaxHrRefresher(MaxHrSaveListener saveListener) {
		this.saveListener = saveListener;
	}
	
    public void run() {
		saveListener.maxHrListener.fragment.createProfileScreen(saveListener.maxHrListener.fragment.getPreferenceScreen());
    }
}
