/*
 * Asks the billing service, API version 3, for this package's in-app purchases. It logs the
 * response and passes a nonempty list of owned SKUs to handlePurchases. It sets billingState to 2
 * when the response code is 0. A RemoteException is printed and leaves billingState unchanged.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

class QueryPurchasesRunnable implements Runnable {
	final BillingConnection holder;

	QueryPurchasesRunnable(BillingConnection outer) {
		holder = outer;
	}
	@Override
	public void run() {
		try {
			ServiceHelper.check(holder.owner.helper);
			// A null continuation token asks the service for the first page of purchases.
			Bundle ownedItems = holder.owner.billingService.getPurchases(3, holder.owner.context.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			ResourceLookup.access$2900(holder.owner, "サービスコネクション接続時getPurchases()のresponse:" + response);
			// A response code of 0 means success in the billing API; any other code skips both the
			// purchase handling and the state change.
			if (response == 0) {
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ResourceLookup.access$2900(holder.owner, "購入済み商品リストは下記の通りです ownedSkus.size()=" + ownedSkus.size());
				// With an empty list handlePurchases is not called, but billingState still becomes
				// 2 below.
				if (ownedSkus.size() != 0) {
					for (Iterator<String> localIterator = ownedSkus.iterator(); localIterator.hasNext();) {
						ResourceLookup.access$2900(holder.owner, "" + localIterator.next());
					}
					holder.owner.handlePurchases(ownedSkus);
				}
				holder.owner.billingState = 2;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
