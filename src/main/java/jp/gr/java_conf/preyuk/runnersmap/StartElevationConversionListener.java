package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/*
高度情報の事前処理OnClickListener
 */
class StartElevationConversionListener implements DialogInterface.OnClickListener {
	final ElevationConvertClickListener owner;

	StartElevationConversionListener( ElevationConvertClickListener aOwner ){
		owner = aOwner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TrapActivity.logEvent( "Conv_Elevation_start" );
		// Starts the fragment's altitudeConversionTask on a new thread on each click, keeping that work off
		// the UI thread.
		new Thread( owner.owner.altitudeConversionTask ).start();
	}
}
