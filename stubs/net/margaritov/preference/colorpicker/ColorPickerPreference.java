// Stand-in for net.margaritov's colour picker preference (refused here): a preference whose click offers a
// palette in a dialog and persists the chosen colour as an int under its key; the summary shows the colour.
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Offers only the default plus eleven fixed colours in a list dialog, where the library's
 * preference opens a free colour picker.
 */
public class ColorPickerPreference extends Preference {
    private static final int[] PALETTE = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
            Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    private final int defaultColour;

    public ColorPickerPreference(Context context, int defaultColour) {
        super(context);
        this.defaultColour = defaultColour;
    }

    private static CharSequence label(int colour) {
        SpannableString text = new SpannableString("■ " + String.format("#%08X", colour));
        text.setSpan(new ForegroundColorSpan(colour), 0, 1, 0);
        return text;
    }

    @Override
    public CharSequence getSummary() {
        return label(getPersistedInt(defaultColour));
    }

    @Override
    protected void onClick() {
        final int[] colours = new int[PALETTE.length + 1];
        colours[0] = defaultColour;
        System.arraycopy(PALETTE, 0, colours, 1, PALETTE.length);
        CharSequence[] items = new CharSequence[colours.length];
        for (int i = 0; i < colours.length; i++) {
            items[i] = label(colours[i]);
        }
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setItems(items, (dialog, which) -> {
            if (callChangeListener(colours[which])) {
                persistInt(colours[which]);
                notifyChanged();
            }
        }).show();
    }
}
