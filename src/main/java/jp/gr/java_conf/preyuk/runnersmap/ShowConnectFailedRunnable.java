/*
 * Shows the p1002 connection-failed message dialog over the fragment's activity, reached through
 * ConnectedDeviceClickListener. As a Runnable, it can be posted to a handler rather than called
 * directly.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowConnectFailedRunnable implements Runnable {
    final ConnectedDeviceClickListener connectListener;

    ShowConnectFailedRunnable(ConnectedDeviceClickListener connectListener) {
        this.connectListener = connectListener;
    }

    public void run() {
        RunnerUtils.showMessageDialog(connectListener.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1002_str03),
                PreferenceScreenSampleActivity.getStringResource(R.string.p1002_str04));
    }
}
