/*
 * Does nothing for the negative button of the maximum heart rate dialog; the dialog closes and
 * fragment.editText is not cleared.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class MaxHrCancelListener implements DialogInterface.OnClickListener {

	final MaxHrDialogListener maxHrListener;

	MaxHrCancelListener(MaxHrDialogListener maxHrListener) {
		this.maxHrListener = maxHrListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 何もしない

	}
}
