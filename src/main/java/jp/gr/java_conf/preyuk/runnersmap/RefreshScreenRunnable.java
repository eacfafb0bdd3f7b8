/*
 * Rebuilds the BLE device settings screen by calling createBleDeviceScreen with the current
 * preference screen of the fragment held by SecondDevicePreferenceClickListener.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class RefreshScreenRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    RefreshScreenRunnable(SecondDevicePreferenceClickListener owner)
    {
        this.owner = owner;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        owner.fragment.createBleDeviceScreen(owner.fragment.getPreferenceScreen());
    }

    /** 参照元リスナー */
    final SecondDevicePreferenceClickListener owner;
}
