/*
 * Serializable weather record with boxed fields, so any field can be null. toOpenWeatherData
 * copies it field by field into an OpenWeatherData.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import java.io.Serializable;

public class WeatherRecord implements Serializable, AppOptions {

    /**
	 * 天気を示すレコード
	 */
	private static final long serialVersionUID = 2678379956770274108L;
	public String name = null;
    public String cityName =  null;
    public String description = null;
    public String icon = null;
    public Long getTime = null;
    public Float temp = null;
    public Float pressure = null;
    public Integer humidity = null;
    public Float windSpeed  = null;
    public Float windDir  = null;
    public Integer cloudsAll = null;

    public static String formatFloat(Float value, int decimalPlaces) {
        return null;
    }

    public void reset() {
    }


	// OpenWeatherData に変換する
	public OpenWeatherData toOpenWeatherData() {
		// Copies each field to its counterpart, mapping camel-case names to lower-case ones. For
		// example, getTime goes to gettime and cloudsAll to cloudsall. The references are shared
		// and not copied, and nulls carry over unchanged.
		OpenWeatherData dest = new OpenWeatherData();

		dest.name = name;
	    dest.cityname =  cityName;
	    dest.description = description;
	    dest.icon = icon;
	    dest.gettime = getTime;
	    dest.temp = temp;
	    dest.pressure = pressure;
	    dest.humidity = humidity;
	    dest.windspeed = windSpeed;
	    dest.winddir = windDir;
	    dest.cloudsall = cloudsAll;

		return dest;

	}

    public static String formatString(String format) {
		return null;
	}

    public String formatDirection(int dir) {
		return null;
    }

}
