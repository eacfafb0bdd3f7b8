/*
 * Runnable that replaces WeatherManager.weatherIcon with an icon loaded from the stored weather
 * data's icon, fetch time and clouds value, and from the current coordinates.
 */
package jp.gr.java_conf.preyuk.runnersmap;

/**
 * 画面更新スレッドのRunnable実装クラスです。
 *
 */
final class WeatherIconReloadTask implements Runnable {
	@Override
	public void run() {

		// アイコン画像更新
		if ( WeatherManager.weatherIcon != null ) {
			// 一度開放
			WeatherManager.weatherIcon = null;
		}
		WeatherManager.weatherIcon = WeatherManager.loadIcon(WeatherManager.weatherData.icon,1,
				WeatherManager.weatherData.gettime,
				WeatherManager.latitude,
				WeatherManager.longitude,
				WeatherManager.weatherData.cloudsall.intValue());

	}
}
