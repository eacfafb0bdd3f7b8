package jp.gr.java_conf.preyuk.runnersmap;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ShowProgressDialogRunnable implements Runnable {
	final ActivityHost host;

	ShowProgressDialogRunnable(ActivityHost outer) {
		host = outer;
	}

	@Override
	public void run() {
		TrapActivity activity = host.activity;
		// Each run replaces progressDialog. The dismiss and update runnables act on whichever
		// dialog is stored last.
		host.activity.progressDialog = new ProgressDialog(activity);
		host.activity.progressDialog.setTitle(TrapActivity.getResourceString(R.string.dlg0030_title)); // ダイアログタイトル文字列リソース
		// Starts from baseMessage. The update runnables rewrite this text later.
		host.activity.progressDialog.setMessage(host.activity.baseMessage); // ダイアログに表示するメッセージ文字列
		host.activity.progressDialog.setIndeterminate(false);
		host.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // スタイルをスピナーに設定
		host.activity.progressDialog.setMax(100); // バーの最大値を100
		host.activity.progressDialog.incrementProgressBy(0); // バーを指定量で進捗
		// Back key and outside taps cannot close it, so the negative button is the only way to
		// cancel.
		host.activity.progressDialog.setCancelable(false); // ダイアログをキャンセルするか否か
		host.activity.progressDialog.setOnCancelListener(new ProgressCancelListener2(this));
		host.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				TrapActivity.getResourceString(R.string.dlg0030_button_negative),
				new ProgressNegativeClickListener(this));
		host.activity.progressDialog.show();
	}
}
