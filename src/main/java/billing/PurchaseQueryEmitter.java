package billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import i.c.a.a.k_2;
import i.c.a.a.t;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import k.a.d_2;

public final class PurchaseQueryEmitter implements d_2 {
    public final BillingManager billingManager;

    // Queries the owned subscriptions and emits the result.
    @Override
    public final void a(k.a.c emitter) {
        i.c.a.a.d_2 client = (i.c.a.a.d_2) billingManager.billingClient;
        Purchase.PurchasesResult result;
        if (!client.a()) {
            result = new Purchase.PurchasesResult(t.m, null);
        } else if (TextUtils.isEmpty("subs")) {
            i.i.b.d.e.g.a.f("BillingClient", "Please provide a valid SKU type.");
            result = new Purchase.PurchasesResult(t.g, null);
        } else {
            Future future = client.d(new k_2(client, "subs"), 5000L, null);
            try {
                result = (Purchase.PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                result = new Purchase.PurchasesResult(t.n, null);
            } catch (Exception e) {
                result = new Purchase.PurchasesResult(t.k, null);
            }
        }
        k.a.j.e.a.b.a createEmitter = (k.a.j.e.a.b.a) emitter;
        createEmitter.d(result);
        createEmitter.b();
    }

    public PurchaseQueryEmitter(BillingManager billingManager) {
        this.billingManager = billingManager;
    }
}
