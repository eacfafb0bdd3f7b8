/*
 * Negative-button handler for the display-settings confirm dialog; clicking it does nothing beyond
 * the dialog closing.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/*
画面表示設定確認ダイアログのOnClickListener
 */
class DisplaySettingsCancelListener implements DialogInterface.OnClickListener {
	final DisplaySettingsDialogListener owner;

	DisplaySettingsCancelListener( DisplaySettingsDialogListener aOwner ){
		owner = aOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
