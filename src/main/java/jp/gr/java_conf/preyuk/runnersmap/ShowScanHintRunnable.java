/*
 * Shows a message dialog through the fragment held by SecondDevicePreferenceClickListener. Both
 * the message and its single button label come from string resources.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowScanHintRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     */
    ShowScanHintRunnable(SecondDevicePreferenceClickListener owner)
    {
        this.owner = owner;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        // Resource p1005_str08 is the button label, in the place where other dialogs pass the
        // literal "OK".
        RunnerUtils.showMessageDialog(
                                    owner.fragment.getActivity() ,
                                    PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str07),
                                    PreferenceScreenSampleActivity.getStringResource(R.string.p1005_str08)
                                    );
    }

    /** 参照元リスナー */
    final SecondDevicePreferenceClickListener owner;
}
