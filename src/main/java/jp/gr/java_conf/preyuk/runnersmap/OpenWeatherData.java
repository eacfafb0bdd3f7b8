/*
 * Serializable holder for one weather reading, in which each field is nullable and null means the
 * value is absent. getDescription builds a display text that skips every missing field. Static
 * helpers translate the main condition into Japanese on Japanese devices and map a bearing in
 * degrees onto the 16 compass points. Labels come from resources through App, so getDescription
 * needs the Application to be created first.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import java.io.Serializable;

//
// 「weather（OpenWeatherMap）」のデータを格納するクラス
//
public class OpenWeatherData  implements Serializable, AppOptions {

	/**
	 * バージョン情報
	 */
	private static final long serialVersionUID = 2015061601L;

	// 受信用変数定義
	public String name = null; 		// 中程度の気候記述(weather.main)
	public String cityname = null; 			// 地域名
	public String description = null; 		// 気象情報詳細記述(weather.description)
	public String icon = null;
	public Long gettime = null; 		// 解析時刻(dt)
	public Float temp = null; 		// 気温(main.temp)
	public Float pressure = null; 	// 気圧(main.pressure
	public Integer humidity = null; 		// 湿度(main.humidity)
	public Float windspeed = null; 	// 風速(wind.speed)
	public Float winddir = null; 		// 風向き(wind.deg)
	public Integer cloudsall = null; 		// 雲加減(clouds.all)

	/**
	 *  リソースファイルを読み込むメソッド
	 * @param resourceId
	 */
	private static String getStringResource(int resourceId){

		return App.getResourceString(resourceId);
	}

	/**
	 * 天候を日本語の表示にするメソッド
	 */
	public static String getName(String name){

		// Null passes through as null.
		if(name == null){

			return null;
		}
		if(!RunnerUtils.isJapanese()){

			return name;
		}
		// Lowercasing happens only on the Japanese path; an unlisted value such as "Tornado" comes
		// back as "tornado", while other locales get the input unchanged.
		name = name.toLowerCase();

		if("clear".equals(name)){
			name = "晴れ";
		}
		if("thunderstorm".equals(name)){
			name = "雷";
		}
		if("drizzle".equals(name)){
			name = "霧雨";
		}
		if("rain".equals(name)){
			name = "雨";
		}
		if("snow".equals(name)){
			name = "雪";
		}
		if("clouds".equals(name)){
			name = "曇り";
		}
		if("mist".equals(name)){
			name = "霧";
		}
		if("haze".equals(name)){
			name = "もや";
		}
		return name;

	}

	/**
	 * 風向きを表す文字列を返すメソッド
	 * @param winddir [deg]
	 * @param mode 0：日本語での方角表示 1：英語表示
	 */
	public static String getWindDirString(Float winddir, int mode){

		if(winddir == null){

			return "no data";
		}
		String windDir = "no data";

		// Remainder operation in Java functions differently from mathematical convention when negative values are involved.

		float windDir0 = (22.5f / 2 + winddir) % 360;
		// Folds negative bearings into 0–360. For -30°, 11.25 - 30 = -18.75 stays negative under
		// Java's %, and adding 360 gives 341.25, which is NNW.
		windDir0 = (windDir0 + 360) % 360;

		// The 16 bands cover [0, 360). Mode 0 gives Japanese labels and any other mode gives
		// English ones.
		if(windDir0 < 22.5f * 1){ if(mode == 0){windDir="北";}else{windDir="N";}
		}else if(windDir0 < 22.5f * 2){ if(mode == 0){windDir="北北東";}else{windDir="NNE";}
		}else if(windDir0 < 22.5f * 3){ if(mode == 0){windDir="北東";}else{windDir="NE";}
		}else if(windDir0 < 22.5f * 4){ if(mode == 0){windDir="東北東";}else{windDir="ENE";}
		}else if(windDir0 < 22.5f * 5){ if(mode == 0){windDir="東";}else{windDir="E";}
		}else if(windDir0 < 22.5f * 6){ if(mode == 0){windDir="東南東";}else{windDir="ESE";}
		}else if(windDir0 < 22.5f * 7){ if(mode == 0){windDir="南東";}else{windDir="SE";}
		}else if(windDir0 < 22.5f * 8){ if(mode == 0){windDir="南南東";}else{windDir="SSE";}
		}else if(windDir0 < 22.5f * 9){ if(mode == 0){windDir="南";}else{windDir="S";}
		}else if(windDir0 < 22.5f * 10){ if(mode == 0){windDir="南南西";}else{windDir="SSW";}
		}else if(windDir0 < 22.5f * 11){ if(mode == 0){windDir="南西";}else{windDir="SW";}
		}else if(windDir0 < 22.5f * 12){ if(mode == 0){windDir="西南西";}else{windDir="WSW";}
		}else if(windDir0 < 22.5f * 13){ if(mode == 0){windDir="西";}else{windDir="W";}
		}else if(windDir0 < 22.5f * 14){ if(mode == 0){windDir="西北西";}else{windDir="WNW";}
		}else if(windDir0 < 22.5f * 15){ if(mode == 0){windDir="北西";}else{windDir="NW";}
		}else if(windDir0 < 22.5f * 16){ if(mode == 0){windDir="北北西";}else{windDir="NNW";}
		}

		// The raw bearing is appended, truncated toward zero, with no separator; 190.7 in mode 1
		// gives "S190°".
		windDir = windDir + (int)(winddir.floatValue()) + "°";

		return windDir;
	}

	/**
	 * コピーを作成する
	 */
	public OpenWeatherData createCopy(){

		// Copies field by field; the copy shares the same String and boxed number objects, which
		// are immutable, so reassigning a field on one instance leaves the other unchanged.
		OpenWeatherData newInstance = new OpenWeatherData();

		newInstance.name = this.name;
		newInstance.cityname = this.cityname;
		newInstance.description = this.description;
		newInstance.icon = this.icon;
		newInstance.gettime = this.gettime;
		newInstance.temp = this.temp;
		newInstance.pressure = this.pressure;
		newInstance.humidity = this.humidity;
		newInstance.windspeed = this.windspeed;
		newInstance.winddir = this.winddir;
		newInstance.cloudsall = this.cloudsall;

		return newInstance;
	}

	/**
	 * 内容を表す文字列を返すメソッド
	 */
	public String getDescription(int dispMode, boolean isEnglishTemp){

		// With no name, only this placeholder text is returned and all other fields are ignored,
		// even if they are set.
		String description = getStringResource(R.string.owd_str00);

		if(name == null){

			return description;
		}
		description = "「 " + getName(name) + " (" + this.description + ") 」\n";
		if(temp != null){

			float displayTemp = temp.floatValue();
			String tempUnit = "℃";
			if(isEnglishTemp){

				// Celsius to Fahrenheit: 24.5°C gives 9/5 × 24.5 + 32 = 76.1°F.
				displayTemp = ((9.0f / 5.0f) * displayTemp) + 32;
				tempUnit = "°F";
			}

			description = description + getStringResource(R.string.owd_str01) + String.format("%.1f", displayTemp) + tempUnit;
		}
		if(humidity != null){

			description = description + getStringResource(R.string.owd_str02) + humidity + "%";
		}
		if(cloudsall != null){

			description = description + getStringResource(R.string.owd_str03) + cloudsall + "%";
		}
		if(pressure != null){

			// Pressure is truncated to whole hPa, so 1018.9 shows as 1018.
			description = description + getStringResource(R.string.owd_str04) + (int)(pressure.floatValue()) + "hPa";
		}
		if(windspeed != null){

			String windSpeedUnit = "m/s";
			if(isEnglishTemp){

				// ヤードポンド表示の場合は風速をmphで表示する
				windSpeedUnit = "mph";
				// 1 m/s is about 2.2369356 mph, so 3.4 m/s shows as 7.6mph.
				description = description + getStringResource(R.string.owd_str05) + String.format("%.1f", windspeed.floatValue() * 2.2369356) + windSpeedUnit;
				Logger.log("ヤードポンドで風速を算出 windspeed=" + windspeed + "m/s ヤードポンド時="
					+ String.format("%.1fmph", windspeed.floatValue() * 2.2369356));

			}else{

				// String.format uses the default locale, so the decimal mark follows the device
				// settings.
				description = description + getStringResource(R.string.owd_str05) + String.format("%.1f", windspeed) + windSpeedUnit;
			}
		}
		if(winddir != null){

			int dispDirStringMode = 0;
			// Non-Japanese devices get the English compass labels.
			if(!RunnerUtils.isJapanese()){

				dispDirStringMode = 1;
			}
			description = description + " " + getWindDirString(winddir, dispDirStringMode);
		}

		if(gettime != null){

			description = description + getStringResource(R.string.owd_str06) + RunnerUtils.formatDateTime(gettime, 0, "mdHM");
		}

		// モードが1の時のみ地域名を表示する
		if(cityname != null && dispMode == 1){

			description += getStringResource(R.string.owd_str07) + cityname;
		}

		return description;
	}

	/**
	 * テスト用に適当にセットするメソッド
	 */
	public void setDummyData(){


		// リターンデータをセットする。
		this.name = "clear";    //中程度の気候記述(weather.main)
		// Fills every field so each branch of getDescription produces output; on a Japanese device
		// "clear" shows as 晴れ and 190° as 南190°.
		this.cityname = "tokyo";			// 地域名
		this.description = "clear sky";    //気象情報詳細記述(weather.description)
		this.icon = "01d";
		this.gettime = 13039200000L;        //解析時刻(dt)
		this.temp = (float)24.5;        //気温(main.temp)
		this.pressure = (float)1018;    //気圧(main.pressure
		this.humidity = 55;        //湿度(main.humidity)
		this.windspeed = (float)3.4;    //風速(wind.speed)
		this.winddir = (float)190;        //風向き(wind.deg)
		this.cloudsall = 24;        //雲加減(clouds.all)
	}
}
