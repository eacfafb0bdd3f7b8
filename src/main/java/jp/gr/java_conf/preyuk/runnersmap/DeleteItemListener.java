/*
 * Deletes the saved file named by activity.dialogMessage when the dialog button is tapped, and
 * reports the outcome with a short toast that ends in that file name.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.DialogInterface;
import android.widget.Toast;

// ファイル削除
class DeleteItemListener implements DialogInterface.OnClickListener {

    final TrapActivity activity;

    DeleteItemListener(TrapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // Any exception from the delete is caught here and logged with its stack trace, and the
        // failure toast is shown instead.
        try {
            RunnerUtils.deleteSavedFile(activity, activity.dialogMessage, 0);

            // ファイル削除完了
            Toast.makeText(activity, TrapActivity.getResourceString(R.string.dlg0038_mes) + activity.dialogMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            TrapActivity.logDebug("エラー：削除に失敗しました" + e.getMessage());
            e.printStackTrace();

            // ファイル削除失敗
            Toast.makeText(activity, TrapActivity.getResourceString(R.string.dlg0039_mes) + activity.dialogMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
