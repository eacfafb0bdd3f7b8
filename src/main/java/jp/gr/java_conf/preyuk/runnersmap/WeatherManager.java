/*
 * Keeps the latest weather reading and its icon in static fields shared across the app, and
 * refetches them no more than once every ten minutes. update records the position; when the
 * interval has passed, it stamps the time and starts a WeatherFetchTask. Otherwise it reloads the
 * saved reading from preferences and restarts the icon download if only the bitmap is missing.
 * parseWeather fills weatherData from a JSON reply, corrects the icon's day/night suffix against
 * computed sunrise and sunset times, builds a tinted icon through loadIcon, then persists
 * everything with saveWeather. Within this class, prefs is assigned only in update, so loadWeather
 * and saveWeather depend on update having run first.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天気情報の処理を行うクラス<br>
 */
public class WeatherManager implements AppOptions {
	/**
	 * This is the last position passed to update; adjustIconForSun, parseWeather and refreshIcon
	 * read it.
	 */
	static double latitude = 0D;
	static double longitude = 0D;

	/**
	 * Set to true by a completed parse or by a saved reading that has a name, and set to false
	 * when the JSON is malformed; until it is true, getWeatherText returns the fallback resource
	 * string.
	 */
	public static boolean loaded = false; // 天気情報が読み込まれたかフラグ
	public static OpenWeatherData weatherData = new OpenWeatherData(); // 天気情報（前回取得分）
	public static Bitmap weatherIcon = null; // 天気アイコンのビットマップ（前回取得分）
	public static SharedPreferences prefs = null; // 永続データアクセス用プリファレンス

	// 天気アイコンに適用する背景色（区間ごと）
	// [0]が晴天時の色、[1]が曇天時の色
	private static final int[][] skyColors = {
			{ Color.rgb(0, 0, 0), Color.rgb(0, 0, 0) },
			{ Color.rgb(0, 12, 172), Color.rgb(0, 12, 172) },
			{ Color.rgb(128, 255, 255), Color.rgb(149, 149, 149) },
			{ Color.rgb(0, 255, 255), Color.rgb(226, 226, 226) },
			{ Color.rgb(255, 93, 4), Color.rgb(149, 149, 149) },
			{ Color.rgb(0, 12, 84), Color.rgb(0, 12, 60) },
			{ Color.rgb(0, 0, 0), Color.rgb(0, 0, 0) }
	};

	/**
	 * 背景色取得処理
	 * 
	 * @param imgname 画像ファイル名
	 * @param date 画像の取得日と時刻
	 * @param latitude 緯度
	 * @param longitude 経度
	 * @param cloudsPercent 雲の比率
	 * @return 背景色のカラーコード
	 */
	public static int computeBackColor(String imgname, Long date,
			double latitude, double longitude, int cloudsPercent) {
		// Any exception, such as unboxing a null date, makes the method return Color.GREEN
		// instead.
		int backcol = 0;
		try {

			Date wd = new Date(date);
			Calendar wdt = Calendar.getInstance();
			wdt.setTime(wd);

			Calendar srt = RunnerUtils
					.calculateSunriseSunset(latitude, longitude, 1, wdt); // 日の出
			Calendar sst = RunnerUtils
					.calculateSunriseSunset(latitude, longitude, 0, wdt); // 日の入り

			// Times are converted to minutes after midnight; for example, 05:30 becomes 330.
			int sunrise = srt.get(Calendar.HOUR_OF_DAY) * 60
					+ srt.get(Calendar.MINUTE);
			int sunset = sst.get(Calendar.HOUR_OF_DAY) * 60
					+ sst.get(Calendar.MINUTE);
			int tar = wdt.get(Calendar.HOUR_OF_DAY) * 60
					+ wdt.get(Calendar.MINUTE);
			log("天候アイコンの背景色設定 分の指標 tar=" + tar + " 日の出=" + sunrise
					+ " 日の入り=" + sunset);

			// 一日(AM0:00からの経過分)を６区間（０−５）に分け、
			// 現在時刻が何区間目か、その区間の始まりから何パーセント経過したかを求める
			// 日の出の３０分前から日の出までを明け方、日の入りから２０分後までを夕暮れとする

			int ri = 0; // 何区間目か？ 0から5の値
			// per is the percentage of the current segment already elapsed; it later blends this
			// segment's colour toward the next segment's colour.
			int per = 0; // 区間の始まりから何パーセント経過したか
			// The segments are [0, sunrise-30), [sunrise-30, sunrise), [sunrise, sunrise+75% of
			// daylight), [that point, sunset), [sunset, sunset+20) and [sunset+20, 1440). For
			// example, with sunrise 330 and sunset 1110, daylight is 780 minutes, segment 2 ends
			// at 915, and tar 600 gives per = 270*100/585 = 46.
			if (tar < sunrise - 30) {
				// ０区間目
				ri = 0;
				// 区間の開始と区間の大きさ
				int astar = 0;
				int di = (sunrise - 30) - astar;
				per = ((tar - astar) * 100) / di;
			} else if (tar < sunrise) {
				// 明け方期間
				// １区間目
				ri = 1;
				// 区間の開始と区間の大きさ
				int astar = sunrise - 30;
				int di = sunrise - astar;
				per = ((tar - astar) * 100) / di;
			} else if (tar < sunrise + ((sunset - sunrise) * 75 / 100)) {
				// 日中期間 日の出から日の入りまでの75%とした
				// ２区間目
				ri = 2;
				// 区間の開始と区間の大きさ
				int astar = sunrise;
				// The upper boundary here must match the boundary used in the branch condition, so
				// that per stays between 0 and 100 within the segment.
				int di = (sunrise + ((sunset - sunrise) * 75 / 100)) - astar;
				per = ((tar - astar) * 100) / di;
			} else if (tar < sunset) {
				// 3区間目
				ri = 3;
				// 区間の開始と区間の大きさ
				int astar = sunrise + ((sunset - sunrise) * 75 / 100);
				int di = sunset - astar;
				per = ((tar - astar) * 100) / di;
			} else if (tar < sunset + 20) {
				// 夕暮れ期間
				// 4区間目
				ri = 4;
				// 区間の開始と区間の大きさ
				int astar = sunset;
				int di = (sunset + 20) - astar;
				per = ((tar - astar) * 100) / di;
			} else {
				// ５区間目
				ri = 5;
				// 区間の開始と区間の大きさ
				int astar = sunset + 20;
				// The last segment runs until midnight, which is minute 1440.
				int di = 1440 - astar;
				per = ((tar - astar) * 100) / di;
			}
			// per is clamped because the integer boundaries can still leave it slightly outside
			// the 0–100 range.
			if (per < 0)
				per = 0;
			if (per > 100)
				per = 100;
			// 雲の比率について
			// 晴れ時の配色と、曇り時の配色の両方が扱えるようにする
			// 雲なしでは混ぜ合わせをせず、100%雲の場合は混ぜ合わせをマックス
			// 途中は指定比率によって混ぜあわせる
			int col = 0;
			int cint = cloudsPercent;
			if ("01d".equals(imgname) || "01n".equals(imgname)) {
				// 晴れ
				col = 0;
			} else {
				// 曇り
				col = 1;
			}

			// 背景色と重みの取得

			int sR = skyColors[ri][col] >> 16 & 0xFF;
			int sG = skyColors[ri][col] >> 8 & 0xFF;
			int sB = skyColors[ri][col] >> 0 & 0xFF;
			int eR = skyColors[ri + 1][col] >> 16 & 0xFF;
			int eG = skyColors[ri + 1][col] >> 8 & 0xFF;
			int eB = skyColors[ri + 1][col] >> 0 & 0xFF;
			// The cloud cover is clamped to 0–100 so the blends below stay within each colour
			// pair.
			if (cint < 0)
				cint = 0;
			if (cint > 100)
				cint = 100;
			// The clear and cloudy colours of segment ri are mixed by the cloud percentage; for
			// example, in segment 3 with 50% clouds, red is 0 + (226-0)*50/100 = 113.
			int r1R = skyColors[ri][0] >> 16 & 0xFF;
			int r1G = skyColors[ri][0] >> 8 & 0xFF;
			int r1B = skyColors[ri][0] >> 0 & 0xFF;
			int r2R = skyColors[ri][1] >> 16 & 0xFF;
			int r2G = skyColors[ri][1] >> 8 & 0xFF;
			int r2B = skyColors[ri][1] >> 0 & 0xFF;
			int randR = r1R + (r2R - r1R) * cint / 100;
			int randG = r1G + (r2G - r1G) * cint / 100;
			int randB = r1B + (r2B - r1B) * cint / 100;
			// The same mix is done for segment ri + 1. skyColors has seven rows, so segment 5 can
			// read row 6.
			r1R = skyColors[ri + 1][0] >> 16 & 0xFF;
			r1G = skyColors[ri + 1][0] >> 8 & 0xFF;
			r1B = skyColors[ri + 1][0] >> 0 & 0xFF;
			r2R = skyColors[ri + 1][1] >> 16 & 0xFF;
			r2G = skyColors[ri + 1][1] >> 8 & 0xFF;
			r2B = skyColors[ri + 1][1] >> 0 & 0xFF;
			int randR1 = r1R + (r2R - r1R) * cint / 100;
			int randG1 = r1G + (r2G - r1G) * cint / 100;
			int randB1 = r1B + (r2B - r1B) * cint / 100;

			// 重み配色

			int aR = randR + (randR1 - randR) * per / 100;
			int aG = randG + (randG1 - randG) * per / 100;
			int aB = randB + (randB1 - randB) * per / 100;
			log("getBackColor aR=" + aR + " aG=" + aG + " aB=" + aB);
			backcol = Color.rgb(aR, aG, aB);
		} catch (Exception e) {
			log("例外 e=" + e.getMessage());
			backcol = Color.GREEN;
		}
		return backcol;
	}

	/**
	 * アイコンファイル名を指定して天気アイコン画像ビットマップ作成
	 * 
	 * @param imgname
	 *            画像ファイル名
	 * @param styleNo
	 *            スタイル番号<br>
	 *            0:フィットサイズ<br>
	 *            1:背景色付きでリサイズしたサイズ<br>
	 *            2:設定用サイズ、キャッシュにない場合は取得しない
	 * @param date
	 *            画像取得時間
	 * @param lat
	 *            緯度
	 * @param lon
	 *            経度
	 * @param clouds
	 *            雲の比率
	 * @return ビットマップ
	 */
	public static Bitmap loadIcon(String imgname, int styleNo, Long date,
			double lat, double lon, int clouds) {
		Bitmap bitmap0 = null;
		try {
			// A null icon name skips straight to returning null.
			if (imgname != null) {
				// キャッシュにアイコンが存在するかどうかのチェック
				Bitmap bitmap;
				// The cache is keyed by icon name, and a recycled bitmap counts as missing.
				Bitmap cacheimg = TrapActivity.weatherIconCache.get(imgname);
				if (cacheimg == null || cacheimg.isRecycled()) {
					// ネットから読み込んで保存;
					if (styleNo == 2) {
						// 設定時には取得しない
						return null;
					}
					// The base address comes from the runnersmap.weathericon.base system property,
					// or a built-in default, with "/img/w/" + name + ".png" appended.
					String urlStr = System.getProperty("runnersmap.weathericon.base", "http://openweathermap.org") + "/img/w/"
							+ imgname + ".png";
					log("天気アイコン画像を取得します url=" + urlStr);
					URL url = new URL(urlStr);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setDoInput(true);
					try {
						// The finally block disconnects the connection even when reading or
						// decoding fails.
						con.connect();
						BufferedInputStream istm = new BufferedInputStream(
								con.getInputStream());
						bitmap0 = BitmapFactory.decodeStream(istm);
						istm.close();
					} finally {
						con.disconnect();
					}
					// キャッシュに画像を保存
					TrapActivity.weatherIconCache.put(imgname, bitmap0);
				} else {
					// キャッシュから読み込む
					bitmap0 = cacheimg;
				}
				float resizeParam;
				float imgHeightInPx = 80f;
				// This is the scale that makes the image 80 dp tall; for example, a 50 px icon at
				// density 2 gives 80/50*2 = 3.2, so the output is 160 × 160.
				resizeParam = imgHeightInPx / (bitmap0.getHeight())
						* TrapActivity.density;
				int dw = bitmap0.getWidth();
				int dh = bitmap0.getHeight();
				// Style 0 keeps the source size and a transparent background.
				if (styleNo == 1 || styleNo == 2) {
					// 高さ80にリサイズしたサイズに合わせ
					// 倍率に併せてリサイズ
					dw = (int) (bitmap0.getWidth() * resizeParam);
					dh = (int) (bitmap0.getHeight() * resizeParam);
				}
				Paint paint = new Paint();
				// A new bitmap is drawn each time, so the cached source bitmap itself is never
				// altered.
				bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.setBitmap(bitmap);
				if (styleNo == 1 || styleNo == 2) {
					// 背景色付き
					canvas.drawColor(computeBackColor(imgname, date, lat, lon,
							clouds));
					// 画像の描画
					float sc = (float) dw / bitmap0.getWidth();
					// save and restore stop the scale from also enlarging the outline drawn
					// afterward.
					canvas.save();
					canvas.scale(sc, sc);
					canvas.drawBitmap(bitmap0, 0, 0, paint);
					canvas.restore();
				} else {
					// 画像のみ透明背景のサイズフィット画像
					canvas.drawBitmap(bitmap0, 0, 0, paint);
				}

				// レクトを描画、境界線の描画
				paint.setStrokeWidth(1);
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.STROKE);
				// Using dw-1 and dh-1 keeps the 1 px outline inside the bitmap's bounds.
				Rect backReact = new Rect(0, 0, dw - 1, dh - 1);
				canvas.drawRect(backReact, paint); // 外枠
				log("アイコン画像の取得に成功");
				log("bitmap.getWidth()=" + bitmap.getWidth() + " getHeight()="
						+ bitmap.getHeight());
				return bitmap;
			}
		} catch (IOException e) {
			log("例外1 e=" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			log("例外2 e=" + e.getMessage());
		}
		// This is reached for a null name or after any caught exception.
		return null;

	}

	/**
	 * 文字列リソース取得処理
	 * 
	 * @param resId
	 *            文字列ID
	 * @return 文字列
	 */
	private static String getString(int resId) {
		return App.getResourceString(resId);
	}

	/**
	 * 天気情報文字列の取得をする処理
	 * 
	 * @param dispMode
	 *            情報種別
	 * @param isEnglishTemp
	 *            天気情報に渡すフラグ
	 * @return エラーメッセージか有効な天気情報文字列を返す
	 * 
	 */
	public static String getWeatherText(int dispMode, boolean isEnglishTemp) {
		// This resource string is shown until a reading has been loaded.
		String text = getString(R.string.owd_str00);
		if (loaded) {
			text = weatherData.getDescription(dispMode, isEnglishTemp);
		}
		return text;
	}

	/**
	 * 前回保存されたデータを読み込む処理
	 */
	public static void loadWeather() {
		try {
			// These keys mirror those written by saveWeather; missing keys give null or 0.
			weatherData.name = prefs.getString("setteing_wt_name", null);
			weatherData.cityname = prefs
					.getString("setteing_wt_cityname", null);
			weatherData.description = prefs.getString(
					"setteing_wt_description", null);
			weatherData.icon = prefs.getString("setteing_wt_icon", null);
			weatherData.gettime = prefs.getLong("setteing_wt_gettime", 0);
			weatherData.temp = prefs.getFloat("setteing_wt_temp", 0);
			weatherData.pressure = prefs.getFloat("setteing_wt_pressure", 0);
			weatherData.humidity = prefs.getInt("setteing_wt_humidity", 0);
			weatherData.windspeed = prefs.getFloat("setteing_wt_windspeed", 0);
			weatherData.winddir = prefs.getFloat("setteing_wt_winddir", 0);
			weatherData.cloudsall = prefs.getInt("setteing_wt_cloudsall", 0);
			// The icon is reset so that no earlier bitmap remains when no saved bitmap exists.
			weatherIcon = null;

			// ビットマップ読み込み
			String bitmapText = prefs.getString("setteing_wt_bitmap", null);
			if (bitmapText != null) {
				// The Base64 text written by saveWeather is decoded back into image bytes.
				byte[] strb = Base64.decode(bitmapText, Base64.DEFAULT);
				weatherIcon = BitmapFactory.decodeByteArray(strb, 0,
						strb.length);
			}
			// お天気種別が設定されていれば有効とするフラグ。
			if (weatherData.name != null) {
				// A reading counts as valid only when it has a name; this method never resets
				// loaded to false.
				loaded = true;

			}
			log("天気情報　ロードは成功　データの有意性としては→ isGet=" + loaded
					+ " wt.name=" + weatherData.name);
		} catch (Exception e) {
			log("load例外 e=" + e.getMessage());
		}
	}

	/**
	 * 天気情報の自動取得を行う処理
	 * 
	 * @param context
	 *            Activityのコンテキスト
	 * @param lat
	 *            緯度
	 * @param lon
	 *            経度
	 */
	public static void update(Context context, double lat, double lon) {
		latitude = lat;
		longitude = lon;
		// The interval is 10 × 60 × 1000 = 600000 ms.
		long wintdiff = 10 * 60 * 1000;// 自動取得は10分間隔

		// 前回の天気情報取得から指定時間が経ってなかったらスルー
		prefs = context.getSharedPreferences("interstitial",
				Context.MODE_PRIVATE);

		// With no stored time, oldtime is 0, so the first call always fetches.
		long oldtime = prefs.getLong("setteing_before_getweather_utc", 0);
		long current = System.currentTimeMillis(); // ミリ秒
		long disTime = current - oldtime;
		if (disTime >= wintdiff) {
			// １０分以上の時間が経過しているので再度天気情報の取得を試みる
			SharedPreferences.Editor editor = prefs.edit();
			// The timestamp is committed before the fetch starts, so even a failed fetch waits the
			// full ten minutes before the next attempt.
			editor.putLong("setteing_before_getweather_utc", current);
			editor.commit();
			// The network fetch runs on its own thread.
			new Thread(new WeatherFetchTask()).start();

		} else {
			// 天気取得間隔未満
			log("前回の天気取得から指定時間が経過していないのでスルーします disTime="
					+ RunnerUtils.formatTime(disTime, 0) + " wt.name="
					+ weatherData.name);

			// The saved reading is restored from preferences when memory has none, for example
			// after a process restart.
			if (weatherData.name == null) {
				// 天気情報がない場合、天気情報をロードしなおす
				log("天気情報がないのでロードします");
				loadWeather();
			}

			// アイコンのデータ存在してビットマップがない場合
			if (weatherData.icon != null
					&& (weatherIcon == null || weatherIcon.isRecycled())) {
				// アイコンを再取得
				new Thread(new WeatherIconReloadTask()).start();
			}
		}
	}

	/**
	 * ログ出力メソッドへの委譲
	 * 
	 * @param message
	 *            ログ文字列
	 */
	public static void log(String message) {
		Logger.log(message);
	}

	/**
	 * 天気情報を保存する
	 */
	public static void saveWeather() {
		// prefs must already have been set by update; any exception here is only logged.
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("setteing_wt_name", weatherData.name);
			editor.putString("setteing_wt_cityname", weatherData.cityname);
			editor.putString("setteing_wt_description", weatherData.description);
			editor.putString("setteing_wt_icon", weatherData.icon);
			editor.putLong("setteing_wt_gettime", weatherData.gettime);
			editor.putFloat("setteing_wt_temp", weatherData.temp);
			editor.putFloat("setteing_wt_pressure", weatherData.pressure);
			editor.putInt("setteing_wt_humidity", weatherData.humidity);
			editor.putFloat("setteing_wt_windspeed", weatherData.windspeed);
			editor.putFloat("setteing_wt_winddir", weatherData.winddir);
			editor.putInt("setteing_wt_cloudsall", weatherData.cloudsall);
			if (weatherIcon != null) {
				// ビットマップの保存
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG has no alpha channel; icons from loadIcon styles 1 and 2 are filled with a
				// background colour first.
				weatherIcon.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// When weatherIcon is null, any previously saved bitmap text stays as it is.
				editor.putString("setteing_wt_bitmap",
						Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
			}
			editor.commit();
			log("天気情報　セーブ成功 wt.name=" + weatherData.name);
		} catch (Exception e) {
			log("save例外 e=" + e.getMessage());
		}
	}

	/**
	 * 時刻とアイコンファイル名の整合性チェック
	 */
	public static void adjustIconForSun() {
		try {
			// This uses the current time, not the time the reading was taken.
			Calendar wdt = Calendar.getInstance();

			Calendar srt = RunnerUtils.calculateSunriseSunset(latitude, longitude,
					1, wdt); // 日の出
			Calendar sst = RunnerUtils.calculateSunriseSunset(latitude, longitude,
					0, wdt); // 日の入り
			int sunrise = srt.get(Calendar.HOUR_OF_DAY) * 60
					+ srt.get(Calendar.MINUTE);
			int sunset = sst.get(Calendar.HOUR_OF_DAY) * 60
					+ sst.get(Calendar.MINUTE);
			int tar = wdt.get(Calendar.HOUR_OF_DAY) * 60
					+ wdt.get(Calendar.MINUTE);
			boolean isDay = false;
			// Day is the half-open range [sunrise, sunset) in minutes after midnight.
			if (tar >= sunrise && tar < sunset) {
				isDay = true;
			}
			// The last character is the day/night suffix; for example, "10n" at noon becomes
			// "10d". A null icon throws here and the exception is only logged.
			char lc = weatherData.icon.charAt((weatherData.icon.length() - 1));
			log("天気アイコン名変換前" + isDay + " wt.icon=" + weatherData.icon
					+ " tarHun=" + tar + " sunrizeHun=" + sunrise + " sunsetHun="
					+ sunset + " last=" + lc);
			if (isDay) {
				// デイタイム
				if (lc == 'n') {
					// アイコンが夜の時のものなので昼に変換
					weatherData.icon = weatherData.icon.substring(0,
							(weatherData.icon.length() - 1))
							+ "d";
					log("n->d変換を行いました wt.icon=" + weatherData.icon);
				} else {
					log("n->d変換を行いません");
				}

			} else {
				// ナイトタイム
				if (lc == 'd') {
					// アイコンが昼の時のものなので夜に変換
					weatherData.icon = weatherData.icon.substring(0,
							(weatherData.icon.length() - 1))
							+ "n";
					log("d->n変換を行いました wt.icon=" + weatherData.icon);
				} else {
					log("d->n変換を行いません");
				}
			}
		} catch (Exception e) {
			log("例外 e=" + e.getMessage());
		}
	}

	/**
	 * 天気情報のネットからの取得情報をパースする処理
	 * 
	 * @param jsonStr
	 *            取得したJSON形式の天気情報
	 */
	static void parseWeather(String jsonStr) {

		log("天気情報のパースを開始します");
		try {
			// A JSON object with a "list" array is expected, and only its first entry is used.
			JSONObject json = new JSONObject(jsonStr);

			JSONArray list = json.getJSONArray("list");
			JSONObject today = list.getJSONObject(0);
			JSONObject main;
			// Each optional field has its own try block, so a missing field keeps its previous
			// value.
			try {
				weatherData.cityname = today.getString("name"); // 都市名
			} catch (Exception e1) {
				log("例外 e=" + e1.getMessage());
			}
			// 過去のデータと入れ替え
			main = today.getJSONObject("main");
			try {
				weatherData.temp = (float) main.getDouble("temp"); // 現在の温度;
			} catch (Exception e3) {
				log("例外 e=" + e3.getMessage());
			}
			try {
				weatherData.pressure = (float) main.getDouble("pressure"); // 現在の気圧
			} catch (Exception e4) {
				log("例外 e=" + e4.getMessage());
			}
			try {
				weatherData.humidity = main.getInt("humidity"); // 現在の湿度;
			} catch (Exception e5) {
				log("例外 e=" + e5.getMessage());
			}
			try {
				// gettime records the local fetch time, which later sets the icon's background
				// colour.
				weatherData.gettime = System.currentTimeMillis();
			} catch (Exception e6) {
				log("例外 e=" + e6.getMessage());
			}
			JSONObject wind;
			try {
				wind = today.getJSONObject("wind");
				weatherData.windspeed = (float) wind.getDouble("speed"); // 風速
				weatherData.winddir = (float) wind.getDouble("deg"); // 風向き
			} catch (Exception e7) {
				log("例外 e=" + e7.getMessage());
			}
			JSONObject clouds;
			try {
				clouds = today.getJSONObject("clouds");
				weatherData.cloudsall = clouds.getInt("all"); // 雲量の％
			} catch (Exception e25) {
				log("例外 e=" + e25.getMessage());
			}
			try {
				JSONObject weather = today.getJSONArray("weather")
						.getJSONObject(0);
				weatherData.name = weather.getString("main");
				weatherData.description = weather.getString("description");
				weatherData.icon = weather.getString("icon");
				// The suffix must be corrected before loadIcon so that the icon name matches the
				// time of day.
				adjustIconForSun();
			} catch (Exception e7) {
				log("例外 e=" + e7.getMessage());
			}

			// ビットマップについては前回分を破棄
			if (weatherIcon != null) {
				weatherIcon = null;
			}
			// テキストに併せて更新
			weatherIcon = loadIcon(weatherData.icon, 1, weatherData.gettime,
					latitude, longitude, weatherData.cloudsall);

			// 保存
			saveWeather();
			// loaded becomes true even if some optional fields failed to parse.
			loaded = true;
			log("天気情報のパースを正常終了しました。パース結果:\n"
					+ getWeatherText(1, false));
		} catch (JSONException e) {
			log("天気情報のパース時に例外が発生 e=" + e.getMessage());
			loaded = false;
			e.printStackTrace();
		}

	}

	/**
	 * アイコンの再描画を行う処理
	 */
	public static void refreshIcon() {
		// Style 2 never downloads, so when the icon is not cached the current weatherIcon is kept;
		// exceptions are ignored.
		try {
			log("天気アイコン（設定用）を描きなおします");
			adjustIconForSun();
			long current = System.currentTimeMillis();
			// アイコンを再描画
			Bitmap b1 = loadIcon(weatherData.icon, 2, current,
					latitude, longitude, weatherData.cloudsall);
			if (b1 != null) {
				log("天気アイコン（設定用）を描きなおしました");
				// 正常取得分のみビットマップを反映させる
				weatherIcon = b1;
			}
		} catch (Exception e) {

		}
	}

} // ** End of WeatherManager Class **///
