/*
 * Switches the activity's controls into lap-browse mode and draws the selected lap. It sets the
 * button texts and visibilities and sets boundsMode to 1. It then clamps lapIndex to the laps held
 * in runningInfo, loads the lap data and calls drawLapBrowse.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class LapViewUpdater implements Runnable {
    final TrapActivity activity;

    LapViewUpdater(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pauseButton.setText(TrapActivity.getResourceString(R.string.button_modoru));
        this.activity.pauseButton.setVisibility(View.VISIBLE);
        this.activity.lapBrowseButton.setVisibility(View.GONE);
        this.activity.lapBrowseMaeButton.setVisibility(View.VISIBLE);
        this.activity.lapBrowseTugieButton.setVisibility(View.VISIBLE);
        this.activity.lapListButton.setVisibility(View.VISIBLE);
        this.activity.mapTypeButton.setVisibility(View.VISIBLE);
        this.activity.analyzeModeButton.setVisibility(View.VISIBLE);
        this.activity.boundsMode = 1;
        this.activity.currentLocationButton.setText(TrapActivity.getResourceString(R.string.button_zentaizu));
        this.activity.mapTypeButton.setText(this.activity.getMapTypeLabel());
        this.activity.analyzeModeButton.setText(this.activity.getAnalyzeModeLabel());

        // Logs the start event tagged with the analyze mode preference, which falls back to
        // AppOptions.analyzeModeValues[1].
        TrapActivity.logEvent("StartLB_ANA_" + this.activity.prefs.getString("setteing_lb_analizemode_key", AppOptions.analyzeModeValues[1]));
        RunningInfomation runInfo = TrapActivity.runningInfo;
        this.activity.bestLapNo = runInfo.getBestLapNO();

        // Clamps lapIndex to the range 0 to getLapNO(). For example, -2 becomes 0, and 7 becomes 5
        // when getLapNO() returns 5.
        if (this.activity.lapIndex < 0) {
            this.activity.lapIndex = 0;
        }
        if (this.activity.lapIndex > runInfo.getLapNO()) {
            this.activity.lapIndex = runInfo.getLapNO();
        }

        int lpNo = this.activity.lapIndex;
        if (lpNo > runInfo.getLapNO()) {
            lpNo = runInfo.getLapNO();
        }
        // Fetches data for laps 0 through lpNo and stores it on the activity before drawLapBrowse
        // runs.
        this.activity.lapData = runInfo.getLapData(0, lpNo, null);
        // Passes 0 as the last argument, where the previous and next lap listeners pass 1.
        this.activity.drawLapBrowse(runInfo, this.activity.lapIndex, 0);
    }
}
