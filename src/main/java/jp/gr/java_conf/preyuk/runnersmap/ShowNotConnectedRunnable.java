/*
 * Shows a message dialog built from the p1004_str07 and p1004_str08 string resources over the
 * activity of the fragment reached through FirstDevicePreferenceClickListener.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowNotConnectedRunnable implements Runnable {
    final FirstDevicePreferenceClickListener forgetListener;

    ShowNotConnectedRunnable(FirstDevicePreferenceClickListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    public void run() {
        RunnerUtils.showMessageDialog(forgetListener.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str07),
                PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str08));
    }
}
