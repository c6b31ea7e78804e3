package billing;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.free.vpn.tunnel.secure.R;

import i.c.a.a.a0;
import i.c.a.a.d_2;
import i.c.a.a.e;
import i.c.a.a.e0;
import i.c.a.a.f_2;
import i.c.a.a.g_2;
import i.c.a.a.h_2;
import i.c.a.a.i_2;
import i.c.a.a.n_2;
import i.c.a.a.t;
import i.c.a.a.u;
import i.c.a.a.w;
import i.c.a.a.x;
import i.c.a.a.y;
import app.log.AppLog;
import app.debug.DebugFlags;
import app.analytics.Analytics;
import app.util.AppContext;
import app.util.TimeUtils;
import app.base2.AppConfig;
import app.report.AdReporter;
import app.server.manager.ServerManager;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements h_2,e,i_2,i.c.a.a.b {

    public interface BillingListener {
        void onSkuDetails(List<SkuDetails> list);
        void onPurchases(List<Purchase> list);
        void onPurchaseMap(Map<String, Purchase> map);
    }
    public i.c.a.a.c billingClient;
    public final List<SkuDetails> skuDetailsList = new ArrayList<>();
    public final List<Purchase> purchases = new ArrayList<>();
    public final Map<String, Purchase> purchasesByToken = new HashMap<>();
    public final List<BillingListener> listeners = new ArrayList<>();
    public static BillingManager instance;
    public int retryCount = 0;
    public Application application;
    public String billingFlowPackage;

    public BillingManager() {
        application = AppContext.getApplication();
    }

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
        if (billingClient == null) {
            Application application = this.application;
            if (application == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingClient = new d_2(true, application, this);
        }
        retryCount = 0;
        startConnection();
    }

    // Binds the billing client to the Play Store billing service.
    public final void startConnection() {
        if (!billingClient.a()) {
            d_2 client = (d_2) billingClient;
            g_2 result;
            if (client.a()) {
                i.i.b.d.e.g.a.c("BillingClient", "Service connection is valid. No need to re-initialize.");
                result = t.l;
            } else {
                int state = client.a_4;
                if (state == 1) {
                    i.i.b.d.e.g.a.f("BillingClient",
                            "Client is already in the process of connecting to billing service.");
                    result = t.d;
                } else if (state == 3) {
                    i.i.b.d.e.g.a.f("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    result = t.m;
                } else {
                    client.a_4 = 1;
                    w broadcastManager = client.d;
                    x receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    if (!receiver.b) {
                        context.registerReceiver(receiver.c.b, filter);
                        receiver.b = true;
                    }
                    i.i.b.d.e.g.a.c("BillingClient", "Starting in-app billing setup.");
                    client.h = client.new a(this, null);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> list = client.f.getPackageManager().queryIntentServices(intent, 0);
                    if (list != null && !list.isEmpty()) {
                        ServiceInfo serviceInfo = list.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String name = serviceInfo.name;
                            String message;
                            if ("com.android.vending".equals(packageName) && name != null) {
                                ComponentName componentName = new ComponentName(packageName, name);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(componentName);
                                bindIntent.putExtra("playBillingLibraryVersion", client.b_4);
                                if (client.f.bindService(bindIntent, client.h, 1)) {
                                    i.i.b.d.e.g.a.c("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }
                            i.i.b.d.e.g.a.f("BillingClient", message);
                        }
                    }
                    client.a_4 = 0;
                    i.i.b.d.e.g.a.c("BillingClient", "Billing service unavailable on device.");
                    result = t.c;
                }
            }
            i(result);
        }
    }

    /////////////////////////////////////PURCHASE////////////////////////////////
    public boolean launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        if (skuDetails != null) {
            f_2.a billingBuilder = new f_2.a(null);
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(skuDetails);
            billingBuilder.d = (skuDetailsList);
            f_2 billingParams = billingBuilder.a();
            g_2 response = billingClient.b(activity, billingParams);
            AppLog.debug("bm launch billing response code = " + response.a, new Object[1]);
        }
        return true;
    }

    public void launchUpgradeFlow(Activity activity, Purchase purchase, SkuDetails skuDetails) {
        if (skuDetails != null) {
            f_2.a billingBuilder = new f_2.a(null);

            String oldSku = purchase.e();
            String purchaseToken = purchase.d();
            billingBuilder.a = oldSku;
            billingBuilder.b = purchaseToken;
            billingBuilder.c = 1;

            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(skuDetails);
            billingBuilder.d = (skuDetailsList);
            f_2 billingParams = billingBuilder.a();
            g_2 response = billingClient.b(activity, billingParams);
            AppLog.debug("bm launch billing response code = " + response.a);
        }
    }

    public void h(g_2 response) {
        if (response.a == 0) {
            AppLog.debug("bm ack subs success...");
        }
    }

    public boolean hasSubscription() {
        if (purchases.size() > 0) {
            return true;
        }
        for (int i = 1; i < SubscriptionSkus.skus.length; i++) {
            String sku = SubscriptionSkus.skus[i];
            if (!TextUtils.isEmpty(AppConfig.getString(sku))) {
                return true;
            }
        }
        return true;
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
    public void i(g_2 result) {
        if (result.a == 0) {
            if (!billingClient.a()) {
                AppLog.debug("bm billing client not ready...");
            } else {
                List mSkuList = Arrays.asList(SubscriptionSkus.skus);
                ArrayList<String> skuList = new ArrayList<>(mSkuList);
                d_2 client = (d_2) billingClient;
                g_2 response;
                if (!client.a()) {
                    response = t.m;
                    k(response, null);
                } else if (TextUtils.isEmpty("subs")) {
                    i.i.b.d.e.g.a.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    response = t.g;
                    k(response, null);
                } else {
                    ArrayList<u> skuParams = new ArrayList<>();
                    for (String sku : skuList) {
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        skuParams.add(new u(sku, null));
                    }
                    if (client.d(new n_2(client, "subs", skuParams, null, this), 30000L, new y(this)) == null) {
                        response = client.f();
                        k(response, null);
                    }
                }
            }
            queryPurchases(false);
        }
    }

    public void k(g_2 result, List<SkuDetails> detailsList) {
        if (result.a == 0) {
            skuDetailsList.clear();
            if (detailsList != null && !detailsList.isEmpty()) {
                skuDetailsList.addAll(detailsList);
            }
            for (BillingListener listener : listeners) {
                listener.onSkuDetails(skuDetailsList);
            }
        }
    }

    public void j(g_2 billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.a;
        if (responseCode == 1) {
            AppUtils.showToast(AppContext.getApplication(), R.string.str_pay_cancel);
            return;
        }
        if (responseCode == 0 && purchases != null) {
            handlePurchases(purchases);
            return;
        }
    }

    public final void handlePurchases(List<Purchase> purchases) {
        this.purchases.clear();
        this.purchasesByToken.clear();

        for (Purchase purchase : purchases) {
            if (purchase != null && purchase.b() == 1) {
                for (String sku : SubscriptionSkus.skus) {
                    AppConfig.remove2(sku);
                }
                ServerManager.getInstance();
                AppConfig.putBoolean("is_vip", true);
                AppConfig.putBoolean("key_show_ads", false);
                AppConfig.putString(purchase.e(), purchase.d());
            }

            AppLog.debug("bm purchase = " + (purchase != null ? purchase.e() : null) + "\npurchaseState = " + (purchase != null ? purchase.b() : ""));

            if (purchase != null && purchase.b() == 1) {
                AppLog.debug("bm ack = " + purchase.c.optBoolean("acknowledged", true) + " auto renewing = " + purchase.f());
                if (!purchase.c.optBoolean("acknowledged", true) && billingClient.a()) {
                    String purchaseToken = purchase.d();
                    // Ensure that purchase tokens are non-null.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    i.c.a.a.a ackParams = new i.c.a.a.a(null);
                    ackParams.a = purchaseToken;
                    d_2 client = (d_2) billingClient;
                    g_2 ackResult;
                    if (!client.a()) {
                        ackResult = t.m;
                        h(ackResult);
                    } else if (TextUtils.isEmpty(ackParams.a)) {
                        i.i.b.d.e.g.a.f("BillingClient", "Please provide a valid purchase token.");
                        ackResult = t.j;
                        h(ackResult);
                    } else if (!client.m) {
                        ackResult = t.b;
                        h(ackResult);
                    } else if (client.d(new a0(client, ackParams, this), 30000L, new e0(this)) == null) {
                        ackResult = client.f();
                        h(ackResult);
                    }

                    if (TextUtils.equals(purchase.e(), "vpn.subs.month01.premium")) {

                        DebugFlags.logEvent("start_subscription_success", purchase.e(), 9.99);
                        Analytics.logEvent("subs_month_premium_success", purchase.e(), 9.99);

                        AdReporter.reportIapPurchase(purchase.e(), purchase.a(), 9.99, purchase.c(), purchase.d(), purchase.f(), false, billingFlowPackage);
                    } else if (TextUtils.equals(purchase.e(), "vpn.subs.month12.premium")) {

                        DebugFlags.logEvent("start_subscription_success", purchase.e(), 79.99);
                        Analytics.logEvent("subs_year_premium_success", purchase.e(), 79.99);

                        AdReporter.reportIapPurchase(purchase.e(), purchase.a(), 79.99, purchase.c(), purchase.d(), purchase.f(), false, billingFlowPackage);
                    } else if (TextUtils.equals(purchase.e(), "vpn.subs.month01")) {

                        DebugFlags.logEvent("Start_Trial_Success", purchase.e(), 9.99);
                        Analytics.logEvent("subs_month_trial_success", purchase.e(), 9.99);

                        AdReporter.reportIapPurchase(purchase.e(), purchase.a(), 9.99, purchase.c(), purchase.d(), purchase.f(), true, billingFlowPackage);

                        String productId = purchase.e(); //product id
                        long orderTime = purchase.c();
                        AppConfig.putBoolean("key_need_report_trial_success", true);
                        AppConfig.putLong("key_purchase_time", orderTime);
                        AppConfig.putString("key_free_trial_product_id", productId);

                    } else if (TextUtils.equals(purchase.e(), "vpn.subs.month12")) {
                        DebugFlags.logEvent("Start_Trial_Success", purchase.e(), 79.99);
                        Analytics.logEvent("subs_year_trial_success", purchase.e(), 79.99);

                        AdReporter.reportIapPurchase(purchase.e(), purchase.a(), 79.99, purchase.c(), purchase.d(), purchase.f(), true, billingFlowPackage);

                        String productId = purchase.e(); //product id
                        long orderTime = purchase.c();
                        AppConfig.putBoolean("key_need_report_trial_success", true);
                        AppConfig.putLong("key_purchase_time", orderTime);
                        AppConfig.putString("key_free_trial_product_id", productId);
                    }

                    purchasesByToken.put(purchase.e(), purchase);
                    notifyPurchaseMapChanged();
                }
            }
        }
        this.purchases.addAll(purchases);
        notifyPurchasesChanged();
    }

    public void queryPurchases(boolean showResult) {
        if (!billingClient.a()) {
            AppLog.debug("bm billing client not ready...");
            return;
        }
        AppLog.debug("bm start query purchase...");

        PurchaseQueryEmitter queryEmitter = new PurchaseQueryEmitter(this);
        new k.a.j.e.a.b<>(queryEmitter).d(k.a.k.a.a_4)
                .a(k.a.g.a.a.a())
                .b(new k.a.e() {
                    @Override
                    public void d(Object o) {
                        AppLog.debug("bm on next");
                        Purchase.PurchasesResult result = (Purchase.PurchasesResult) o;
                        if (result.b.a == 0) {// success
                            List<Purchase> purchaseList = result.a;
                            if (purchaseList != null && !purchaseList.isEmpty()) {
                                handlePurchases(purchaseList);

                                if (AppConfig.getBoolean("key_need_report_trial_success")) {
                                    long orderTime = AppConfig.getLong("key_purchase_time");
                                    String productId = AppConfig.getString("key_free_trial_product_id");
                                    if (orderTime != 0 && orderTime != -1 && !TextUtils.isEmpty(productId)) {
                                        AppLog.debug("bm appsflyer time after free trial mins = " + TimeUtils.timeSpanToNow(orderTime, 60000));
                                        long minus = TimeUtils.timeSpanToNow(orderTime, 86400000) ;
                                        if (minus >= 4) {
                                            AppConfig.putBoolean("key_need_report_trial_success", false);
                                            AppConfig.remove2("key_purchase_time");
                                            AppConfig.remove2("key_free_trial_product_id");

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
                                purchases.clear();
                                purchasesByToken.clear();
                                notifyPurchasesChanged();
                                notifyPurchaseMapChanged();

                                ServerManager.getInstance();
                                AppConfig.putBoolean("is_vip", false);
                                AppConfig.putBoolean("key_show_ads", true);
                                for (String sku : SubscriptionSkus.skus) {
                                    AppConfig.remove2(sku);
                                }

                                if (showResult) {
                                    AppUtils.showToast(AppContext.getApplication(),R.string.str_pay_query_empty);
                                }
                            }
                        }
                    }

                    @Override
                    public void c(Throwable throwable) {
                        AppLog.debug("bm on error");
                    }

                    @Override
                    public void b(k.a.h.b disposable) {
                        AppLog.debug("bm on subscribe");
                    }

                    @Override
                    public void a() {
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
