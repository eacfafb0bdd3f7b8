/*
 * Background task that queries a weather API for WeatherManager's current latitude and longitude,
 * reads the whole response and passes it to WeatherManager.parseWeather. After the fetch, whether
 * it succeeded or threw, it saves the current time in WeatherManager.prefs.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 天気情報取得スレッドのRunnable実装クラスです。
 *
 */
final class WeatherFetchTask implements Runnable {

	/**
	 * The base URL and app ID can be overridden through system properties; the coordinates are
	 * read from WeatherManager when the task runs.
	 */
	@Override
	public void run() {

		// スレッド
		try {

			// APIのURL
			String url = System.getProperty("runnersmap.weather.base", "http://api.openweathermap.org") + "/data/2.5/find?lat="
					+ WeatherManager.latitude + "&lon=" + WeatherManager.longitude + "&cnt=1&units=metric"
					+ "&APPID=" + System.getProperty("runnersmap.weather.appid", "YOUR_OPENWEATHERMAP_APPID");

			WeatherManager.log("天気取得スレッドを開始します url=" + url);

			// 天気APIから取得
			InputStream is = (new URL(url).openConnection()).getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			// 読み込んだ文字列の一時置き場
			StringBuilder data = new StringBuilder();

			String line;

			// 一気に読み込む
			try {
				// readLine strips line breaks, so the parser receives all lines joined into one
				// string.
				while ((line = reader.readLine()) != null) {
					data.append(line);
				}
			} finally {
				// Closing in finally releases the connection stream even when reading fails.
				reader.close();
			}

			// Stringへ変換
			String buffer = data.toString();

			WeatherManager.log("天気取得スレッド：取得結果 data=" + buffer);

			// パーサーに投げる
			WeatherManager.parseWeather(buffer);

		} catch (Exception e) {
			// 例外処理

			WeatherManager.log("天気取得スレッド:例外発生 e=" + e.getMessage());
		}

		WeatherManager.log("天気取得スレッドを終了します");

		// This runs even when the fetch threw, so the saved time marks the last attempt rather
		// than the last success; a failure to save is ignored.
		try {
			SharedPreferences.Editor ed = WeatherManager.prefs.edit();

			// 設定の天気予報取得実行日時（UTC）
			ed.putLong("setteing_before_getweather_utc", System.currentTimeMillis());

			// セーブ
			ed.commit();
		} catch (Exception e) {
			// 例外処理

		}

	}

}
