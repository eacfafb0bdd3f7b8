package jp.gr.java_conf.preyuk.runnersmap;

class MonitoringDialogUpdateRunnable implements Runnable {
    final MonitoringLoopRunnable monitorTask;

    MonitoringDialogUpdateRunnable(MonitoringLoopRunnable monitorTask) {
        this.monitorTask = monitorTask;
    }

    @Override
    public void run() { //UIスレッド
        // 発行中のコマンドで受信した値を表示する
        String value = "";
        switch (monitorTask.fragment.bleCommandMode) {
        case 0: value = "" + BleCompat.getSensorBatteryLevel(); break; // バッテリー
        case 1: value = "" + BleCompat.getBodySensorLocation(); break; // 心拍センサー位置
        case 2: value = "" + BleCompat.getHeartRate(); break; // 心拍数
        case 3: value = BleCompat.getWheelRpm() + " / " + BleCompat.getCrankRpm(); break; // ホイール・クランク回転数
        case 4: value = "" + BleCompat.getCscFeature(); break; // CSC機能
        case 5: value = "" + BleCompat.getCscSensorLocation(); break; // CSCセンサー位置
        case 8: value = "" + BleCompat.getSensorBatteryLevelStatus(); break; // タグボタン
        case 9: value = "" + BleCompat.getStepCount(); break; // 歩数
        default: break;
        }
        // 受信済みフラグ（コマンド発行後にパケットを受信したか）とカウンタも表示する
        monitorTask.fragment.monitoringDialog.setMessage(monitorTask.fragment.monitoringMessage + "\n" + value + "\n" + BleCompat.isDataReceived() + "\n" + monitorTask.fragment.cycleIndex);
    }
}
