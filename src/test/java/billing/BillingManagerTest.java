/*
 * Tests BillingManager against a fake billing client filled through BillingTestHook and against
 * the stub report server, with billing state reset before and after each test. An owned
 * subscription must be acknowledged and make the user VIP with ads off. Its purchase token must
 * also be stored in AppConfig under the SKU name and reported to the server with its order id.
 * When nothing is owned, a token cached for the first SKU must stop counting, which ends VIP
 * status and turns ads back on.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingTestHook;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base2.AppConfig;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startStubServer();
        TestEnv.resetBilling();
    }

    @After
    public void tearDown() {
        TestEnv.resetBilling();
    }

    @Test
    public void ownedSubscriptionIsAcknowledgedStoredAndReported() throws Exception {
        Purchase owned = BillingTestHook.addPurchase("vpn.subs.month12.premium");
        final BillingManager manager = BillingManager.getInstance();
        manager.start();
        // start works asynchronously, so the test waits until both the purchase query and the
        // server report have landed.
        TestEnv.waitUntil(() -> !manager.purchases.isEmpty() && !StubServer.reports.isEmpty());

        // SKU details are fetched for every SKU listed in SubscriptionSkus.
        assertEquals(SubscriptionSkus.skus.length, manager.skuDetailsList.size());
        assertEquals(BillingTestHook.PRICE, manager.skuDetailsList.get(0).getPrice());
        assertTrue(manager.hasSubscription());
        assertTrue(AppConfig.getBoolean("is_vip"));
        assertFalse(AppConfig.getBoolean("key_show_ads"));
        assertEquals(owned.getPurchaseToken(), AppConfig.getString("vpn.subs.month12.premium"));
        assertTrue(BillingTestHook.ownedPurchases().get(0).isAcknowledged());
        assertTrue(StubServer.reports.get(0).contains(owned.getOrderId()));
    }

    @Test
    public void noneOwnedClearsTheCachedTokenAndIsNotVip() throws Exception {
        // A token cached for the first SKU counts until the store says nothing is owned.
        AppConfig.putString(SubscriptionSkus.skus[0], "old-token");
        AppConfig.putBoolean("is_vip", true);
        final BillingManager manager = BillingManager.getInstance();
        // Before start, hasSubscription is true on the strength of the cached token and flag
        // alone.
        assertTrue(manager.hasSubscription());

        manager.start();
        TestEnv.waitUntil(() -> !AppConfig.getBoolean("is_vip"));

        assertFalse(manager.hasSubscription());
        assertTrue(AppConfig.getBoolean("key_show_ads"));
    }
}
