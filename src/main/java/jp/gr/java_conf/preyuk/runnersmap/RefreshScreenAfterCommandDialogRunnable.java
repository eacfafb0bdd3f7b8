package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Posted after the dismiss, so the screen is rebuilt once the dialog has closed.
 */
class RefreshScreenAfterCommandDialogRunnable implements Runnable {
    final CommandDialogLoopRunnable loopTask;

    RefreshScreenAfterCommandDialogRunnable(CommandDialogLoopRunnable loopTask) {
        this.loopTask = loopTask;
    }

    @Override
    public void run() { //画面の再構築
        loopTask.fragment.createBleDeviceScreen(loopTask.fragment.getPreferenceScreen());
    }
}
