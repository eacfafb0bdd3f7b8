package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

class StatsButtonListener implements DialogInterface.OnClickListener {
	final StatsProgressDialogTask owner;
	StatsButtonListener(StatsProgressDialogTask owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() is used so the OnCancelListener raises progressCancelled.
		dialog.cancel();
	}
}
