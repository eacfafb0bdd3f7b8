/*
 * Starts a purchase when the confirm button is pressed by passing SettingsFragment.purchaseItem to
 * TrapActivity.bleManager.startPurchase. A null return means the start succeeded, and that is only
 * logged. Any other return is an error text: it is appended to a fixed prefix string and shown in
 * a scrolling dialog whose single button does nothing beyond closing the dialog.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
    * 購入開始を行う
    */
class PurchaseStartListener implements
        DialogInterface.OnClickListener {
    final PurchaseButtonClickListener holder;
    final Context context;

    PurchaseStartListener(PurchaseButtonClickListener holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // The holder's fragment supplies the activity the purchase is started from.
        String errorMes = TrapActivity.bleManager.startPurchase(holder.fragment.getActivity(), SettingsFragment.purchaseItem);

        if (errorMes == null) {
            // エラーがない場合はログのみ
            PreferenceScreenSampleActivity.logDebug("購入開始成功");
        } else {
            PreferenceScreenSampleActivity.logDebug("購入開始失敗");
            // エラーがある場合はエラーメッセージを表示する
            AlertDialog.Builder dialog2 = new AlertDialog.Builder(context);
            // The error text follows the prefix with no separator: a prefix "Error: " and a return
            // of "busy" display as "Error: busy".
            String message = PreferenceScreenSampleActivity.getStringResource(R.string.shop_mes004)+errorMes;
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(message);
            // The ScrollView wrapper lets a long error message scroll instead of being cut off.
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(textView);
            dialog2.setView(scrollView);

            dialog2.setPositiveButton(PreferenceScreenSampleActivity.getStringResource(R.string.shop_mes005), new PurchaseErrorOkListener(this
            ));
            dialog2.create().show();
        }
    }
}
