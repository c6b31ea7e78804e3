/*
 * Robolectric tests of the premium account screen. With a monthly purchase in the billing test
 * hook, the drawer opens the screen with active status and an expiry one month after purchase, and
 * the toolbar's up button closes it. Without a purchase, a stale VIP flag is cleared and the
 * status is inactive. Restore then shows the spinner until a yearly purchase yields an expiry one
 * year on. Billing state is reset before and after each test so purchases do not leak between
 * them.
 */
package com.free.vpn.tunnel.secure.iap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingTestHook;
import com.android.billingclient.api.Purchase;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.base2.AppConfig;
import billing.BillingManager;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class BillingAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startStubServer();
        TestEnv.resetBilling();
    }

    @After
    public void tearDown() {
        TestEnv.resetBilling();
    }

    /**
     * Adds one unit of the given Calendar field to the purchase time and formats it as MM-dd-yyyy
     * in the default time zone, the same form the screen shows.
     */
    private static String expiry(Purchase purchase, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(purchase.getPurchaseTime());
        calendar.add(field, 1);
        return new SimpleDateFormat("MM-dd-yyyy").format(calendar.getTime());
    }

    @Test
    public void drawerOpensThePremiumAccountWithItsExpiryAndBackCloses() throws Exception {
        Purchase purchase = BillingTestHook.addPurchase("vpn.subs.month01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the billing manager has loaded the purchase, so the account screen sees a
        // subscription when it opens.
        TestEnv.waitUntil(() -> BillingManager.getInstance().hasSubscription());
        // A bare RoboMenuItem carrying only the item id is enough for the selection here.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_account));
        Intent intent = shadowOf(main).getNextStartedActivity();

        BillingAccountActivity account = Robolectric.buildActivity(BillingAccountActivity.class, intent).setup().get();
        assertEquals(account.getString(R.string.free_trial_active), account.statusText.getText().toString());
        assertEquals(expiry(purchase, Calendar.MONTH), account.expiryText.getText().toString());

        Toolbar toolbar = account.findViewById(R.id.toolbar);
        // The toolbar's navigation button is its ImageButton child; clicking it is the same as
        // pressing up.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(account.isFinishing());
    }

    @Test
    public void freeAccountRestoresAPurchaseWithItsSpinner() throws Exception {
        // The VIP flag is set beforehand, and the wait shows the screen's billing check clears it
        // when no purchase is found.
        AppConfig.putBoolean("is_vip", true);
        BillingAccountActivity account = Robolectric.buildActivity(BillingAccountActivity.class).setup().get();
        TestEnv.waitUntil(() -> !AppConfig.getBoolean("is_vip"));
        assertEquals(account.getString(R.string.free_trial_inactive), account.statusText.getText().toString());
        assertEquals("", account.expiryText.getText().toString());

        // The purchase is added after the screen opened, so only the restore button can find it.
        Purchase purchase = BillingTestHook.addPurchase("vpn.subs.month12.premium");
        account.findViewById(R.id.restore_purchase_btn).performClick();
        // The spinner is visible right after the click and hides when the query ends; the yearly
        // SKU then gives an expiry one year after purchase.
        assertEquals(View.VISIBLE, account.progressBar.getVisibility());
        TestEnv.waitUntil(() -> account.progressBar.getVisibility() == View.GONE);
        assertEquals(expiry(purchase, Calendar.YEAR), account.expiryText.getText().toString());
    }
}
