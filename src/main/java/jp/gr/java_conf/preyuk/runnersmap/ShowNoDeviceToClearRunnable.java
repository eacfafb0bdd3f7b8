/*
 * Posted by the clear listener when there are no devices to clear. Its dialog uses p1003_str04
 * first and reuses the same second string as the list-cleared message.
 */
package jp.gr.java_conf.preyuk.runnersmap;

class ShowNoDeviceToClearRunnable implements Runnable {
    final ClearDeviceListClickListener clearListener;

    ShowNoDeviceToClearRunnable(ClearDeviceListClickListener clearListener) {
        this.clearListener = clearListener;
    }

    public void run() {
        RunnerUtils.showMessageDialog(clearListener.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1003_str04),
                PreferenceScreenSampleActivity.getStringResource(R.string.p1003_str03));
    }
}
