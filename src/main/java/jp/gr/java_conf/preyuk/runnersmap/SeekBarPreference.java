/*
 * Preference whose widget is a seek bar holding an integer from 0 to 100 that is persisted in
 * preferences. The value is set in onSetInitialValue, shown again on each bind, and committed only
 * when the user lets go of the thumb. The change listener can veto a new value, and progress then
 * returns to the last committed one.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Value shown when the row is bound.
     */
    private int progress;
    /**
     * Last committed value; a vetoed change returns to it.
     */
    private int lastValue;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_seekbar);
    }

    public SeekBarPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_widget_seekbar);
    }

    @Override
    protected void onBindView(View view) {
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.pref_seekbar);

        if (seekBar != null) {
            seekBar.setProgress(progress);
            // The range is fixed at 0 to 100 here.
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(this);
        }
        super.onBindView(view);
    }


    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // 50 is the fallback TypedArray returns when the attribute at index holds no value.
        return a.getInteger(index, 50);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        if (restore) {
            // Falls back to the current progress (0 on a new instance) when nothing has been
            // persisted yet.
            progress = getPersistedInt(progress);
        } else {
            // Unboxing means the default has to be an Integer; a null default would throw here.
            progress = (Integer) defaultValue;
            persistInt(progress);
        }
        lastValue = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int newValue = seekBar.getProgress();
        // When the listener rejects newValue, progress falls back to lastValue, and that value is
        // persisted instead.
        if (callChangeListener(newValue)) {
            progress = newValue;
        } else {
            progress = lastValue;
        }
        persistInt(progress);
        lastValue = progress;
    }
}
