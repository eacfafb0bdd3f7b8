/*
 * Activity whose whole content is SettingsFragment and which can appear over the lock screen. It
 * also receives activity results, passes each one to TrapActivity.bleManager, and reports in a
 * dialog whether the manager accepted it. String lookups go through App, which must already be
 * created.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

//
// Preference Settings Fragment
//
public class PreferenceScreenSampleActivity extends Activity implements AppOptions {

    //
    // リソースファイルから文字列を取得するメソッド
    static String getStringResource(int nResId){
    	
    	return App.getResourceString(nResId);
    }

    /**
     * ログを出力するメソッド。
     */
    public static void logDebug(String message){

            RunnerUtils.logInfo(message);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        logDebug("onActivityResult called2. requestCode=" + requestCode + " resultCode=" + resultCode);

        // With no manager, the result is dropped and no dialog appears.
        if(TrapActivity.bleManager != null){

            // デバイスのブルートゥースを有効化する選択がなされた結果が渡されたかもしれないので、その場合の対処をする
            boolean mRet = TrapActivity.bleManager.handleActivityResult(requestCode, resultCode, data);

            AlertDialog.Builder b = new AlertDialog.Builder(this);
            String dispMes = null;
            if(mRet) {
                dispMes = getStringResource(R.string.dlg1001_mes);
            }else{
                dispMes = getStringResource(R.string.dlg1001_mes2);
            }

            TextView msgTxt = new TextView(this);
            msgTxt.setTextColor(Color.WHITE); //文字色をセット
            msgTxt.setGravity(Gravity.CENTER); // Title Centering
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); //文字サイズをセットする

            msgTxt.setText(dispMes);
            // The ScrollView lets a long message scroll instead of stretching the dialog.
            ScrollView sv = new ScrollView(this);
            sv.addView(msgTxt);
            b.setView(sv);

            b.setPositiveButton(getStringResource(R.string.dlg1001_button_positive),
                    new ActivityClickListener(this));

            AlertDialog d = b.create();
            d.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // ロック画面上でも表示し、キーガードを解除するように設定する。
        Window w = getWindow();
        // setFlags with the same value as mask turns on just that bit, so the two calls add both
        // flags without clearing others.
        w.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        w.setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // 設定画面のフラグメントをメインコンテンツとして表示する。
        SettingsFragment fragment = new SettingsFragment();
        // Runs on every onCreate, recreation included, so a new fragment replaces any restored
        // one; no setContentView is needed because android.R.id.content is the window's own
        // container.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

    }
}
