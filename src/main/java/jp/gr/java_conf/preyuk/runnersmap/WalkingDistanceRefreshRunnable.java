/*
 * Posted to the fragment's handler after a walking-distance save; it rebuilds the record screen
 * from the fragment's preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class WalkingDistanceRefreshRunnable implements Runnable {
    WalkingDistanceRefreshRunnable(WalkingDistanceSaveListener dialogListener) { owner = dialogListener; }
    
    @Override
    public void run() {
        owner.owner.fragment.createRecordScreen(owner.owner.fragment.getPreferenceScreen());
    }
    
    final WalkingDistanceSaveListener owner;
}
