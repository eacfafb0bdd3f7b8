package jp.gr.java_conf.preyuk.runnersmap;

class ShowNoHeartRateServiceRunnable implements Runnable {
    final FirstDevicePreferenceClickListener forgetListener;

    ShowNoHeartRateServiceRunnable(FirstDevicePreferenceClickListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    /**
     * Shown when no heart rate measurement is found; shares p1004_str08 with the not-connected
     * message.
     */
    public void run() {
        RunnerUtils.showMessageDialog(forgetListener.fragment.getActivity(), PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str09),
                PreferenceScreenSampleActivity.getStringResource(R.string.p1004_str08));
    }
}
