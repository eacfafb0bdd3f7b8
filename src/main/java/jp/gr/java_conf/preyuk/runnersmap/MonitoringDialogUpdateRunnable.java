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
        case 0: value = "" + BleCompat.getTimeout(); break; // バッテリー
        case 1: value = "" + BleCompat.getServiceCount(); break; // 心拍センサー位置
        case 2: value = "" + BleCompat.getRssi(); break; // 心拍数
        case 3: value = BleCompat.getProfileState() + " / " + BleCompat.getConnectionPriority(); break; // ホイール・クランク回転数
        case 4: value = "" + BleCompat.getCharacteristicCount(); break; // CSC機能
        case 5: value = "" + BleCompat.getPriority(); break; // CSCセンサー位置
        case 8: value = "" + BleCompat.getMtu(); break; // タグボタン
        case 9: value = "" + BleCompat.getAdvertiseCount(); break; // 歩数
        default: break;
        }
        // 受信済みフラグ（コマンド発行後にパケットを受信したか）とカウンタも表示する
        monitorTask.fragment.scanProgress.setMessage(monitorTask.fragment.lastDeviceName + "\n" + value + "\n" + BleCompat.isBluetoothOn() + "\n" + monitorTask.fragment.cycleIndex);
    }
}
