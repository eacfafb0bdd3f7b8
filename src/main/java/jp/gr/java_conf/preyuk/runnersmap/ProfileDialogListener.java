/*
 * Builds the profile dialog when its preference is clicked. The dialog has an age field prefilled
 * from SharedPreferences and a gender Spinner preselected from the stored gender index. The age
 * field goes into fragment.editText and GenderSpinnerListener copies the chosen label into
 * fragment.spinnerSelection. HeartRateSaveListener reads both when OK is pressed, derives the
 * maximum and resting heart rates and saves them. The Cancel button goes to ProfileCancelListener
 * and changes nothing.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

class ProfileDialogListener implements Preference.OnPreferenceClickListener {

	final SettingsFragment fragment;

	ProfileDialogListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Activity myActivity = fragment.getActivity();
		// These preferences are read only to prefill the dialog; nothing is written here.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		LinearLayout layout = new LinearLayout(myActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView sclView = new ScrollView(myActivity);
		// 年齢を入力
		TextView ageLabel = new TextView(myActivity);
	   	ageLabel.setTextColor(Color.WHITE);
	   	ageLabel.setGravity(Gravity.CENTER);
	   	ageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
	   	ageLabel.setText(PreferenceScreenSampleActivity.getStringResource(R.string.p0706_str02));
	   	layout.addView(ageLabel);
		// This is the same fragment field the maximum heart rate dialog uses, so opening either
		// dialog replaces the other's field.
		fragment.editText = new EditText(myActivity);
		// The decimal flag lets text such as "30.5" be typed. Integer.parseInt in
		// HeartRateSaveListener throws on it, so nothing is saved.
		fragment.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// 保存されている年齢を表示する
		fragment.editText.setText(prefs.getString("setteing_profile_age_key", "30"));
		//EditTextの表示文字数の上限を設定
		InputFilter[] fIltArray;
		fIltArray = new InputFilter[1];
		//InputFilter.LengthFilter は new を行うたびに上限数値を引数として与える一回限りのオブジェクト。
		fIltArray[0] = new InputFilter.LengthFilter(3);
		fragment.editText.setFilters(fIltArray);
		layout.addView(fragment.editText);
		// スピナー（選択肢）の作成
		// 性別を選択
		TextView genderLabel = new TextView(myActivity);
	   	genderLabel.setTextColor(Color.WHITE);
	   	genderLabel.setGravity(Gravity.CENTER);
	   	genderLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
	   	genderLabel.setText(PreferenceScreenSampleActivity.getStringResource(R.string.p0706_str03));
	   	layout.addView(genderLabel);
	    ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(myActivity, android.R.layout.simple_spinner_item);
	    genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    // 性別
	    for (String item : AppOptions.genderLabels) {
	    	genderAdapter.add(item);
	    }
	    Spinner genderSpinner = new Spinner(myActivity);
	    genderSpinner.setAdapter(genderAdapter);
	    try {
			// 保存されている性別を選択状態にする
			int pos = Integer.parseInt(prefs.getString("setteing_profile_gender_key", AppOptions.genderValues[0]));
			genderSpinner.setSelection(genderAdapter.getPosition(AppOptions.genderLabels[pos]));
		} catch (Exception ex) {
		}
	    // スピナー（選択肢）の値が選択された時
	    OnItemSelectedListener listener = new GenderSpinnerListener(this);
	    genderSpinner.setOnItemSelectedListener(listener);
	    layout.addView(genderSpinner);
		TextView spacer = new TextView(myActivity);
	   	spacer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
	   	spacer.setText(" ");
	   	layout.addView(spacer);
        sclView.addView(layout);
		builder.setView(sclView);
		// OK starts the heart rate calculation; the texts of both buttons come from string
		// resources.
		builder.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0706_str04), new HeartRateSaveListener(this) );
		builder.setNegativeButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0706_str05), new ProfileCancelListener(this));
		builder.create().show();
		// true marks the preference click as handled.
		return true;
	}
}
