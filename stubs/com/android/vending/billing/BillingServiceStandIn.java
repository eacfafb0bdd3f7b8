// Stand-in for the app store's in-app billing service (the store can't be had here); obtain it with connect().
// It always answers unpaid: getPurchases lists the SKUs in ownedItems, which is empty, and getBuyIntent answers
// RESPONSE_CODE 3 (billing unavailable), so no purchase completes. ownedItems is the test hook: only a test in
// src/test may add SKUs to it (to stand for paid) and must clear it afterwards; no other code writes it.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    public static final ArrayList<String> ownedItems = new ArrayList<String>();

    public static IInAppBillingService connect() {
        return new BillingServiceStandIn();
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 3);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedItems));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return result;
    }
}
