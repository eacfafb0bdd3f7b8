/*
 * Negative-button handler for the elevation conversion confirm dialog; it does nothing, so
 * declining leaves the run data as it was.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/*
高度情報の事前処理OnClickListener
 */
class ElevationConvertCancelListener implements DialogInterface.OnClickListener {
	final ElevationConvertClickListener owner;

	ElevationConvertCancelListener( ElevationConvertClickListener aOwner ){
		owner = aOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
