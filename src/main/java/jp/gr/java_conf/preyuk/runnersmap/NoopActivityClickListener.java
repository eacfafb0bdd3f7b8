/*
 * Click listener with an empty body, for dialog buttons that only need to close the dialog.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class NoopActivityClickListener implements DialogInterface.OnClickListener {
	final TrapActivity activity;

	NoopActivityClickListener(TrapActivity outer) {
		activity = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
