/*
 * Handles a pick from the scanned-device list. It stores the picked index in BleCompat and logs
 * the picked device's name beside the stored name at the same index. It then shows a confirm
 * dialog built from that name. The dialog's three buttons go to ConnectSelectedDeviceListener,
 * DeviceDetailsClickListener and CancelDeviceDialogListener. Each gets this listener, so it can
 * reach the fragment and the context. Any exception while logging or building the dialog is
 * swallowed, so a bad index shows no dialog.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

class DeviceSelectedClickListener
        implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param fragment 表示しているフラグメント
     * @param context コンテキスト
     */
    DeviceSelectedClickListener(
            SettingsFragment fragment, Context context)
    {
        // The fragment is kept for the button listeners. The context builds the dialog and its
        // views.
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * 選択時の処理
     *
     * @param dialog ダイアログ
     * @param which クリックされた項目
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // 選択されたデバイスの番号を設定
        BleCompat.setSelectedIndex(which);

        // The selected index is stored before this try, so it stays set even when the dialog
        // fails.
        try
        {
            // Both lists are read at the same index, which relies on them being filled in step.
            // BleScanTask resets both before each scan.
            PreferenceScreenSampleActivity.logDebug("選択されたデバイス名="
                    + BleCompat.getFoundDevices()
                    .get(BleCompat.getSelectedIndex()).getName()
                    + " namelistのname="
                    + BleCompat.getDeviceNames()
                    .get(BleCompat.getSelectedIndex()));

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);
            // String.format puts the selected device name into the pattern from resource
            // t004_str02.
            String sMsg = String.format(
                    PreferenceScreenSampleActivity
                            .getStringResource(R.string.t004_str02),
                    BleCompat.getDeviceNames()
                            .get(BleCompat.getSelectedIndex()));

            // メッセージ枠の準備
            TextView tv = new TextView(context);
            // Styled like the BLE help dialog: white, centered, 15sp text.
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            tv.setText(sMsg);

            // メッセージのスクロール用の準備
            ScrollView scrollView = new ScrollView(context); // スクロールビューを作成
            // The ScrollView keeps a long message readable inside the dialog.
            scrollView.addView(tv); // テキストをスクロール可能に設定

            // 作成したコンテンツをダイアログにセット
            alertDialogBuilder.setView(scrollView);

            // 0接続ボタンを設定
            alertDialogBuilder
                    .setPositiveButton(
                            PreferenceScreenSampleActivity
                                    .getStringResource(R.string.t004_str03),
                            new ConnectSelectedDeviceListener(this));

            // 1接続ボタンを設定
            alertDialogBuilder
                    .setNeutralButton(
                            PreferenceScreenSampleActivity
                                    .getStringResource(R.string.t004_str04),
                            new DeviceDetailsClickListener(this));

            // キャンセルボタンを押したときの挙動
            alertDialogBuilder.setNegativeButton(
                    PreferenceScreenSampleActivity
                            .getStringResource(R.string.t004_str05),
                    new CancelDeviceDialogListener(this));

            // ダイアログ表示
            alertDialogBuilder.create().show();

        }
        catch(Exception e2)
        {
            // 無視する
        }
    }

    /** コンテキスト */
    final Context context;

    /** 表示しているフラグメント */
    final SettingsFragment fragment;
}
