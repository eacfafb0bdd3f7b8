package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/*
高度情報の処理確認ダイアログのOnClickListener
 */
class OnlineElevationCancelListener implements DialogInterface.OnClickListener {
	final OnlineElevationDialogListener owner;

	OnlineElevationCancelListener( OnlineElevationDialogListener aOwner ){
		owner = aOwner;
	}
	
	/**
	 * Leaves the stored setting unchanged; the dialog only closes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
