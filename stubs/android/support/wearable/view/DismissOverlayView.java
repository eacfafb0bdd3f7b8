// Stand-in for the wearable support library's DismissOverlayView (refused here): keeps its intro text and shows
// nothing until show(), which offers to leave; the offer's click finishes the activity the view is in.
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {
    private final TextView intro;
    private final Button exit;

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intro = new TextView(context);
        intro.setVisibility(GONE);
        addView(intro);
        exit = new Button(context);
        exit.setText("Exit");
        exit.setVisibility(GONE);
        exit.setOnClickListener(v -> ((Activity) getContext()).finish());
        addView(exit);
    }

    public void setIntroText(CharSequence text) {
        intro.setText(text);
    }

    public void show() {
        intro.setVisibility(GONE);
        exit.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
