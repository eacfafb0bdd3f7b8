/*
 * Preference row that, after the superclass binds it, hides the built-in left icon, hides
 * LinearLayout children on API 23 and later, and lets the summary use up to 20 lines. It walks the
 * row's direct children in the same way as PreferenceEx but adds no right-side icon.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * サマリーを最大20行まで表示し、API23以降では左側のLinearLayoutを非表示にするプリファレンス
 */
public class PreferenceExMaxLine extends Preference {
    public PreferenceExMaxLine(Context context) { super(context); }

    public PreferenceExMaxLine(Context context, AttributeSet attrs) { super(context, attrs); }

    public PreferenceExMaxLine(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ViewGroup parent = (ViewGroup) view;
        // The bound layout must contain android.R.id.icon; otherwise icon is null and the next
        // call throws NullPointerException.
        ImageView icon = (ImageView) parent.findViewById(android.R.id.icon);
        icon.setVisibility(View.GONE);

        for (int idx = 0; idx < parent.getChildCount(); idx++) {
            View child = parent.getChildAt(idx);

            if (child instanceof LinearLayout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                child.setVisibility(View.GONE);
            }

            if (child instanceof RelativeLayout) {
                RelativeLayout container = (RelativeLayout) child;

                for (int c = 0; c < container.getChildCount(); c ++) {
                    View child2 = container.getChildAt(c);

                    // Allows 20 summary lines, compared with 11 in PreferenceEx.
                    if (child2 instanceof TextView && child2.getId() == android.R.id.summary) {
                        ((TextView) child2).setMaxLines(20);
                    }
                }
                // Stops at the first RelativeLayout, so children after it are left as they are.
                break;
            }
        }
    }
}
