/*
 * Handles the help button of the retry dialog: it logs a page-open event and opens the BLE help
 * page in whichever app handles a view intent for web links.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class HelpLinkClickListener implements DialogInterface.OnClickListener {
	final ShowRetryDialogRunnable parent;

	HelpLinkClickListener(ShowRetryDialogRunnable outer) {
		parent = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TrapActivity.logEvent("PAGEOPEN_atBLE_Retry");
		Uri uri = Uri.parse("http://app-help.example/runnersmap_ble_help.html");
		// ACTION_VIEW lets the system pick an app that can display the link.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		parent.connector.activity.startActivity(intent);
	}
}
