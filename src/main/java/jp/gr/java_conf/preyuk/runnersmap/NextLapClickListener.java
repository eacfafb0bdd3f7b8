/*
 * Click handler for the next-lap button. It acts only while the activity's mode is 4, moves
 * lapIndex forward with wrap-around, reloads the lap data and redraws.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

class NextLapClickListener implements View.OnClickListener {
    final TrapActivity activity;

    NextLapClickListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 4 matches no case, so the click is ignored.
        switch (this.activity.mode) {
            case 4:
                String lbMode = "_A" + this.activity.prefs.getString("setteing_lb_analizemode_key", AppOptions.analyzeModeValues[1]);
                TrapActivity.logEvent("LB_NEXT" + lbMode);
                RunningInfomation runInfo = TrapActivity.runningInfo;
                this.activity.lapIndex++;
                int lapCount = runInfo.getLapNO();
                // When isJustLap() is false, one more index than getLapNO() is allowed. For
                // example, getLapNO() of 3 gives indices 0 to 3.
                if (!runInfo.isJustLap()) {
                    lapCount++;
                }
                // Stepping past the last index wraps to 0. In the example above, 3 becomes 0.
                if (this.activity.lapIndex > lapCount - 1) {
                    this.activity.lapIndex = 0;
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
