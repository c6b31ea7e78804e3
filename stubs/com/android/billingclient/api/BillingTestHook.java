// Test hook of the Play Billing stand-in: the store's owned purchases and the outcome of the next
// purchase flow. Nothing is owned and every flow is cancelled unless a test calls this class.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BillingTestHook {

    /** Price every listed SKU shows. */
    public static final String PRICE = "$9.99";
    public static final long PRICE_MICROS = 9990000L;

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean completeNextFlow;
    private static int orderCount;

    private BillingTestHook() {
    }

    /** Adds an owned, not yet acknowledged subscription to the store and returns it. */
    public static synchronized Purchase addPurchase(String sku) {
        orderCount++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-" + orderCount);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseToken", "token-" + orderCount);
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("autoRenewing", true);
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), "");
            owned.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next purchase flow completes: its SKU is bought (replacing the old SKU of an upgrade). */
    public static synchronized void completeNextPurchaseFlow() {
        completeNextFlow = true;
    }

    /** Empties the store and lets flows end cancelled again. */
    public static synchronized void reset() {
        owned.clear();
        completeNextFlow = false;
    }

    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    static SkuDetails skuDetails(String sku, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("price", PRICE);
            json.put("price_amount_micros", PRICE_MICROS);
            json.put("price_currency_code", "USD");
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns the bought purchase when a test asked for the flow to complete, else null. */
    static synchronized Purchase finishFlow(BillingFlowParams params) {
        if (!completeNextFlow) {
            return null;
        }
        completeNextFlow = false;
        String oldToken = params.getOldSkuPurchaseToken();
        if (oldToken != null) {
            for (int i = owned.size() - 1; i >= 0; i--) {
                if (oldToken.equals(owned.get(i).getPurchaseToken())) {
                    owned.remove(i);
                }
            }
        }
        return addPurchase(params.getSkuDetails().getSku());
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < owned.size(); i++) {
            Purchase purchase = owned.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson());
                    json.put("acknowledged", true);
                    owned.set(i, new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }
}
