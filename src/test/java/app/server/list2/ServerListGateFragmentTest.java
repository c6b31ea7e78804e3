/*
 * Robolectric tests of how the second page of the server list handles taps, driven through the
 * ServerScreen helper. setUp prepares the helper and tearDown releases it around each test. Each
 * test opens the server list activity and takes page 1 of its pager adapter. Without a
 * subscription, tapping a server's signal view starts the billing screen tagged "servers_premium"
 * and leaves both the current server and the activity unchanged. With a premium purchase stored
 * first, the tapped server becomes current and the activity finishes. The pick helper expands a
 * country row before it taps an entry inside it.
 */
package app.server.list2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingTestHook;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;
import com.free.vpn.tunnel.secure.main.servers.ServerScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.server.manager.ServerManager;
import billing.BillingManager;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ServerListGateFragmentTest {

    @Before
    public void setUp() throws Exception {
        ServerScreen.prepare();
    }

    @After
    public void tearDown() {
        ServerScreen.release();
    }

    @Test
    public void vipServerWithoutSubscriptionOpensThePurchaseScreen() {
        ServerListActivity activity = ServerScreen.open();
        // Page index 1 is the gated page; the cast fails if the adapter returns another fragment
        // type at that index.
        ServerListGateFragment vip = (ServerListGateFragment) activity.pagerAdapter.getPage(1);
        ServerItem amsterdam = pick(vip, "Netherlands", "Netherlands Amsterdam");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingClientActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("servers_premium", next.getStringExtra("key_from"));
        assertFalse(activity.isFinishing());
        assertFalse(amsterdam.equals(ServerManager.getInstance().getCurrentServer()));

        // Tapping the signal view on a country row itself also leads to the purchase screen, so
        // the gate covers country rows and not only the servers listed under them.
        ServerScreen.row(vip.recyclerView, ServerScreen.position(vip.recyclerView, "Canada"))
                .findViewById(R.id.server_item_signal).performClick();
        assertEquals("servers_premium", shadowOf(activity).getNextStartedActivity().getStringExtra("key_from"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void vipServerForASubscriberIsPicked() throws Exception {
        BillingTestHook.addPurchase("vpn.subs.month12.premium");
        BillingManager.getInstance().start();
        // Billing starts asynchronously, so the test waits until hasSubscription is true before
        // the screen is opened and the page reads it.
        ServerScreen.idleUntil(() -> BillingManager.getInstance().hasSubscription());
        ServerListActivity activity = ServerScreen.open();
        ServerListGateFragment vip = (ServerListGateFragment) activity.pagerAdapter.getPage(1);
        ServerItem amsterdam = pick(vip, "Netherlands", "Netherlands Amsterdam");

        assertSame(amsterdam, ServerManager.getInstance().getCurrentServer());
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.hintView.getVisibility());
    }

    /**
     * Clicks the country row so its servers appear, then looks up the alias row's position
     * afterwards because expanding shifts positions. The item is read from the adapter data before
     * the tap, so the returned item is the one the click targeted.
     */
    private static ServerItem pick(ServerListGateFragment vip, String country, String alias) {
        ServerScreen.row(vip.recyclerView, ServerScreen.position(vip.recyclerView, country)).performClick();
        int position = ServerScreen.position(vip.recyclerView, alias);
        ServerItem server = (ServerItem) vip.serverAdapter.getData().get(position);
        ServerScreen.row(vip.recyclerView, position).findViewById(R.id.server_item_signal).performClick();
        return server;
    }
}
