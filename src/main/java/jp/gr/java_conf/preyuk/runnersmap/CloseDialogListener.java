/*
 * Empty button handler; a press relies only on the dialog's default dismissal.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;

//
// ダイアログを閉じるだけのリスナー
//
class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
