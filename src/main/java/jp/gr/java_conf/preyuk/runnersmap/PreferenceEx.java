/*
 * Preference row that rearranges the standard layout after the superclass binds it. It hides the
 * built-in left icon, hides LinearLayout children of the row on API 23 and later, and allows the
 * summary to take up to 11 lines. It then adds the preference's own icon as a new ImageView at the
 * right edge. The work is done by walking the row's direct children up to and including the first
 * RelativeLayout.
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
 * アイコンを右側に表示し、API23以降では左側のLinearLayoutを非表示にするプリファレンス
 */
public class PreferenceEx extends Preference {
    public PreferenceEx(Context context) { super(context); }

    public PreferenceEx(Context context, AttributeSet attrs) { super(context, attrs); }

    public PreferenceEx(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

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

            // Checked for each child in turn, so only LinearLayouts reached before the first
            // RelativeLayout are hidden.
            if (child instanceof LinearLayout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                child.setVisibility(View.GONE);
            }

            // Only the first RelativeLayout is changed; the break below ends the walk there.
            if (child instanceof RelativeLayout) {
                RelativeLayout container = (RelativeLayout) child;

                for (int c = 0; c < container.getChildCount(); c ++) {
                    View child2 = container.getChildAt(c);

                    if (child2 instanceof TextView && child2.getId() == android.R.id.summary) {
                        ((TextView) child2).setMaxLines(11);
                    }
                }

                // Shows the preference's own icon at the right edge, vertically centered, with
                // 20px padding on its left. A recycled row drops the one added at its last bind.
                container.removeView(container.findViewWithTag(PreferenceEx.class));
                ImageView iconView = new ImageView(this.getContext());
                // The class object serves as the marker tag that the lookup above matches on the
                // row's next bind.
                iconView.setTag(PreferenceEx.class);
                // A preference with no icon still gets the view, showing no image and only its
                // padding.
                iconView.setImageDrawable(this.getIcon());
                // The padding is in raw pixels, so its visible width changes with screen density.
                iconView.setPadding(20, 0, 0, 0);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                container.addView(iconView, params);
                break;
            }
        }
    }
}
