/*
 * On preference click, shows a confirm dialog whose message sits in a centred, white, 15 sp
 * scrollable text view. The positive button goes to ResetDataConfirmListener, which wipes all
 * stored settings. The negative button goes to a listener that does nothing. Both listeners get
 * this object, so they reach the fragment through owner.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

/*
 * データ初期化ダイアログのOnPreferenceClickListener
 */
class ResetDataDialogListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment owner;

	ResetDataDialogListener( SettingsFragment aOwner ){
		owner = aOwner;
	}
			
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// 確認ダイアログを表示
		final Activity activity = owner.getActivity();
		AlertDialog.Builder alertDlg = new AlertDialog.Builder( activity );
		String message = PreferenceScreenSampleActivity.getStringResource( R.string.p0612_str01 );
		TextView textView = new TextView( activity );
		textView.setTextColor( Color.WHITE );
		textView.setGravity( android.view.Gravity.CENTER );
		textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 15.f );
		textView.setText( message );
		ScrollView sView = new ScrollView( activity );
		sView.addView(textView);
		alertDlg.setView( sView );
		// Nothing is erased here; the wipe happens only when the positive button is pressed.
		alertDlg.setPositiveButton(
			PreferenceScreenSampleActivity.getStringResource(R.string.p0612_str02),
			new ResetDataConfirmListener(this));
		alertDlg.setNegativeButton(
			PreferenceScreenSampleActivity.getStringResource(R.string.p0612_str03),
			new ResetDataCancelListener(this));
		alertDlg.create().show();
		// Returning true reports the click as handled.
		return true;
	}
}
