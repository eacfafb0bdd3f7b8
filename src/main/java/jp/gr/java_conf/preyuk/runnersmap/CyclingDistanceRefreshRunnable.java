/*
 * Posted to the fragment's handler after a cycling-distance save; it rebuilds the record screen
 * from the fragment's preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class CyclingDistanceRefreshRunnable implements Runnable {
    CyclingDistanceRefreshRunnable(CyclingDistanceSaveListener dialogListener) { owner = dialogListener; }
    
    @Override
    public void run() {
        owner.owner.fragment.createRecordScreen(owner.owner.fragment.getPreferenceScreen());
    }
    
    final CyclingDistanceSaveListener owner;
}
