/*
 * Custom view that draws the activity's overlay and then paints mapStatusText as a framed,
 * multi-line label. The label's font size, position and theme colours come from TrapActivity
 * statics and preferences. In mode 4 the label is centred between the padding and the menu.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

/**
 * View in which the activity draws its overlay first, then mapStatusText is painted on top as a
 * multi-line label.
 */
class OverlayView extends View {
    final TrapActivity activity;

    public OverlayView(TrapActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

	@Override
	protected void onDraw(Canvas canvas) {
        this.activity.drawOverlay(canvas);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(TrapActivity.defaultFontSize);
		int ylabel = 0;
		// The default x offset is one density unit from the left edge.
		int xlabel = (int) (1.0f * TrapActivity.density);

		// The y offset comes from a string preference. Its default is "4" on the device named SG49
		// and "0" elsewhere. A value that cannot be parsed leaves it at 0.
		try {
			ylabel = Integer.parseInt(this.activity.prefs.getString("setteing_tagypos_key", ""
					+ ("SG49".equals(Build.DEVICE) ? "4" : "0")));
		} catch (Exception e) {
			TrapActivity.logDebug("パースに失敗しました e=" + e.getMessage());
		}
		// With no status text, only the activity's overlay is drawn.
		if (TrapActivity.mapStatusText == null || "".equals(TrapActivity.mapStatusText)) {
			// nop
		} else {
			int align;
			// ラップブラウズモードでは表示位置と揃えを変える
			if (this.activity.mode == 4) {
				int padding = this.activity.boundsPadding;
				// Centres the label in the width left after padding and menu. For example,
				// maxLineWidth 1080, padding 20 and menuWidth 200 give (1080 - 220) / 2 + 20 =
				// 450.
				xlabel = (TrapActivity.maxLineWidth - (this.activity.boundsPadding + this.activity.menuWidth)) / 2 + padding;
				ylabel = this.activity.lapBrowseMaeHeight / 2 - this.activity.lapOffset;
				// Centred on the point; the other branch anchors the text at its top left.
				align = Sprite.SP_OBJ_ALIGN_DEFAULT;
			} else {
				align = 0;
			}
			// Theme colour indices 0, 1 and 2 supply the text, background and frame colours, which
			// are passed in that order below.
			int textColor = RunnerUtils.getThemeColor(this.activity.prefs, 0, 0, 0);
			int backColor = RunnerUtils.getThemeColor(this.activity.prefs, 1, 0, 0);
			int frameColor = RunnerUtils.getThemeColor(this.activity.prefs, 2, 0, 0);
			RunnerUtils.drawMultilineText("" + TrapActivity.mapStatusText, canvas, xlabel, ylabel, textPaint, 2, align,
					backColor, textColor, frameColor);
		}
	}
}
