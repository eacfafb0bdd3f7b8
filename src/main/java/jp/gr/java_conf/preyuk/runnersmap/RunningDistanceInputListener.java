/*
 * On a preference click, shows a dialog asking for a running distance: a prompt whose text depends
 * on the yardPound flag, above a numeric field. The field is stored in fragment.editText, shared
 * state that RunningDistanceSaveListener reads when the positive button is pressed and then clears
 * to null. The negative button gets RunningDistanceCancelListener. A dialog must therefore be
 * built here before the save listener can read a field.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class RunningDistanceInputListener implements Preference.OnPreferenceClickListener {
    
    /**
     * yardPound is fixed at construction, so the prompt follows the unit setting at that time,
     * while the save listener reads the current preference.
     */
    RunningDistanceInputListener(SettingsFragment prefs, boolean yardPound) {
        this.fragment = prefs;
        this.yardPound = yardPound;
    }

	public boolean onPreferenceClick(Preference preference) {
		Activity theActivity = fragment.getActivity();
		PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());

        AlertDialog.Builder theAlert = new AlertDialog.Builder(theActivity);
        LinearLayout theLinearLayout = new LinearLayout(theActivity);
        theLinearLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView theScrollView = new ScrollView(theActivity);
        
        TextView aTextView = new TextView(theActivity);
        aTextView.setTextColor(Color.WHITE);
        aTextView.setGravity(Gravity.CENTER);
        aTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (yardPound == true) aTextView.setText(PreferenceScreenSampleActivity.getStringResource(R.string.p0801_str02));
        else aTextView.setText(PreferenceScreenSampleActivity.getStringResource(R.string.p0801_str01));
        theLinearLayout.addView(aTextView);

        // Each click replaces fragment.editText with a new field, so only the most recently shown
        // dialog's field is read on save.
        fragment.editText = new EditText(theActivity);
        fragment.editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        fragment.editText.setText("");
        // At most 5 characters, e.g. "123.4"; the decimal flag allows one point.
        InputFilter[] theFilters = new InputFilter[] { new InputFilter.LengthFilter(5) };
        fragment.editText.setFilters(theFilters);
        theLinearLayout.addView(fragment.editText);
        theScrollView.addView(theLinearLayout);

        theAlert.setView(theScrollView);
        theAlert.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0709_str04), new RunningDistanceSaveListener(this));
        theAlert.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0709_str05), new RunningDistanceCancelListener(this));
        theAlert.create().show();
        
		return true;
	} 
	
	final SettingsFragment fragment;
	final boolean yardPound;
}
