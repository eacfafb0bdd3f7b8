/*
 * Runnable that resets the map screen: it shows the lap browse button, hides the other lap and map
 * controls, restores the pause label, removes every route, part, polygon and marker overlay the
 * activity holds, and then redraws the route from TrapActivity.runningInfo. Because it changes
 * views, it must run on the UI thread.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

class ClearOverlaysTask implements Runnable {

  final TrapActivity activity;

  ClearOverlaysTask(TrapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.lapBrowseButton.setVisibility(View.VISIBLE);
    activity.lapBrowseMaeButton.setVisibility(View.GONE);
    activity.lapBrowseTugieButton.setVisibility(View.GONE);
    activity.lapListButton.setVisibility(View.GONE);
    activity.mapTypeButton.setVisibility(View.GONE);

    activity.analyzeModeButton.setVisibility(View.GONE);

    // １時停止のテキストを変更する。
    activity.pauseButton.setText(TrapActivity.getResourceString(R.string.button_itijiteisi));
    // マップから走行ルートを消す
    if (activity.lapPolyline != null) {
      activity.lapPolyline.remove();
      // Nulling the field after remove keeps the later redraw and other code from touching an
      // overlay that is already off the map.
      activity.lapPolyline = null;
    }
    if (activity.bestPartPolylines != null) {
      for (Polyline partPolyLine : activity.bestPartPolylines) {
        if (partPolyLine != null) {
          partPolyLine.remove();
        }
      }
      activity.bestPartPolylines = null;
    }

    if (activity.polygons != null) {
      for (Polygon aPolygon : activity.polygons) {
        if (aPolygon != null) {
          aPolygon.remove();
        }
      }
      activity.polygons = null;
    }

    if (activity.markers != null) {
      for (Marker aMarker : activity.markers) {
        if (aMarker != null) {
          aMarker.remove();
        }
      }
      activity.markers = null;
    }

    // 再描画処理
    activity.drawRunningRoute(TrapActivity.runningInfo);
  }
}
