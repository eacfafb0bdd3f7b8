/*
 * Dialog button listener that keeps the given activity but does nothing when any dialog button is
 * pressed.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ActivityClickListener implements DialogInterface.OnClickListener {

	final PreferenceScreenSampleActivity activity;
	ActivityClickListener(PreferenceScreenSampleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
