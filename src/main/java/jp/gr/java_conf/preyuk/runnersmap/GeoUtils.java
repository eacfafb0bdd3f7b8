/*
 * Spherical-earth geometry helper: destination projects a point along a great circle from a start
 * position, a distance in metres and a compass bearing.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import com.google.android.gms.maps.model.LatLng;

//
// 地理計算用のクラス
//
class GeoUtils {
    /** 地球の平均半径(m) */
    static final double EARTH_RADIUS_M = 6371000d;

    /**
     * 始点から方位(0=北、90=東)へ指定距離(m)進んだ大圏上の地点を返す。
     */
    static LatLng destination(LatLng from, double metres, double bearingDegrees) {
        // Angular distance in radians; for example, 6371 m gives 0.001.
        double d = metres / EARTH_RADIUS_M;
        double brg = Math.toRadians(bearingDegrees);
        double lat1 = Math.toRadians(from.latitude);
        double lon1 = Math.toRadians(from.longitude);
        // The spherical law of cosines gives the destination latitude.
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(brg));
        double lon2 = lon1 + Math.atan2(Math.sin(brg) * Math.sin(d) * Math.cos(lat1), Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }
}
