/*
 * Negative-button handler for the profile dialog. It does nothing, so no heart rates are computed
 * and fragment.editText keeps its reference.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ProfileCancelListener implements DialogInterface.OnClickListener {

	final ProfileDialogListener profileListener;

	ProfileCancelListener(ProfileDialogListener profileListener) {
		this.profileListener = profileListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 何もしない
	}
}
