/*
 * Positive-button handler that opens the system display settings by starting an
 * ACTION_DISPLAY_SETTINGS intent. It launches from the fragment's activity, reached through the
 * owning dialog listener.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/*
画面表示設定確認ダイアログのOnClickListener
 */
class OpenDisplaySettingsListener implements DialogInterface.OnClickListener {
	final DisplaySettingsDialogListener owner;

	OpenDisplaySettingsListener( DisplaySettingsDialogListener aOwner ){
		owner = aOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_DISPLAY_SETTINGS);
		owner.owner.getActivity().startActivity(intent);
	}
}
