/*
 * Click handler for the previous-lap button. It acts only while the activity's mode is 4, moves
 * lapIndex back with wrap-around, reloads the lap data and redraws.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class PreviousLapClickListener implements View.OnClickListener {
    final TrapActivity activity;

    PreviousLapClickListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 4 matches no case, so the click is ignored.
        switch (this.activity.mode) {
            case 4:
                String lbMode = "_A" + this.activity.prefs.getString("setteing_lb_analizemode_key", AppOptions.analyzeModeValues[1]);
                TrapActivity.logEvent("LB_BEFORE" + lbMode);
                RunningInfomation runInfo = TrapActivity.runningInfo;
                this.activity.lapIndex--;
                int lapCount = runInfo.getLapNO();
                // One extra index is allowed when isJustLap() is false. For example, getLapNO() of
                // 3 with isJustLap() true gives indices 0 to 2.
                if (!runInfo.isJustLap()) {
                    lapCount++;
                }
                // Stepping back from 0 wraps to the last index. In the example above, that is 2.
                if (this.activity.lapIndex < 0) {
                    this.activity.lapIndex = lapCount - 1;
                }

                int lpNo = this.activity.lapIndex;
                if (lpNo > runInfo.getLapNO()) {
                    lpNo = runInfo.getLapNO();
                }

                this.activity.lapData = runInfo.getLapData(0, lpNo, null);
                this.activity.drawLapBrowse(runInfo, this.activity.lapIndex, 1);
                // Forces the overlay to repaint with the new lap.
                this.activity.overlayView.invalidate();
                break;
        }
    }
}
