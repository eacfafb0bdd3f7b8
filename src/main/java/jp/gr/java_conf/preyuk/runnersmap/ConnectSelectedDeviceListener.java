package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/**
 * Sets connect mode 0, then starts fragment.gattConnectTask on a new thread. Each press starts another
 * thread.
 */
class ConnectSelectedDeviceListener
implements DialogInterface.OnClickListener
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    ConnectSelectedDeviceListener(DeviceSelectedClickListener owner)
    {
        this.owner = owner;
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
        // 接続したデバイスを0にする
        BleCompat.setConnectMode(0);

        // スレッドの実行
        new Thread(owner.fragment.gattConnectTask).start();
    }

    /** 参照元となるリスナー */
    final DeviceSelectedClickListener owner;
}
