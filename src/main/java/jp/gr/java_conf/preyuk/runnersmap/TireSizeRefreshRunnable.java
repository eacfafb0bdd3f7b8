/*
 * Posted after a tire size is saved; it rebuilds the profile screen, not the record screen, from
 * the fragment's preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class TireSizeRefreshRunnable implements Runnable {
    TireSizeRefreshRunnable(TireSizeSaveListener dialogListener) {
        this.dialogListener = dialogListener;
    }
    
    public void run() {
        dialogListener.owner.fragment.createProfileScreen(dialogListener.owner.fragment.getPreferenceScreen());
    }
    final TireSizeSaveListener dialogListener;
}
