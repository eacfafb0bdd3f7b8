package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

class ShowWaitAlertRunnable implements Runnable {
	final ActivityHost host;

	ShowWaitAlertRunnable(ActivityHost outer) {
		host = outer;
	}

	@Override
	public void run() {
		// The progress dialog is closed first, and the wait alert takes its place.
		host.activity.progressDialog.dismiss();
		//待ち時間中のアラートを表示する
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(host.activity);
		TextView textView = new TextView(host.activity);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
		textView.setText(host.activity.baseMessage);
		// Kept so CountdownUpdateRunnable can rewrite the text while the alert is shown.
		host.activity.messageView = textView;
		ScrollView scrollView = new ScrollView(host.activity);
		scrollView.addView(textView);
		alertDialog.setView(scrollView);
		// Stored so DismissAlertRunnable can close it. There are no buttons.
		host.activity.alertDialog = alertDialog.create();
		host.activity.alertDialog.show();
	}
}
