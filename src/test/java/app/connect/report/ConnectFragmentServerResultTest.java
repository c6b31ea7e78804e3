/*
 * Tests of picking a server on the servers screen and how the main screen acts on the result.
 * setUp prepares the servers screen, builds the main activity and opens the location menu, keeping
 * the intent started for a result so each pick can be routed back through it. After the pick, the
 * main screen connects either after a short pause or, when already connected, after the tunnel
 * goes down, and in both cases it asks for the VPN permission. Each test ends by checking that
 * only the picked server is queued and current.
 */
package app.connect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.MainActivity;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;
import com.free.vpn.tunnel.secure.main.servers.ServerScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.server.list2.ServerListFragment2;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import vpn.connection.model.ConnectionBean;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentServerResultTest {

    private MainActivity main;
    private Intent serversIntent;

    @Before
    public void setUp() throws Exception {
        // Paired with ServerScreen.release in tearDown.
        ServerScreen.prepare();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.home_menu_location);
        // Kept so pickDallas can open the screen with it and return the result under the same
        // request.
        serversIntent = shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @After
    public void tearDown() {
        ServerScreen.release();
    }

    @Test
    public void pickedServerIsConnectedAfterAPause() {
        ServerItem dallas = pickDallas();
        // The permission request is not made at once; it appears only after the looper has idled
        // for 300 ms.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        grantVpnPermission();
        assertQueuedOnly(dallas);
    }

    @Test
    public void pickedServerWhileConnectedDisconnectsThenConnects() {
        ServerScreen.connected();
        // Clearing the services already started makes the disconnect the next service found.
        shadowOf(main.getApplication()).clearStartedServices();
        ServerItem dallas = pickDallas();

        // A pick while connected first sends the disconnect action to the service.
        assertEquals("com.supervpn.vpn.strongswan.CharonVpnService.DISCONNECT",
                shadowOf(main.getApplication()).getNextStartedService().getAction());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Even after a second, no connect is attempted while the tunnel is still up.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // the engine reports the tunnel down
        ConnectAgent.getInstance().setConnectionState(ConnectionState.DISABLED);
        ShadowLooper.idleMainLooper();
        grantVpnPermission();
        assertQueuedOnly(dallas);
    }

    /** Picks Dallas on the servers screen and hands its result back to the main screen. */
    private ServerItem pickDallas() {
        ServerListActivity servers = ServerScreen.open(serversIntent);
        ServerListFragment2 all = (ServerListFragment2) servers.pagerAdapter.getPage(0);
        // The Dallas row is looked up only after the country row has been clicked.
        ServerScreen.row(all.recyclerView, ServerScreen.position(all.recyclerView, "United States")).performClick();
        int position = ServerScreen.position(all.recyclerView, "United States Dallas");
        ServerItem dallas = (ServerItem) all.serverAdapter.getData().get(position);
        ServerScreen.row(all.recyclerView, position).findViewById(R.id.server_item_signal).performClick();
        // Clicking the row's signal view picks the server and finishes the screen.
        assertTrue(servers.isFinishing());
        // Robolectric does not carry a result between activities, so the test hands it back by
        // hand.
        shadowOf(main).receiveResult(serversIntent, shadowOf(servers).getResultCode(), shadowOf(servers).getResultIntent());
        List<ServerItem> recent = ServerManager.getInstance().recentServers;
        assertEquals(1, recent.size());
        // The pick is recorded as the only recent server, and it is the same object as the row's
        // item.
        assertSame(dallas, recent.get(0));
        return dallas;
    }

    /** The connect asks for the VPN permission (request 2000) and the user allows it. */
    private void grantVpnPermission() {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2000, request.requestCode);
        // RESULT_OK with no data stands for the user allowing the VPN.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    private static void assertQueuedOnly(ServerItem server) {
        List<ConnectionBean> queue = ConnectAgent.getInstance().pendingBeans;
        // Every queued bean targets the picked server, so none remains for a server chosen
        // earlier.
        assertFalse(queue.isEmpty());
        for (ConnectionBean bean : queue) {
            assertSame(server, bean.server);
        }
        assertSame(server, ServerManager.getInstance().getCurrentServer());
    }
}
