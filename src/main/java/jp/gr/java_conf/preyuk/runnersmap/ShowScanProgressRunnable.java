/*
 * Builds and shows the scan progress dialog on the UI thread. It stores the dialog in the
 * fragment's connectProgress, where UpdateScanProgressRunnable rewrites its message every poll and
 * DismissScanProgressRunnable closes it. The positive button's ScanStopClickListener sets
 * skipScanResults to 0 and cancels the dialog. Cancelling runs ScanCancelListener, which sets
 * bleTaskCancelled and ends BleScanTask's polling. BleScanTask shows results unless
 * skipScanResults is 1.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

class ShowScanProgressRunnable
implements Runnable
{
    /**
     * コンストラクタ
     *
     * @param task 参照元のタスク
     */
    ShowScanProgressRunnable(BleScanTask task)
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
        // This replaces whatever connectProgress held. The GATT progress dialog uses the same
        // field.
        task.fragment.connectProgress = new ProgressDialog(activity);
        task.fragment.connectProgress.setTitle(
                PreferenceScreenSampleActivity
                        .getStringResource(R.string.t003_str02));
        // The first line is bleDialogMessage, which BleScanTask sets before posting this runnable.
        task.fragment.connectProgress
                .setMessage(task.fragment.bleDialogMessage);
        task.fragment.connectProgress.setIndeterminate(false);
        task.fragment.connectProgress.setProgressStyle(
                ProgressDialog.STYLE_SPINNER);
        task.fragment.connectProgress.setMax(100);
        task.fragment.connectProgress.incrementProgressBy(0);
        // Back and outside touches cannot cancel the dialog, so scanning stops early only through
        // the buttons.
        task.fragment.connectProgress.setCancelable(false);
        task.fragment.connectProgress
                .setOnCancelListener(new ScanCancelListener(this));
        task.fragment.connectProgress.setButton(
                DialogInterface.BUTTON_POSITIVE,
                PreferenceScreenSampleActivity
                        .getStringResource(R.string.t003_str03),
                new ScanStopClickListener(this));
        task.fragment.connectProgress.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                PreferenceScreenSampleActivity
                        .getStringResource(R.string.t003_str04),
                new ScanSkipResultsClickListener(this));
        task.fragment.connectProgress.show();
    }

    /** 参照元のタスク */
    final BleScanTask task;
}
