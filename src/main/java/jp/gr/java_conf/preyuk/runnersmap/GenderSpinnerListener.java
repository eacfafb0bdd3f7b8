/*
 * Handles item selection on the gender Spinner built by ProfileDialogListener. It writes into a
 * field of the shared SettingsFragment, so the choice survives until HeartRateSaveListener reads
 * it on OK.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * Copies the selected label into fragment.spinnerSelection. HeartRateSaveListener compares it with
 * genderLabels to choose the resting-rate column.
 */
class GenderSpinnerListener implements OnItemSelectedListener {

	final ProfileDialogListener profileListener;

	GenderSpinnerListener(ProfileDialogListener profileListener) {
		this.profileListener = profileListener;
	}

	@Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {

		// The adapter was filled from AppOptions.genderLabels, so the selected item is always one
		// of those label strings.
		final String item = (String)parent.getSelectedItem();
		profileListener.fragment.spinnerSelection = item;
		PreferenceScreenSampleActivity.logDebug("スピナーの選択結果 position="
				+ position + " id=" + id + " item=" + item);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		// spinnerSelection is left untouched here, so it keeps the last label that was written.
		PreferenceScreenSampleActivity.logDebug("スピナーで無しが選択されました");
	}

}
