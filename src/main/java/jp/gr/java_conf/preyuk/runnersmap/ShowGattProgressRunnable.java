/*
 * Builds and shows the GATT connection progress dialog on the UI thread. It stores the dialog in
 * the fragment's connectProgress, where UpdateGattProgressRunnable rewrites its message and
 * DismissGattProgressRunnable closes it. The only button calls cancel, which runs
 * GattCancelListener and sets bleTaskCancelled to end GattConnectTask's loop.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

class ShowGattProgressRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    ShowGattProgressRunnable(GattConnectTask task)
    {
        // 参照元オブジェクトを保持
        this.task = task;
    }

    /** 実行処理 */
    @Override
    public void run()
    {
        // プログレスバーの表示
        Activity activity = task.fragment.getActivity();
        // This replaces whatever connectProgress held. The scan and GATT progress dialogs share
        // this field.
        task.fragment.connectProgress = new ProgressDialog(activity);
        task.fragment.connectProgress.setTitle(
                PreferenceScreenSampleActivity
                        .getStringResource(R.string.t005_str02));
        // The first text is bleDialogMessage, which GattConnectTask sets before posting this
        // runnable.
        task.fragment.connectProgress
                .setMessage(task.fragment.bleDialogMessage);
        task.fragment.connectProgress.setIndeterminate(false);
        task.fragment.connectProgress.setProgressStyle(
                ProgressDialog.STYLE_SPINNER);
        task.fragment.connectProgress.setMax(100);
        task.fragment.connectProgress.incrementProgressBy(0);
        // Not cancelable, so back and outside touches do nothing. The button is the only way to
        // cancel.
        task.fragment.connectProgress.setCancelable(false);
        task.fragment.connectProgress
                .setOnCancelListener(new GattCancelListener(this));
        task.fragment.connectProgress.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                PreferenceScreenSampleActivity
                        .getStringResource(R.string.t005_str03),
                new GattDialogCancelListener(this));
        task.fragment.connectProgress.show();
    }

    /** 参照元タスク */
    final GattConnectTask task;
}
