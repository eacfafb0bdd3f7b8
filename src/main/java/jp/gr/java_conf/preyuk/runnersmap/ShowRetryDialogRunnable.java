/*
 * Shows one of two dialogs after a failed BLE connection, chosen by whether errorCount is odd. The
 * odd case resets BLE and offers help, retry or ignore. The even case shows the current status
 * message and offers retry with a reset, starting without sensors, or cancelling with a reset.
 * Each button's listener keeps this runnable so it can reach the activity through connector.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

class ShowRetryDialogRunnable implements Runnable {
	final BleConnectRunnable connector;

	ShowRetryDialogRunnable(BleConnectRunnable outer) {
		connector = outer;
	}

	@Override
	public void run() {
		// Starting from 0, the confirmation dialog appears first; its retry makes errorCount 1, so
		// the next failure shows the help dialog, whose retry makes it 2 and brings the
		// confirmation back.
		if (connector.activity.errorCount % 2 == 1) {
			//ヘルプURL
			BleCompat.resetBle(); //BLE実装を初期化
			AlertDialog.Builder builder = new AlertDialog.Builder(connector.activity);
			String message = TrapActivity.getResourceString(R.string.dlg0032_mes);
			// The message sits in a centered white TextView inside a ScrollView so a long text can
			// scroll within the dialog.
			TextView textView = new TextView(connector.activity);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			textView.setText(message);
			ScrollView scrollView = new ScrollView(connector.activity);
			scrollView.addView(textView);
			builder.setView(scrollView);
			builder.setPositiveButton(TrapActivity.getResourceString(R.string.dlg0032_button_positive), new HelpLinkClickListener(this));
			builder.setNeutralButton(TrapActivity.getResourceString(R.string.dlg0032_button_neutral), new RetryClickListener(this));
			builder.setNegativeButton(TrapActivity.getResourceString(R.string.dlg0032_button_negative), new IgnoreClickListener(this));
			builder.create().show();
		} else {
			// 再接続確認
			AlertDialog.Builder builder = new AlertDialog.Builder(connector.activity);
			// The confirmation text is appended to baseMessage, so it follows the last status that
			// UpdateProgressMessageRunnable set.
			String message = connector.activity.baseMessage + TrapActivity.getResourceString(R.string.dlg0033_mes);
			TextView textView = new TextView(connector.activity);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			textView.setText(message);
			ScrollView scrollView = new ScrollView(connector.activity);
			scrollView.addView(textView);
			builder.setView(scrollView);
			builder.setPositiveButton(TrapActivity.getResourceString(R.string.dlg0033_button_positive), new ConfirmRetryClickListener(this));
			builder.setNeutralButton(TrapActivity.getResourceString(R.string.dlg0033_button_neutral), new StartWithoutSensorsClickListener(this));
			builder.setNegativeButton(TrapActivity.getResourceString(R.string.dlg0033_button_negative), new CancelReconnectClickListener(this));
			builder.create().show();
		}
	}
}
