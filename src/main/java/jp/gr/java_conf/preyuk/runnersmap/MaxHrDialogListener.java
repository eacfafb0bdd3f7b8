/*
 * Builds and shows the maximum heart rate dialog when its preference is clicked. The dialog holds
 * a label, a numeric field and a spacer inside a ScrollView. The field is stored in
 * fragment.editText, which MaxHrSaveListener reads and then nulls when OK is pressed. The negative
 * button goes to MaxHrCancelListener, which leaves the field reference in place. Returning true
 * marks the click as handled.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class MaxHrDialogListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	MaxHrDialogListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Activity myActivity = fragment.getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		String msg1 = PreferenceScreenSampleActivity.getStringResource(R.string.p0707_str02);
		// 部品オブジェクト用変数
		LinearLayout layout = new LinearLayout(myActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tstr = new TextView(myActivity);
	   	tstr.setTextColor(Color.WHITE);
	   	tstr.setGravity(Gravity.CENTER);
	   	tstr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
	   	tstr.setText(msg1);
	    // The ScrollView wraps the whole vertical layout so the dialog content can scroll on short
	    // screens.
	    ScrollView sclView = new ScrollView(myActivity);
	    layout.addView(tstr);
		// The field must be stored on the fragment before the dialog is shown, because the save
		// listener reaches it only through fragment.editText. Each click replaces any earlier
		// field.
		fragment.editText = new EditText(myActivity);
		// No sign or decimal flags are set, so the keyboard offers digits only.
		fragment.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 上限の桁数
		InputFilter[] fIltArray;
		fIltArray = new InputFilter[1];
		fIltArray[0] = new InputFilter.LengthFilter(3);
		// Three digits allow values up to 999.
		fragment.editText.setFilters(fIltArray);
		layout.addView(fragment.editText);
		TextView tstr3 = new TextView(myActivity);
	   	tstr3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
	   	tstr3.setText(" ");
	   	layout.addView(tstr3);
        sclView.addView(layout);
		builder.setView(sclView);
		builder.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0707_str03), new MaxHrSaveListener(this) );
		builder.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0707_str04), new MaxHrCancelListener(this));
		builder.create().show();

		// true tells the preference framework the click was consumed.
		return true;
	}
}
