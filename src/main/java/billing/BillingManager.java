/*
 * Runs the app's Google Play subscription billing as a lazily created singleton: start builds the
 * client and connects, and when setup succeeds the manager fetches details for the four
 * subscription SKUs and queries owned subscriptions. Query results and live purchase updates both
 * flow into handlePurchases, which updates the in-memory lists, writes the VIP, ad and per-SKU
 * token flags to AppConfig, acknowledges new purchases and sends analytics. Registered
 * BillingListeners are told about SKU details and purchase changes. start must run before the
 * connect, launch and query methods, because they dereference billingClient without a null check.
 */
package billing;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.free.vpn.tunnel.secure.R;

import app.vpn.base.AppLog;
import app.base2.debug.DebugFlags;
import app.base2.analytics.Analytics;
import app.base2.util.AppContext;
import app.base2.util.TimeUtils;
import app.base2.AppConfig;
import app.report.AdReporter;
import app.server.manager.ServerManager;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener,
        SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * Each callback receives the manager's own collections rather than copies, so later clears and
     * refills show through to whatever the listener kept.
     */
    public interface BillingListener {
        void onSkuDetails(List<SkuDetails> list);
        void onPurchases(List<Purchase> list);
        void onPurchaseMap(Map<String, Purchase> map);
    }
    /**
     * Created once by start and null until then.
     */
    public BillingClient billingClient;
    public final List<SkuDetails> skuDetailsList = new ArrayList<>();
    public final List<Purchase> purchases = new ArrayList<>();
    /**
     * Keyed by SKU (see handlePurchases) and filled only with purchases this manager acknowledged
     * itself; cleared on every handlePurchases call and on an empty query result.
     */
    public final Map<String, Purchase> purchasesByToken = new HashMap<>();
    /**
     * Public list; callers add listeners directly, and every notify method calls them in list
     * order on the calling thread.
     */
    public final List<BillingListener> listeners = new ArrayList<>();
    public static BillingManager instance;
    public int retryCount = 0;
    public Application application;
    /**
     * Only read here, as the last argument passed to every IAP report.
     */
    public String billingFlowPackage;

    public BillingManager() {
        application = AppContext.getApplication();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the first check from each building an instance.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        AppLog.debug("bm billing manager onCreated");
        // The client is built once, with pending purchases enabled and this object as the purchase
        // listener, so calling start again only reconnects.
        if (billingClient == null) {
            Application application = this.application;
            if (application == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingClient = BillingClient.newBuilder(application).enablePendingPurchases().setListener(this).build();
        }
        retryCount = 0;
        startConnection();
    }

    // Binds the billing client to the Play Store billing service.
    public final void startConnection() {
        // Skipping a ready client avoids a second connection attempt; the setup result arrives in
        // onBillingSetupFinished.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    /////////////////////////////////////PURCHASE////////////////////////////////
    public boolean launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        if (skuDetails != null) {
            BillingFlowParams.Builder billingBuilder = BillingFlowParams.newBuilder();
            billingBuilder.setSkuDetails(skuDetails);
            BillingFlowParams billingParams = billingBuilder.build();
            BillingResult response = billingClient.launchBillingFlow(activity, billingParams);
            AppLog.debug("bm launch billing response code = " + response.getResponseCode(), new Object[1]);
        }
        return true;
    }

    /**
     * Replaces the subscription held in purchase with the one in skuDetails, crediting unused time
     * immediately; purchase must be non-null whenever skuDetails is, since its SKU and token are
     * read first.
     */
    public void launchUpgradeFlow(Activity activity, Purchase purchase, SkuDetails skuDetails) {
        if (skuDetails != null) {
            BillingFlowParams.Builder billingBuilder = BillingFlowParams.newBuilder();

            String oldSku = purchase.getSku();
            String purchaseToken = purchase.getPurchaseToken();
            billingBuilder.setOldSku(oldSku, purchaseToken);
            billingBuilder.setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION);

            billingBuilder.setSkuDetails(skuDetails);
            BillingFlowParams billingParams = billingBuilder.build();
            BillingResult response = billingClient.launchBillingFlow(activity, billingParams);
            AppLog.debug("bm launch billing response code = " + response.getResponseCode());
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult response) {
        // 0 is BillingResponseCode.OK; any other code is ignored with no retry.
        if (response.getResponseCode() == 0) {
            AppLog.debug("bm ack subs success...");
        }
    }

    /**
     * True if any purchase is held in memory, in any state, or if AppConfig still holds a
     * non-empty token under any subscription SKU, so a status saved by an earlier handlePurchases
     * counts before the first query finishes.
     */
    public boolean hasSubscription() {
        if (purchases.size() > 0) {
            return true;
        }
        for (int i = 0; i < SubscriptionSkus.skus.length; i++) {
            String sku = SubscriptionSkus.skus[i];
            if (!TextUtils.isEmpty(AppConfig.getString(sku))) {
                return true;
            }
        }
        return false;
    }

    public Purchase getFirstPurchase() {
        if (!purchases.isEmpty()) {
            return purchases.get(0);
        }
        return null;
    }

    /**
     * 检查 订阅商品 的可用性
     */
    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // A non-OK setup result is dropped with no reconnect, leaving the SKU list and purchases
        // as they were.
        if (result.getResponseCode() == 0) {
            if (!billingClient.isReady()) {
                AppLog.debug("bm billing client not ready...");
            } else {
                List mSkuList = Arrays.asList(SubscriptionSkus.skus);
                ArrayList<String> skuList = new ArrayList<>(mSkuList);
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList)
                        .setType(BillingClient.SkuType.SUBS).build();
                billingClient.querySkuDetailsAsync(params, this);
            }
            // Runs even when the client reported not ready; queryPurchases repeats that check and
            // returns early.
            queryPurchases(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs; reconnecting needs start or startConnection to be called again.
        AppLog.debug("bm billing service disconnected");
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> detailsList) {
        // On failure the previous list is kept and listeners are not called; on success with a
        // null or empty list, listeners receive an empty list.
        if (result.getResponseCode() == 0) {
            skuDetailsList.clear();
            if (detailsList != null && !detailsList.isEmpty()) {
                skuDetailsList.addAll(detailsList);
            }
            for (BillingListener listener : listeners) {
                listener.onSkuDetails(skuDetailsList);
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // 1 is USER_CANCELED and shows a cancel toast; 0 is OK. Any other code, or OK with a null
        // list, is ignored.
        if (responseCode == 1) {
            AppUtils.showToast(AppContext.getApplication(), R.string.str_pay_cancel);
            return;
        }
        if (responseCode == 0 && purchases != null) {
            handlePurchases(purchases);
            return;
        }
    }

    /**
     * Replaces the in-memory state with this batch. Example: a batch holding one
     * already-acknowledged PURCHASED month01 item and one PENDING item leaves purchases with both,
     * purchasesByToken empty, is_vip true and only the month01 token stored.
     */
    public final void handlePurchases(List<Purchase> purchases) {
        this.purchases.clear();
        this.purchasesByToken.clear();

        for (Purchase purchase : purchases) {
            // State 1 is PURCHASED. All four SKU tokens are removed before this one is stored, so
            // when a batch holds several purchased items only the last one's token remains in
            // AppConfig; non-purchased items never set is_vip back to false here.
            if (purchase != null && purchase.getPurchaseState() == 1) {
                for (String sku : SubscriptionSkus.skus) {
                    AppConfig.remove(sku);
                }
                ServerManager.getInstance();
                AppConfig.putBoolean("is_vip", true);
                AppConfig.putBoolean("key_show_ads", false);
                AppConfig.putString(purchase.getSku(), purchase.getPurchaseToken());
            }

            AppLog.debug("bm purchase = " + (purchase != null ? purchase.getSku() : null) + "\npurchaseState = " + (purchase != null ? purchase.getPurchaseState() : ""));

            if (purchase != null && purchase.getPurchaseState() == 1) {
                AppLog.debug("bm ack = " + purchase.isAcknowledged() + " auto renewing = " + purchase.isAutoRenewing());
                // Only an unacknowledged purchase is acknowledged and reported, so analytics fire
                // once per purchase; Play refunds purchases that stay unacknowledged, so this runs
                // for both live updates and query results.
                if (!purchase.isAcknowledged() && billingClient.isReady()) {
                    String purchaseToken = purchase.getPurchaseToken();
                    // Ensure that purchase tokens are non-null.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken).build();
                    billingClient.acknowledgePurchase(ackParams, this);

                    // Premium SKUs are reported as paid subscriptions; the plain month01 and
                    // month12 SKUs are reported as trials (the true argument) and also store a
                    // pending trial flag, purchase time and product ID for queryPurchases to turn
                    // into a paid-start event later. Prices are fixed: 9.99 monthly, 79.99 yearly.
                    if (TextUtils.equals(purchase.getSku(), "vpn.subs.month01.premium")) {

                        DebugFlags.logEvent("start_subscription_success", purchase.getSku(), 9.99);
                        Analytics.logEvent("subs_month_premium_success", purchase.getSku(), 9.99);

                        AdReporter.reportIapPurchase(purchase.getSku(), purchase.getOrderId(), 9.99, purchase.getPurchaseTime(), purchase.getPurchaseToken(), purchase.isAutoRenewing(), false, billingFlowPackage);
                    } else if (TextUtils.equals(purchase.getSku(), "vpn.subs.month12.premium")) {

                        DebugFlags.logEvent("start_subscription_success", purchase.getSku(), 79.99);
                        Analytics.logEvent("subs_year_premium_success", purchase.getSku(), 79.99);

                        AdReporter.reportIapPurchase(purchase.getSku(), purchase.getOrderId(), 79.99, purchase.getPurchaseTime(), purchase.getPurchaseToken(), purchase.isAutoRenewing(), false, billingFlowPackage);
                    } else if (TextUtils.equals(purchase.getSku(), "vpn.subs.month01")) {

                        DebugFlags.logEvent("Start_Trial_Success", purchase.getSku(), 9.99);
                        Analytics.logEvent("subs_month_trial_success", purchase.getSku(), 9.99);

                        AdReporter.reportIapPurchase(purchase.getSku(), purchase.getOrderId(), 9.99, purchase.getPurchaseTime(), purchase.getPurchaseToken(), purchase.isAutoRenewing(), true, billingFlowPackage);

                        String productId = purchase.getSku(); //product id
                        long orderTime = purchase.getPurchaseTime();
                        AppConfig.putBoolean("key_need_report_trial_success", true);
                        AppConfig.putLong("key_purchase_time", orderTime);
                        AppConfig.putString("key_free_trial_product_id", productId);

                    } else if (TextUtils.equals(purchase.getSku(), "vpn.subs.month12")) {
                        DebugFlags.logEvent("Start_Trial_Success", purchase.getSku(), 79.99);
                        Analytics.logEvent("subs_year_trial_success", purchase.getSku(), 79.99);

                        AdReporter.reportIapPurchase(purchase.getSku(), purchase.getOrderId(), 79.99, purchase.getPurchaseTime(), purchase.getPurchaseToken(), purchase.isAutoRenewing(), true, billingFlowPackage);

                        String productId = purchase.getSku(); //product id
                        long orderTime = purchase.getPurchaseTime();
                        AppConfig.putBoolean("key_need_report_trial_success", true);
                        AppConfig.putLong("key_purchase_time", orderTime);
                        AppConfig.putString("key_free_trial_product_id", productId);
                    }

                    // Listeners get a map notification once per acknowledged purchase, inside the
                    // loop.
                    purchasesByToken.put(purchase.getSku(), purchase);
                    notifyPurchaseMapChanged();
                }
            }
        }
        // Every input item is kept, including non-purchased and null entries, and listeners are
        // told once after the loop.
        this.purchases.addAll(purchases);
        notifyPurchasesChanged();
    }

    /**
     * showResult only decides whether the success or empty toast is shown; if the client is not
     * ready the method returns without querying.
     */
    public void queryPurchases(boolean showResult) {
        if (!billingClient.isReady()) {
            AppLog.debug("bm billing client not ready...");
            return;
        }
        AppLog.debug("bm start query purchase...");

        PurchaseQueryEmitter queryEmitter = new PurchaseQueryEmitter(this);
        // The blocking query runs on the io scheduler and results are handled on the main thread,
        // so handlePurchases and the listener callbacks it triggers run there.
        Observable.create(queryEmitter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Purchase.PurchasesResult>() {
                    @Override
                    public void onNext(Purchase.PurchasesResult o) {
                        AppLog.debug("bm on next");
                        Purchase.PurchasesResult result = (Purchase.PurchasesResult) o;
                        // A non-OK result changes no state and shows no toast.
                        if (result.getBillingResult().getResponseCode() == 0) {// success
                            List<Purchase> purchaseList = result.getPurchasesList();
                            if (purchaseList != null && !purchaseList.isEmpty()) {
                                handlePurchases(purchaseList);

                                // Turns a stored trial into a paid-start event once enough time
                                // has passed. Example: with a month01 trial stored, a query when
                                // the span since the purchase time in 86400000 ms units (one day)
                                // is 3 does nothing; at 4 or more the flag and stored values are
                                // cleared and start_subscription_success is logged once with 9.99.
                                if (AppConfig.getBoolean("key_need_report_trial_success")) {
                                    long orderTime = AppConfig.getLong("key_purchase_time");
                                    String productId = AppConfig.getString("key_free_trial_product_id");
                                    // 0 and -1 are treated as no stored purchase time.
                                    if (orderTime != 0 && orderTime != -1 && !TextUtils.isEmpty(productId)) {
                                        AppLog.debug("bm appsflyer time after free trial mins = " + TimeUtils.getTimeSpan(orderTime, 60000));
                                        long minus = TimeUtils.getTimeSpan(orderTime, 86400000) ;
                                        if (minus >= 4) {
                                            AppConfig.putBoolean("key_need_report_trial_success", false);
                                            AppConfig.remove("key_purchase_time");
                                            AppConfig.remove("key_free_trial_product_id");

                                            if (TextUtils.equals(productId, "vpn.subs.month01")) {
                                                DebugFlags.logEvent("start_subscription_success", productId, 9.99);
                                                Analytics.logEvent("start_subscription_success", productId, 9.99);
                                            } else if (TextUtils.equals(productId, "vpn.subs.month12")) {
                                                DebugFlags.logEvent("start_subscription_success", productId, 79.99);
                                                Analytics.logEvent("start_subscription_success", productId, 79.99);
                                            }
                                        }
                                    }
                                }

                                if (showResult) {
                                    AppUtils.showToast(AppContext.getApplication(),R.string.str_pay_query_success);
                                }
                                return;
                            } else {
                                // An OK result with no purchases means no active subscription:
                                // clear memory, turn VIP off, re-enable ads and drop every stored
                                // SKU token.
                                purchases.clear();
                                purchasesByToken.clear();
                                notifyPurchasesChanged();
                                notifyPurchaseMapChanged();

                                ServerManager.getInstance();
                                AppConfig.putBoolean("is_vip", false);
                                AppConfig.putBoolean("key_show_ads", true);
                                for (String sku : SubscriptionSkus.skus) {
                                    AppConfig.remove(sku);
                                }

                                if (showResult) {
                                    AppUtils.showToast(AppContext.getApplication(),R.string.str_pay_query_empty);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLog.debug("bm on error");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AppLog.debug("bm on subscribe");
                    }

                    @Override
                    public void onComplete() {
                        AppLog.debug("bm on complete");
                    }
                });
    }

    public final void notifyPurchasesChanged() {
        for (BillingListener listener : listeners) {
            listener.onPurchases(purchases);
        }
    }

    public final void notifyPurchaseMapChanged() {
        for (BillingListener listener : listeners) {
            listener.onPurchaseMap(purchasesByToken);
        }
    }
}
