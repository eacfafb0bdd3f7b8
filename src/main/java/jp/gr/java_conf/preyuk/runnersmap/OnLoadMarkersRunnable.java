/*
 * Runs after a run record is loaded. It replaces the course markers, reloads lap data, draws the
 * route and resets the page counter. It then moves the camera either through the activity's own
 * mode logic or by fitting it to the route bounds, and finally raises the static request flag.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

class OnLoadMarkersRunnable implements Runnable {
	final TrapActivity activity;

	OnLoadMarkersRunnable(TrapActivity outer) {
		activity = outer;
	}

	@Override
	public void run() {
		// Old markers are cleared before the loaded run's markers are placed.
		TrapActivity.runningInfo.cleareMarkers();
		TrapActivity.logDebug("ロード後のコースマーカーの設置を行います");
		TrapActivity.runningInfo.updateMarkers(activity, activity.map, true);
		int lapNO = TrapActivity.runningInfo.getLapNO();
		// Lap data covers the range from 0 up to the loaded run's current lap number.
		activity.lapData = TrapActivity.runningInfo.getLapData(0, lapNO, null);
		activity.drawRunningRoute(TrapActivity.runningInfo);
		activity.resetCounter("setteing_pageno_fp_key");
		// Any nonzero mode switches to mode 3 and lets updateCamera position the view; mode 0
		// instead fits the camera to the route bounds.
		if (activity.mode != 0) {
			activity.setMode(3);
			activity.updateCamera(0);
		} else {
			LatLngBounds latLngBounds = TrapActivity.runningInfo.getBounds();
			activity.map.animateCamera(
				CameraUpdateFactory.newLatLngBounds(latLngBounds,
				(int) (45.0F * TrapActivity.density)));
		}
		TrapActivity.requestRiSendFlag = true;
	}
}
