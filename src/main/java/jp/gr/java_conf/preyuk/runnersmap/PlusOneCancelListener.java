/*
 * Cancel-button handler for the plus-one dialog; its only effect is logging a
 * "PlusOneDialog_Cancel" event through TrapActivity.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/*
PlusOneボタンDialogのONClickListener
*/
class PlusOneCancelListener implements DialogInterface.OnClickListener {
	final PlusOneDialogListener owner;

	PlusOneCancelListener( PlusOneDialogListener aOwner ){
		owner = aOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TrapActivity.logEvent( "PlusOneDialog_Cancel" );
	}
	
}
