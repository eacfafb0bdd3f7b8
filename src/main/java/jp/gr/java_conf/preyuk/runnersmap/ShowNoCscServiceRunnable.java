package jp.gr.java_conf.preyuk.runnersmap;

/**
 * Same as ShowScanHintRunnable except that the message is str09. It builds UI, so run it on the UI
 * thread.
 */
class ShowNoCscServiceRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    ShowNoCscServiceRunnable(SecondDevicePreferenceClickListener owner)
    {
        this.owner = owner;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        RunnerUtils.showMessageDialog(
                                    owner.fragment.getActivity() ,
                                    PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str09),
                                    PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str08)
                                    );
    }

    /** 参照元リスナー */
    final SecondDevicePreferenceClickListener owner;
}
