/*
 * Serializable record of one sample: position, elevation, time, heart-rate fields, weather, raw
 * wheel and crank counts, cadence and a lap message. Fields are package-private and are set
 * through the package-private constructor.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import java.io.Serializable;

public class WearData implements Serializable{

    /**
     * バージョン情報
     */
    private static final long serialVersionUID = 2015092601L;

    // 受信用変数定義
    double lat = 0f; 		// 緯度
    double lng = 0f; 			// 経度
    double elevation = 0.0; 		// 標高
    long time = 0; 		// 時刻
    /**
     * Boxed, unlike elevation, so null can mean no value was obtained.
     */
    Double elevationFromGoogleMaps = null;
    /**
     * Primitive int fields such as hr default to 0, so 0 cannot be told apart from a missing
     * reading.
     */
    int hr = 0;
    int bpl = 0;
    OpenWeatherData weather = null; 		// 天候
    long wheelRawData = 0;
    long crankRawData = 0;
    int cadence = 0; 		// ケイデンス
    String lapMessage = null; 		// ラップメッセージ

    // コンストラクタ
    WearData(double lat, double lng, double elevation, long time, Double elevationFromGoogleMaps, int hr, int bpl, OpenWeatherData weather, long wheelRawData, long crankRawData, int cadence, String lapMessage){

        this.lat = lat;
        this.lng = lng;
        this.elevation = elevation;
        this.time = time;
        this.elevationFromGoogleMaps = elevationFromGoogleMaps;
        this.hr = hr;
        this.bpl = bpl;
        // Stores the caller's object itself, not a copy; OpenWeatherData.createCopy gives a
        // separate instance.
        this.weather = weather;
        this.wheelRawData = wheelRawData;
        this.crankRawData = crankRawData;
        this.cadence = cadence;
        this.lapMessage = lapMessage;

    }
}
