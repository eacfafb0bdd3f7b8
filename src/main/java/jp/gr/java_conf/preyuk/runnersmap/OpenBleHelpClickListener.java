/*
 * Handles the positive button of the BLE help dialog. It logs a "BleHelpOpen" event, then starts
 * an ACTION_VIEW intent for a fixed help page, which the system hands to a browser or another
 * handler.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenBleHelpClickListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     * @param context コンテキスト
     */
    OpenBleHelpClickListener(BleHelpClickListener owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    /**
     * 選択時の処理
     *
     * @param dialog ダイアログ
     * @param which クリックされたボタン
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        // ***INFO*** 簡易分析
        TrapActivity.logEvent("BleHelpOpen");

        // ヘルプサイトを開く
        Uri uri = Uri.parse("http://maker-site.example/runnersmap_ble_help.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The context is the activity that BleHelpClickListener passes in, so startActivity works
        // without a new-task flag.
        context.startActivity(intent);
    }

    /** 参照元クラス */
    final BleHelpClickListener owner;

    /** コンテキスト */
    final Context context;
}
