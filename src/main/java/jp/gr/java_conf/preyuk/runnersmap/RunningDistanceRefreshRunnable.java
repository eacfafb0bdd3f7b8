/*
 * Posted to the fragment's handler after a running-distance save; it rebuilds the record screen
 * from the fragment's preference screen.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class RunningDistanceRefreshRunnable implements Runnable {
    RunningDistanceRefreshRunnable(RunningDistanceSaveListener dialogListener) { owner = dialogListener; }
    
    @Override
    public void run() {
        owner.owner.fragment.createRecordScreen(owner.owner.fragment.getPreferenceScreen());
    }
    
    final RunningDistanceSaveListener owner;
}
