/*
 * Shows a help dialog when the BLE settings help preference is clicked. The dialog body is a
 * centered, white, scrollable message. The positive button goes to OpenBleHelpClickListener, and
 * the negative button goes to CancelBleHelpClickListener, which does nothing. Both take this
 * listener as their owner. The fragment's activity is the context for the dialog and its views.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

/***************************************************************
 *  BLE設定画面のヘルプ
 */
class BleHelpClickListener
implements Preference.OnPreferenceClickListener
{
    /**
     * コンストラクタ
     *
     * @param fragment 参照元となるフラグメント
     */
    BleHelpClickListener(SettingsFragment fragment)
    {
        // Only the fragment is kept. Its activity is looked up again on each click.
        this.fragment = fragment;
    }

    /**
     * クリック時の処理
     *
     * @param preference クリックされた設定項目
     * @return 常にtrue
     */
    @Override
    public boolean onPreferenceClick(final Preference preference)
    {
        // アクティビティ取得
        Activity activity = fragment.getActivity();

        // ダイアログ準備
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);     // ダイアログのメイン本体
        // The message body comes from string resource p1006_str02. The button labels also come
        // from resources.
        String sMsg = PreferenceScreenSampleActivity
                            .getStringResource(R.string.p1006_str02);       // メッセージを変数に格納

        // メッセージ枠の準備
        TextView tv = new TextView(activity);                               // テキストビュークラスを生成
        // White text is set explicitly, so it does not follow the theme's text color.
        tv.setTextColor(Color.WHITE);                                       // テキストビューの色を指定
        tv.setGravity(Gravity.CENTER);                                      // テキストビューの水平垂直方向のセンタリング指定
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);                  // テキストビューのフォントサイズを設定
        tv.setText(sMsg);                                                   // テキストビューの文字を設定

        // メッセージのスクロール用の準備
        ScrollView scrollView = new ScrollView(activity);           // スクロールビューを作成
        // Wrapping the TextView in a ScrollView lets a long message scroll inside the dialog
        // instead of being cut off.
        scrollView.addView(tv);                                     // テキストをスクロール可能に設定

        // 作成したコンテンツをダイアログにセット
        alertDialogBuilder.setView(scrollView);

        // OKボタンを押したときの挙動
        alertDialogBuilder.setPositiveButton(
                                            PreferenceScreenSampleActivity.getStringResource(R.string.p1006_str03),
                                            new OpenBleHelpClickListener(this, activity)
                                            );

        // キャンセルボタンを押したときの挙動
        alertDialogBuilder.setNegativeButton(
                                            PreferenceScreenSampleActivity.getStringResource(R.string.p1006_str04),
                                            new CancelBleHelpClickListener(this)
                                            );

        // ダイアログ表示
        alertDialogBuilder.create().show();

        // Returning true tells the preference framework the click was handled, even though the
        // dialog is still open.
        return true;
    }

    /** 参照元となるフラグメント */
    final SettingsFragment fragment;
}
