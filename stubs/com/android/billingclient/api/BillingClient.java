// Stand-in for Play Billing's BillingClient: connects at once, answers unpaid (no purchase unless a
// test adds one through BillingTestHook), and ends every purchase flow "cancelled" unless a test
// has asked BillingTestHook to complete it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once without the Play Store: startConnection reports OK with no service behind it,
 * every queried SKU gets a fixed-price SkuDetails from BillingTestHook, launchBillingFlow shows no
 * screen and posts a cancelled result unless BillingTestHook completes the flow, and
 * acknowledgement and owned purchases (subscriptions only) come from BillingTestHook. Builder
 * ignores its context and enablePendingPurchases, and build() accepts a missing listener, where
 * Play Billing's build() throws.
 */
public class BillingClient {

    public interface SkuType {
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            postSkuDetails(listener, result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> detailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            detailsList.add(BillingTestHook.skuDetails(sku, params.getSkuType()));
        }
        postSkuDetails(listener, result(BillingResponseCode.OK), detailsList);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (params.getSkuDetails() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        final BillingResult flowResult;
        final List<Purchase> purchases;
        Purchase purchase = BillingTestHook.finishFlow(params);
        if (purchase != null) {
            flowResult = result(BillingResponseCode.OK);
            purchases = new ArrayList<>();
            purchases.add(purchase);
        } else {
            flowResult = result(BillingResponseCode.USER_CANCELED);
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        final BillingResult ackResult;
        if (!ready) {
            ackResult = result(BillingResponseCode.SERVICE_DISCONNECTED);
        } else if (BillingTestHook.acknowledge(params.getPurchaseToken())) {
            ackResult = result(BillingResponseCode.OK);
        } else {
            ackResult = result(BillingResponseCode.ITEM_NOT_OWNED);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(ackResult);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> owned = SkuType.SUBS.equals(skuType) ? BillingTestHook.ownedPurchases() : new ArrayList<Purchase>();
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), owned);
    }

    private void postSkuDetails(final SkuDetailsResponseListener listener, final BillingResult detailsResult,
                                final List<SkuDetails> detailsList) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(detailsResult, detailsList);
            }
        });
    }

    static BillingResult result(int code) {
        return new BillingResult(code);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
