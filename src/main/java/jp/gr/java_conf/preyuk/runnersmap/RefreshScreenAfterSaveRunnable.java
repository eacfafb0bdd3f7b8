/*
 * Rebuilds the BLE device settings screen on the fragment's current preference screen. The
 * fragment is reached two levels up, through SaveSecondDeviceClickListener's own owner.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class RefreshScreenAfterSaveRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    RefreshScreenAfterSaveRunnable(SaveSecondDeviceClickListener owner)
    {
        this.owner = owner;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        owner.owner.fragment.createBleDeviceScreen(owner.owner.fragment.getPreferenceScreen());
    }

    /** 参照元クラス */
    final SaveSecondDeviceClickListener owner;
}
