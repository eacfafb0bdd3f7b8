package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
    * 保存済みデバイスのクリア、または接続中デバイスの保存を行う
    */
class FirstDevicePreferenceClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    final Context context;

    FirstDevicePreferenceClickListener(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * If a saved device is taken as present, asks to forget it. Otherwise checks the current
     * connection and offers to save it.
     */
    public boolean onPreferenceClick(Preference preference) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        // True whenever the stored address is non-null, or AppOptions.savedDeviceDefault is non-null
        // when no address is stored.
        boolean isSameAddress = (sp.getString("setteing_ble_saveddevice_address_key", AppOptions.savedDeviceDefault) != null);

        if (isSameAddress) {
            // 登録済みの場合は確認する
            AlertDialog.Builder dialog2 = new AlertDialog.Builder(context);
            String message = PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str03);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(message);
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(textView);
            dialog2.setView(scrollView);
            dialog2.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str04), new ForgetSavedDeviceOkListener(this)
            );
            dialog2.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str05), 
                    new ForgetSavedDeviceCancelListener(this));
            dialog2.create().show();
        } else {
            // 未登録の場合

            BleDeviceConnection curDevice = BleCompat.getCurrentDevice();

            // 接続中のデバイスがなければエラーを表示する
            if (curDevice == null
                    || curDevice.device == null || curDevice.gatt == null) {

                // Both runnables go to the same handler, so the error shows before the screen
                // reloads.
                fragment.handler.post(new ShowNotConnectedRunnable(this));
                fragment.handler.post(new RefreshPreferenceScreenRunnable(this));

                return true;
            }

            // 心拍計に心拍サービスがあるかどうかをチェック
            BluetoothGattCharacteristic characteristic = BleCompat.getCharacteristic(
                    curDevice.gatt, AppOptions.heartRateServiceUuid,
                    AppOptions.heartRateMeasurementUuid);

            // A null result is treated as no heart rate measurement, so saving is not offered.
            if (characteristic == null) {

                fragment.handler.post(new ShowNoHeartRateServiceRunnable(this));
                fragment.handler.post(new RefreshPreferenceScreenRunnable(this));

                return true;
            }

            // AlertDialogの生成
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            // ダイアログのメッセージ設定
            String message = PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str10);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(message);
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(textView);
            alertDialog.setView(scrollView);
            // OKボタン設定
            alertDialog.setPositiveButton(
                    PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str11),
                    new SaveDeviceClickListener(this));
            // Cancelボタン設定
            alertDialog.setNegativeButton(
                    PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str12), 
                    new SaveDeviceCancelListener(this));

            // ダイアログの作成と表示
            alertDialog.create().show();

            // Queued right after show(), so the screen reloads without waiting for Save or Cancel.
            fragment.handler.post(new RefreshPreferenceScreenRunnable(this));
        }

        return true;
    }
}
