package jp.gr.java_conf.preyuk.runnersmap;

class ScanDialogDismissRunnable implements Runnable {
    final DeviceScanRunnable scanTask;

    ScanDialogDismissRunnable(DeviceScanRunnable scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void run() { //デバイスダイアログを閉じる
        // Assumes ScanDialogRunnable has already run and set deviceDialog.
        scanTask.fragment.deviceDialog.dismiss();
    }
}
