package jp.gr.java_conf.preyuk.runnersmap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;

//
// アプリ内課金のヘルパー
//
class ResourceLookup {
    /** 購入フローのリクエストコード */
    static final int PURCHASE_REQUEST_CODE = 1001;

    /** 販売する商品（カタログの先頭） */
    ServiceHelper helper = ServiceHelper.items[0];
    IInAppBillingService billingService;
    final Context context;
    /** 2:購入済み商品の問い合わせ完了 */
    int billingState = 0;

    /**
     * 課金サービスに接続する。接続すると購入済み商品の問い合わせが始まる。
     */
    ResourceLookup(Context context) {
        this.context = context;
        // ストアの課金サービスの代わりに代替サービスへ接続する
        new BillingConnection(this).onServiceConnected(null, BillingServiceStandIn.connect().asBinder());
    }

    private void log(String msg) {
        Logger.log("Billing", msg);
    }

    static void access$2900(ResourceLookup owner, String msg) {
        owner.log(msg);
    }

    /** ストアから購入済みと返された商品に購入済みフラグを立てる */
    void handlePurchases(ArrayList<String> owned) {
        for (String itemId : owned) {
            int index = ServiceHelper.findIndex(itemId);
            if (index >= 0) {
                ServiceHelper.items[index].bought = true;
            }
        }
    }

    /**
     * 購入フローを開始する。開始できたらnull、できなければエラー文を返す。
     */
    String startPurchase(Activity activity, String itemId) {
        log("購入を開始します itemId=" + itemId);
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(), itemId, "inapp", "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            log("getBuyIntent()のresponse:" + response);
            if (response != 0) {
                return "RESPONSE_CODE=" + response;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
            return null;
        } catch (Exception e) {
            return "" + e;
        }
    }

    /**
     * 購入フローの結果を処理する。購入が完了したときだけtrueを返す。
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE || data == null) {
            return false;
        }
        int response = data.getIntExtra("RESPONSE_CODE", -1);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        log("購入結果 resultCode=" + resultCode + " response=" + response + " purchaseData=" + purchaseData);
        if (resultCode != Activity.RESULT_OK || response != 0 || purchaseData == null) {
            return false;
        }
        try {
            ArrayList<String> owned = new ArrayList<String>();
            owned.add(new JSONObject(purchaseData).getString("productId"));
            handlePurchases(owned);
            return true;
        } catch (Exception e) {
            log("購入データの解析に失敗しました e=" + e.getMessage());
            return false;
        }
    }
}
