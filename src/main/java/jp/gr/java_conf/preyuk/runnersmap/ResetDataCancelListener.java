/*
 * Negative-button handler for the data reset dialog; it does nothing, so no stored setting changes
 * when the user declines.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/*
 * データ初期化ダイアログのOnClickListener
 */
class ResetDataCancelListener implements DialogInterface.OnClickListener {
	final ResetDataDialogListener owner;
	
	ResetDataCancelListener( ResetDataDialogListener aOwner ){
		owner = aOwner;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 処理を取り消す
	}
}
