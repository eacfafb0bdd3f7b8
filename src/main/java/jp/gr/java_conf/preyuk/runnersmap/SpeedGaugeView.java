/*
 * Draws a horizontal yellow-to-red gauge bar near the bottom of the screen, with the current speed
 * above its left end and the average speed above its right end, or "---" centred when the average
 * is zero. Callers pass metres-per-second values to setSpeeds, which converts them to km/h and
 * posts an InvalidateTask so that onDraw runs on the UI thread. The bar's geometry is fixed when
 * the view is built, from TrapActivity's screen metrics. The display unit (km/h or mi/h) and the
 * text colour are read from the default shared preferences on every draw.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * スピードメーター表示View
 */
public class SpeedGaugeView extends View implements AppOptions {
	SharedPreferences prefs = null; // 設定アクセス用プリファレンス
	/**
	 * The bar spans 80% of TrapActivity.maxLineWidth and barX centres it; for example,
	 * maxLineWidth 1000 gives width 800 and x 100.
	 */
	int barWidth = TrapActivity.maxLineWidth * 80 / 100; // バーの幅
	/**
	 * This is 1% of the screen height, which can round down to 0 or 1 px; onDraw raises anything
	 * under 2 px to 2.
	 */
	int barHeight = TrapActivity.screenHeightPx * 1 / 100; // バーの高さ
	int barX = (TrapActivity.maxLineWidth - barWidth) / 2; // バーのX座標
	/**
	 * The bar's top edge sits at 84% of the screen height, and the labels are bottom-aligned one
	 * stroke above it.
	 */
	int barY = TrapActivity.screenHeightPx * 84 / 100; // バーのY座標
	/**
	 * Both speeds are held in km/h after setSpeeds has run.
	 */
	float speed = 0; // 現在のスピード
	float averageSpeed = 0; // 平均スピード

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            Activityのコンテキスト
	 */
	public SpeedGaugeView(Context context) {
		super(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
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
	 * ViewをUIスレッドで再描画されるようにする
	 */
	public void refresh() {
		// post queues the task on the view's UI thread, so refresh may be called from any thread.
		post(new InvalidateTask(this));
	}

	/**
	 * スピード表示の新しい数値をセット
	 * 
	 * @param currentMps
	 *            現在のスピード
	 * @param averageMps
	 *            平均スピード
	 */
	public void setSpeeds(float currentMps, float averageMps) {
		// 数値をKm/hに変換
		speed = currentMps * 3.6f;
		// Multiplying by 3.6 converts m/s to km/h; for example, 2.5 m/s becomes 9.0 km/h.
		averageSpeed = averageMps * 3.6f;
		refresh();
	}

	/**
	 * viewの描画をする
	 * 
	 * @param canvas
	 *            描画先のキャンバス
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A 1 dp outline is scaled by the screen density, so a density of 2.0 gives 2 px.
		int stroke = (int) (1 * TrapActivity.density);
		Paint paint = new Paint();
		paint.setAntiAlias(true); // アンチエイリアス
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(TrapActivity.defaultFontSize);
		final int[] _gradationColors = { Color.argb(255, 255, 255, 0),
				Color.argb(255, 255, 0, 0) };
		int x = barX;
		int y = barY;
		int mH = barHeight;
		if (mH < 2)
			mH = 2;
		log("mH=" + barHeight);
		int w = barWidth;
		Rect backReact = new Rect(x, y, x + w, y + mH);
		// The gradient runs left to right from yellow at x to red at x + w, and CLAMP keeps the
		// end colours outside that range.
		Shader bak = new LinearGradient(x, y, x + w, y, _gradationColors,
				null, Shader.TileMode.CLAMP);
		paint.setShader(bak);
		// 背景染色
		canvas.drawRect(backReact, paint);
		// The shader is cleared so the outline is drawn in plain white rather than the gradient.
		paint.setShader(null);
		paint.setStrokeWidth(stroke); // 外枠の幅
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE); // 線描画を指定
		canvas.drawRect(backReact, paint); // 外枠
		// 地図の種別(文字色の決定に利用)
		int mapType = 1;
		try {
			// The map type is stored as a string; any parse or lookup failure falls back to type
			// 1.
			mapType = Integer.parseInt(prefs.getString("setteing_maptype_key",
					mapTypeValues[1]));
		} catch (Exception e) {
			mapType = 1;
		}

		// データ表示
		float dispspeed = speed;
		float dispaveragespeed = averageSpeed;

		// 現在の単位取得（mi/hかKm/h）
		boolean yardpound = prefs.getBoolean("setteing_yardpound_key", false);
		String unit = "Km/h";
		if (yardpound) {
			unit = "mi/h";
			// This factor converts km/h to mi/h; for example, 10 km/h is shown as 6.2mi/h.
			dispspeed *= 0.621371f;
			dispaveragespeed *= 0.621371f;
		}
		// 標準色は黒だが、条件により白色にする
		int fCol = Color.argb(255, 0, 0, 0);
		int bCol = Color.argb(0, 0, 0, 0);
		int nCol = Color.argb(255, 255, 0, 0);
		if (mapType == 2 || mapType == 4) {
			// 地図種別が2か4の場合は文字や図形を白にする
			fCol = Color.argb(255, 255, 255, 255);
		}

		// データ表示
		if (averageSpeed == 0) {
			// 平均スピードが0の場合は数値を表示しない
			RunnerUtils.drawMultilineText("---", canvas,
					TrapActivity.maxLineWidth / 2, y - stroke, paint, 0,
					Sprite.SP_ALIGN_BOTTOM | Sprite.SP_ALIGN_HCENTER, bCol, fCol, nCol);
		} else {
			// The current speed is drawn with one decimal place at the bar's left edge, for
			// example "9.0Km/h".
			RunnerUtils.drawMultilineText(String.format("%.1f", dispspeed) + unit,
					canvas, x, y - stroke, paint, 0, Sprite.SP_ALIGN_BOTTOM, bCol, fCol,
					nCol);
			// The average speed is right-aligned to the bar's right edge at x + w.
			RunnerUtils.drawMultilineText(
					String.format("%.1f", dispaveragespeed) + unit, canvas, x
							+ w, y - stroke, paint, 0, Sprite.SP_ALIGN_BOTTOM | Sprite.SP_ALIGN_RIGHT, bCol, fCol,
					nCol);
		}

	} // ** End of onDraw Method **///

}
