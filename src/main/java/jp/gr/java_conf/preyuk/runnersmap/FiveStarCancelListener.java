/*
 * Negative-button handler for the rating prompt; its only effect is logging a "5Star_Cancel" event
 * through TrapActivity.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

/*
5つ星マーク ダイアログのOnClickListener
 */
class FiveStarCancelListener implements DialogInterface.OnClickListener {
  final FiveStarDialogListener owner;

  FiveStarCancelListener(final FiveStarDialogListener aOwner) {
    owner = aOwner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    TrapActivity.logEvent("5Star_Cancel");
  }
}
