package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's billing service, the store that a phone binds the billing library
 * to; the start and the tests bind it under Robolectric. It answers unpaid: it owns nothing and
 * refuses every purchase. Only a test's own call to reportSubscription makes it own one.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;

    final ArrayList<String> subscriptions = new ArrayList<>();
    /** The products that the app asked to buy, in order. */
    public final ArrayList<String> asked = new ArrayList<>();

    public void reportSubscription(String productId) {
        subscriptions.add(productId);
    }

    static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        asked.add(sku);
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        if (type.equals("subs")) {
            for (String productId : subscriptions) {
                items.add(productId);
                data.add("{\"productId\":\"" + productId + "\",\"purchaseState\":0}");
                // Signatures are empty and the data holds only productId and purchaseState, where
                // the Play store signs data that also carries the purchase token and order id.
                signatures.add("");
            }
        }
        Bundle bundle = answer(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        // The old SKUs here, and the extra params below, are ignored; each request is recorded and
        // refused like a plain getBuyIntent.
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }
}
