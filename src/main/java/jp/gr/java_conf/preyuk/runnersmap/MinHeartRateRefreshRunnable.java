package jp.gr.java_conf.preyuk.runnersmap;

/**
 * 設定変更をプリファレンスサマリに反映させます
 *
 */
class MinHeartRateRefreshRunnable implements Runnable {
    final MinHeartRateSaveListener saveListener;

    MinHeartRateRefreshRunnable(MinHeartRateSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        // Rebuilds the profile screen so its summaries show the saved value. It runs on the
        // fragment handler's thread.
        saveListener.clickListener.fragment.createProfileScreen(saveListener.clickListener.fragment.getPreferenceScreen());
    }
}
