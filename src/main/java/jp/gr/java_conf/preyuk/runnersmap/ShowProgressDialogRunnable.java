/*
 * Builds and shows the spinner dialog for a BLE connection attempt and stores it on the activity.
 * The dots and message runnables update that same dialog, and DismissProgressRunnable and
 * ShowWaitAlertRunnable close it. Its only way out is the negative button, which cancels it and so
 * sets the cancelled flag.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ShowProgressDialogRunnable implements Runnable {
	final BleConnectRunnable connector;

	ShowProgressDialogRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		// Stored on the activity rather than kept locally, because the other runnables reach the
		// dialog only through this field.
		connector.activity.progressDialog = new ProgressDialog(connector.activity);
		connector.activity.progressDialog.setTitle(TrapActivity.getResourceString(R.string.dlg0030_title)); // ダイアログタイトル文字列リソース
		connector.activity.progressDialog.setMessage(connector.activity.baseMessage); // ダイアログに表示するメッセージ文字列
		connector.activity.progressDialog.setIndeterminate(false);
		connector.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // スタイルをスピナーに設定
		connector.activity.progressDialog.setMax(100); // バーの最大値を100
		connector.activity.progressDialog.incrementProgressBy(0); // バーを指定量で進捗
		// With cancelling disabled, the back key and outside taps do nothing; only the negative
		// button's cancel() fires the listener set below.
		connector.activity.progressDialog.setCancelable(false); // ダイアログをキャンセルするか否か
		connector.activity.progressDialog.setOnCancelListener(new ConnectProgressCancelListener(this));
		connector.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				TrapActivity.getResourceString(R.string.dlg0030_button_negative),
				new ProgressNegativeClickListener(this));
		connector.activity.progressDialog.show();
	}
}
