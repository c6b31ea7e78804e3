/*
 * Wraps the blocking subscription-purchase query as an RxJava source for
 * BillingManager.queryPurchases, which subscribes it on the io scheduler. Each subscription runs
 * one query, emits that single result and completes. It reads billingClient through the manager at
 * subscribe time, so the client must already exist.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PurchaseQueryEmitter implements ObservableOnSubscribe<Purchase.PurchasesResult> {
    public final BillingManager billingManager;

    // Queries the owned subscriptions and emits the result.
    @Override
    public final void subscribe(ObservableEmitter<Purchase.PurchasesResult> emitter) {
        Purchase.PurchasesResult result = billingManager.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        emitter.onNext(result);
        emitter.onComplete();
    }

    public PurchaseQueryEmitter(BillingManager billingManager) {
        this.billingManager = billingManager;
    }
}
