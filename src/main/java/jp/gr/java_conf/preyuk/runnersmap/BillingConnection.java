/*
 * Binds to the in-app billing service. On connect, it stores the service interface in the owner's
 * billingService and starts a QueryPurchasesRunnable thread. On disconnect, it sets billingService
 * back to null.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

//
// 課金サービスとの接続。接続したら購入済み商品を問い合わせる
//
class BillingConnection implements ServiceConnection {
    final ResourceLookup owner;

    BillingConnection(ResourceLookup owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.billingService = IInAppBillingService.Stub.asInterface(service);
        // billingService is assigned before the thread starts, so the new thread already sees it.
        new Thread(new QueryPurchasesRunnable(this)).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.billingService = null;
    }
}
