package jp.gr.java_conf.preyuk.runnersmap;

import android.preference.Preference;

/**
    * 接続中のデバイスに対して処理スレッドを開始する
    */
class ConnectedDeviceClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ConnectedDeviceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Needs a current device with both device and gatt set. Without one it shows an error and
     * reloads the screen, and commandDialogTask is not started.
     */
    public boolean onPreferenceClick(Preference preference) {
        BleDeviceConnection curDevice = BleCompat.getCurrentDevice();



        // 接続中のデバイスがなければエラーを表示する
        if (curDevice == null
                || curDevice.device == null || curDevice.gatt == null) {

            fragment.handler.post(new ShowConnectFailedRunnable(this));
            fragment.handler.post(new ReloadScreenRunnable(this));


            return true;
        }

        // 書き込み
        new Thread(fragment.commandDialogTask).start();



        return true;
    }
}
