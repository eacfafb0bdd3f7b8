/*
 * Handles clicks on the second-device preference. If an address is stored, a dialog offers to
 * clear it. Otherwise the device now connected through BleCompat is checked: a hint is posted when
 * none is connected or when it lacks the CSC measurement characteristic, and else a dialog offers
 * to save it. The dialog buttons get this listener, and the clear, save and cancel listeners reach
 * the fragment and context through its fields.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

class SecondDevicePreferenceClickListener implements Preference.OnPreferenceClickListener {
    /**
     * fragment supplies the activity for preferences and the handler for posted work; context is
     * used to build the dialogs and their views.
     */
    final SettingsFragment fragment;
    final Context context;

    SecondDevicePreferenceClickListener(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // When the key is absent, the result is AppOptions.savedDevice2Default, so the else branch runs
        // only if that default is also null.
        String savedDevice_address = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getString("setteing_ble_saveddevice2_address_key", AppOptions.savedDevice2Default);
        if (savedDevice_address != null) {// 保存されたデバイスあり
            // 保存されたデバイスを外すかどうかのダイアログ
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            String message = PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str03);
            // The message sits in a centred white TextView inside a ScrollView, so long text
            // scrolls within the dialog.
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(message);

            ScrollView scroll = new ScrollView(context);
            scroll.addView(textView);
            builder.setView(scroll);

            builder.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str04), new ClearSecondDeviceListener(this));
            builder.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str05), new ClearSecondDeviceCancelListener(this));

            AlertDialog dialog = builder.create();
            dialog.show();

        } else {// 保存されたデバイスはない
            BleDeviceConnection dev = BleCompat.getCurrentDevice();
            // 接続中のデバイスがあるか確認する
            if (dev == null || dev.device == null || dev.gatt == null) {
                fragment.handler.post(new ShowScanHintRunnable(this));
            } else { // 接続中のデバイスを保存する
                // Only a connected device that has the CSC measurement characteristic can be saved
                // as the second device.
                if (BleCompat.getCharacteristic(dev.gatt, AppOptions.cyclingSpeedCadenceServiceUuid, AppOptions.cscMeasurementUuid) == null) {
                    fragment.handler.post(new ShowNoCscServiceRunnable(this));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String message = PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str10);
                    TextView textView = new TextView(context);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    textView.setText(message);

                    ScrollView scroll = new ScrollView(context);
                    scroll.addView(textView);
                    builder.setView(scroll);

                    builder.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str11), new SaveSecondDeviceClickListener(this));
                    builder.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str12), new SaveSecondDeviceCancelListener(this));

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            // プリファレンス画面を作り直す
            fragment.handler.post(new RefreshScreenRunnable(this));
        }
        // Returning true marks the click as handled.
        return true;
    }
}
