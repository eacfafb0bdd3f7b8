/*
 * Handles a preference click by building and showing an alert dialog. The dialog holds a centred
 * white message, a +1 button that is created and stored on the fragment, and a blank spacer line,
 * all inside a scroll view. Its one positive button is wired to PlusOneCancelListener. If adding
 * the +1 button throws, the exception is logged and the dialog still opens without it.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

class PlusOneDialogListener implements Preference.OnPreferenceClickListener {

		final SettingsFragment fragment;

		PlusOneDialogListener(SettingsFragment fragment) {
			this.fragment = fragment;
		}


	@Override
		public boolean onPreferenceClick(Preference prefs) {

			// The fragment's activity serves as the context for the dialog and for every view
			// built below.
			Activity activity = fragment.getActivity();
			TrapActivity.logDebug("PlusOneDialog_Open");
		    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    String message = PreferenceScreenSampleActivity.getStringResource(R.string.p0100_str01);

		    LinearLayout layout = new LinearLayout(activity);
		    layout.setOrientation( LinearLayout.VERTICAL );

		    TextView htext =  new TextView(activity);
		    htext.setTextColor(Color.WHITE);
		    htext.setGravity(Gravity.CENTER);
		    htext.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float) 15);
		    htext.setText(message);
		    ScrollView sc = new ScrollView(activity);
		    layout.addView(htext);
		    LinearLayout llayout = new LinearLayout(activity);
		    llayout.setOrientation(LinearLayout.VERTICAL);
		    try {
			    // The new button is kept in the fragment's field, so each click replaces whatever
			    // button the fragment held before.
			    fragment.plusOneButton = new PlusOneButton(fragment.getActivity());

			    fragment.plusOneButton.initialize("https://market.android.com/details?id=jp.gr.java_conf.preyuk.runnersmap", 1);
			    llayout.addView(fragment.plusOneButton);

			    layout.addView(llayout);

	            // Layout params are only set once the button has a parent, so this must stay after
	            // llayout.addView; the cast relies on that parent being a LinearLayout.
	            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)fragment.plusOneButton.getLayoutParams();
	            llp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
	            llp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	            llp.gravity = Gravity.CENTER;

		    } catch( Exception ex ) { PreferenceScreenSampleActivity.logDebug("プラス1ボタン追加時　例外 e="+ex.getMessage() );}

		    // The htext variable is reused for a second view holding a single space, which leaves
		    // a blank line below the button.
		    htext =  new TextView(activity);
		    htext.setTextColor(Color.WHITE);
		    htext.setGravity(Gravity.CENTER);
		    htext.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float) 15);
		    htext.setText(" ");
		    layout.addView(htext);
		    // A ScrollView can host only one direct child, so every view goes into layout first
		    // and only layout is added here.
		    sc.addView(layout);
		    builder.setView( sc );
		    builder.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.p0100_str02),
		    		new PlusOneCancelListener(this));
		    builder.create().show();

			// Returning true tells the preference framework that the click was handled.
			return true;
		}

	}
