/*
 * Fills a shared bitmap cache with an icon for each weather record of the current run, loading
 * only the icons that are missing or recycled. Any exception stops the pass silently. The
 * activity's iconLoaderStarted flag is then cleared so the work can start again.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Background task that fills TrapActivity.weatherIconCache with weather icon bitmaps for the active run,
 * keyed by icon name.
 */
class WeatherIconLoader implements Runnable {
    final TrapActivity activity;

    WeatherIconLoader(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrapActivity.logDebug("天気アイコンのキャッシュ作成スレッドを開始します");
        try {
            List<OpenWeatherData> weathers = TrapActivity.runningInfo.getWeathers();
            // A null list skips loading, but the flag below is still cleared.
            if (weathers != null) {
                int newIconCount = 0;
                for (OpenWeatherData weather : weathers) {
                    if (weather.icon != null) {
                        Bitmap cached = TrapActivity.weatherIconCache.get(weather.icon);
                        // An icon that is absent, or whose bitmap was recycled, is loaded again.
                        if (cached == null || cached.isRecycled()) {
                            // Every icon uses the latitude and longitude of the run's first point.
                            Bitmap icon = WeatherManager.loadIcon(weather.icon, 0, weather.gettime, TrapActivity.runningInfo.getPoint(0).latitude, TrapActivity.runningInfo.getPoint(0).longitude, weather.cloudsall.intValue());
                            // A null result is not cached, so the next pass tries that icon again.
                            if (icon != null) {
                                TrapActivity.weatherIconCache.put(weather.icon, icon);
                                newIconCount++;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // キャッシュ作成の失敗は無視する
        }
        // Runs after a normal end and after a caught exception, so the flag always returns to
        // false.
        this.activity.iconLoaderStarted = false;
        TrapActivity.logDebug("天気アイコンのキャッシュ作成スレッドを終了します");
    }
}
