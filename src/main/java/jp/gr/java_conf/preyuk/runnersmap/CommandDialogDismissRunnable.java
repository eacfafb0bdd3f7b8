package jp.gr.java_conf.preyuk.runnersmap;

class CommandDialogDismissRunnable implements Runnable {
    final CommandDialogLoopRunnable loopTask;

    CommandDialogDismissRunnable(CommandDialogLoopRunnable loopTask) {
        this.loopTask = loopTask;
    }

    @Override
    public void run() { //デバイスダイアログを閉じる
        // Assumes CommandDialogRunnable has already run and set commandDialog.
        loopTask.fragment.commandDialog.dismiss();
    }
}
