/*
 * Replaces the progress dialog with a button-less alert that shows baseMessage. It stores the
 * alert's TextView in messageView, where CountdownUpdateRunnable rewrites it, and the alert in
 * alertDialog, which DismissAlertRunnable closes.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

class ShowWaitAlertRunnable implements Runnable {
	final BleConnectRunnable connector;

	ShowWaitAlertRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		// The progress dialog is closed first, so it cannot stay visible behind the wait alert.
		connector.activity.progressDialog.dismiss();
		//待ち時間中のアラートを表示する
		AlertDialog.Builder builder = new AlertDialog.Builder(connector.activity);
		TextView textView = new TextView(connector.activity);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
		textView.setText(connector.activity.baseMessage);
		// Later updates can reach this TextView only through the messageView field.
		connector.activity.messageView = textView;
		ScrollView scrollView = new ScrollView(connector.activity);
		scrollView.addView(textView);
		builder.setView(scrollView);
		connector.activity.alertDialog = builder.create();
		connector.activity.alertDialog.show();
	}
}
