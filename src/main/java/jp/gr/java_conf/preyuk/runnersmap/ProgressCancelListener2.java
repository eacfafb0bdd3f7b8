package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
	final ShowProgressDialogRunnable parent;

	ProgressCancelListener2(ShowProgressDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only raises the flag. Nothing here stops the connection itself.
		parent.host.activity.cancelled = true;
	}
}
