package jp.gr.java_conf.preyuk.runnersmap;

class RefreshScreenAfterMonitoringRunnable implements Runnable {
    final MonitoringLoopRunnable monitorTask;

    RefreshScreenAfterMonitoringRunnable(MonitoringLoopRunnable monitorTask) {
        this.monitorTask = monitorTask;
    }

    @Override
    public void run() { //UIスレッド
        // 接続中デバイスの状態を反映するためBLE画面を作り直す
        monitorTask.fragment.createBleDeviceScreen(monitorTask.fragment.getPreferenceScreen());
    }
}
