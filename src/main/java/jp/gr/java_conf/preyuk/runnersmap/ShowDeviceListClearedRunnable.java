/*
 * Posted by the clear listener after BleCompat is reset. It shows the p1003 message that the list
 * was cleared, over the fragment's activity.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowDeviceListClearedRunnable implements Runnable {
    final ClearDeviceListClickListener clearListener;

    ShowDeviceListClearedRunnable(ClearDeviceListClickListener clearListener) {
        this.clearListener = clearListener;
    }

    public void run() {
        RunnerUtils.showMessageDialog(clearListener.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1003_str02),
                PreferenceScreenSampleActivity.getStringResource(R.string.p1003_str03));
    }
}
