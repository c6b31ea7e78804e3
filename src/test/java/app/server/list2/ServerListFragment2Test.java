/*
 * Exercises the first page of the server list screen: expanding country rows, picking a server or
 * a country, pull-to-refresh with and without a connection, and the row sort order. setUp prepares
 * the screen helper, opens the activity and takes page 0 of its pager; tearDown releases the
 * helper. A pick ends with the activity finishing with RESULT_OK. Its result carries an extra that
 * is true only when a single server, not a country or the pinned group, was chosen. Refreshes run
 * the config loader off the main thread, so tests poll for its end.
 */
package app.server.list2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;
import com.free.vpn.tunnel.secure.main.servers.ServerScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base2.dialog.ConfirmDialog;
import app.base2.dialog.LoadingDialog;
import app.server.manager.ServerManager;
import vpn.server.model.ServerGroupItem;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ServerListFragment2Test {

    private ServerListActivity activity;
    private ServerListFragment2 fragment;

    @Before
    public void setUp() throws Exception {
        ServerScreen.prepare();
        activity = ServerScreen.open();
        // Page 0 is made current before the adapter is asked for it.
        activity.viewPager.setCurrentItem(0);
        fragment = (ServerListFragment2) activity.pagerAdapter.getPage(0);
    }

    @After
    public void tearDown() {
        ServerScreen.release();
    }

    @Test
    public void countryRowExpandsAndCollapses() {
        int us = ServerScreen.position(fragment.recyclerView, "United States");
        ServerScreen.row(fragment.recyclerView, us).performClick();
        // Expanding the United States row inserts its two servers: the list grows from 6 rows to
        // 8, with New York and Dallas right below the country.
        assertEquals(8, fragment.serverAdapter.getData().size());
        assertEquals(us + 1, ServerScreen.position(fragment.recyclerView, "United States New York"));
        TextView dallas = ServerScreen.row(fragment.recyclerView, us + 2).findViewById(R.id.server_item_country);
        assertEquals("United States Dallas", dallas.getText().toString());

        ServerScreen.row(fragment.recyclerView, us).performClick();
        assertEquals(6, fragment.serverAdapter.getData().size());
        // -1 means no row shows that text, so the servers were removed again.
        assertEquals(-1, ServerScreen.position(fragment.recyclerView, "United States Dallas"));
    }

    @Test
    public void pickingAServerSavesItAndCloses() {
        ServerItem dallas = expandAndFind("United States", "United States Dallas");
        // The signal icon of a server row makes the pick; the row itself only toggles groups.
        ServerScreen.row(fragment.recyclerView, ServerScreen.position(fragment.recyclerView, dallas.alias))
                .findViewById(R.id.server_item_signal).performClick();

        assertSame(dallas, ServerManager.getInstance().getCurrentServer());
        assertFalse(ServerManager.getInstance().autoSelect);
        // Picking a single server turns auto-select off and reports a target server.
        assertResult(true);
    }

    @Test
    public void pickingWhileTheConfigLoaderIsBusyIsRefused() throws Exception {
        fragment.onRefresh();
        // Waits until the loader reports busy, so the pick below lands while it is loading.
        ServerScreen.stepUntil(() -> ServerManager.getInstance().isLoadingServers());
        ServerItem dallas = expandAndFind("United States", "United States Dallas");
        ServerScreen.row(fragment.recyclerView, ServerScreen.position(fragment.recyclerView, dallas.alias))
                .findViewById(R.id.server_item_signal).performClick();

        ServerScreen.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The pick is refused with a tip; the activity stays open and its result is still
        // canceled.
        assertEquals(activity.getString(R.string.tips_disconnect_first), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Waits for the reload to finish so the loader is idle when the test ends.
        ServerScreen.idleUntil(() -> !fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void pickingACountryPingsItsServersAndTakesTheFastest() throws Exception {
        int us = ServerScreen.position(fragment.recyclerView, "United States");
        List<ServerItem> servers = ((ServerGroupItem) fragment.serverAdapter.getData().get(us)).getSubItems();
        // The signal icon of a country row pings its servers behind a loading dialog.
        ServerScreen.row(fragment.recyclerView, us).findViewById(R.id.server_item_signal).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LoadingDialog && progress.isShowing());

        ServerScreen.idleUntil(() -> activity.isFinishing());
        ServerItem picked = ServerManager.getInstance().getCurrentServer();
        assertTrue(servers.contains(picked));
        for (ServerItem server : servers) {
            // The picked server's timeout is no larger than any server of the country.
            assertTrue(picked.timeoutMs <= server.timeoutMs);
        }
        assertFalse(progress.isShowing());
        // A country pick reports no target server.
        assertResult(false);
    }

    @Test
    public void pickingACountryWhileConnectedTakesItsServerAtOnce() {
        ServerScreen.connected();
        int us = ServerScreen.position(fragment.recyclerView, "United States");
        // While connected, the menu icon of a country row takes one of its servers at once,
        // without pings.
        ServerScreen.row(fragment.recyclerView, us).findViewById(R.id.server_item_menu).performClick();

        assertEquals("United States", ServerManager.getInstance().getCurrentServer().countryName);
        assertFalse(ServerManager.getInstance().autoSelect);
        assertResult(false);
    }

    @Test
    public void pinnedBestServerTurnsAutoSelectOn() {
        ServerManager.getInstance().autoSelect = false;
        // Row 0 is the pinned group; tapping it takes its first server and turns auto-select back
        // on.
        ServerGroupItem pinned = (ServerGroupItem) fragment.serverAdapter.getData().get(0);
        ServerScreen.row(fragment.recyclerView, 0).performClick();

        assertSame(pinned.getSubItem(0), ServerManager.getInstance().getCurrentServer());
        assertTrue(ServerManager.getInstance().autoSelect);
        assertResult(false);
    }

    @Test
    public void pullToRefreshReloadsTheConfig() throws Exception {
        List<ServerItem> before = ServerManager.getInstance().getServerList();
        fragment.onRefresh();
        assertTrue(fragment.refreshLayout.isRefreshing());

        ServerScreen.idleUntil(() -> !fragment.refreshLayout.isRefreshing());
        assertFalse(fragment.refreshLayout.isRefreshing());
        // A new list object shows the config was loaded again, not only redrawn.
        assertTrue(before != ServerManager.getInstance().getServerList());
        assertEquals(6, fragment.serverItems.size());
    }

    @Test
    public void pullToRefreshWhileConnectedAsksThenDisconnectsAndReloads() throws Exception {
        ServerScreen.connected();
        fragment.onRefresh();
        // While connected, a refresh first asks with a confirm dialog and shows no spinner yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertFalse(fragment.refreshLayout.isRefreshing());

        // Cleared so the next started service is the one the confirm button sends.
        shadowOf(activity.getApplication()).clearStartedServices();
        dialog.findViewById(R.id.confirm_dialog_positive).performClick();
        Intent stop = shadowOf(activity.getApplication()).getNextStartedService();
        // Confirming sends the disconnect action to the VPN service, then starts the refresh.
        assertEquals("com.supervpn.vpn.strongswan.CharonVpnService.DISCONNECT", stop.getAction());
        assertTrue(fragment.refreshLayout.isRefreshing());
        ServerScreen.idleUntil(() -> !fragment.refreshLayout.isRefreshing());
        assertFalse(fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void aRefreshWhoseEndTheScreenMissedStopsAfterItsWait() throws Exception {
        // A second screen built from the same intent, so its lifecycle can be driven by hand.
        ActivityController<ServerListActivity> screen =
                Robolectric.buildActivity(ServerListActivity.class, activity.getIntent()).setup();
        screen.get().viewPager.setCurrentItem(0);
        ServerListFragment2 page = (ServerListFragment2) screen.get().pagerAdapter.getPage(0);
        page.onRefresh();
        ServerScreen.stepUntil(() -> ServerManager.getInstance().isLoadingServers());
        // the user leaves the screen while the list loads and comes back after it loaded
        screen.pause().stop();
        ServerScreen.idleUntil(() -> !ServerManager.getInstance().isLoadingServers());
        screen.restart().start().resume();
        // The load ended while the screen was stopped, so on return the spinner is still on.
        assertTrue(page.refreshLayout.isRefreshing());

        // 25 s of looper time lets the page's wait run out; it stops the spinner and shows the
        // network tip.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertFalse(page.refreshLayout.isRefreshing());
        assertEquals(activity.getString(R.string.tips_network_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countryRowsSortByPingBeforeOtherRows() {
        for (Comparator order : new Comparator[] {ServerSortComparator.INSTANCE,
                ServerSortComparatorAlt.INSTANCE, ServerSortComparatorOther.INSTANCE}) {
            ServerGroupItem slow = new ServerGroupItem();
            slow.defaultTimeout = 500;
            ServerGroupItem fast = new ServerGroupItem();
            fast.defaultTimeout = 20;
            ServerItem server = new ServerItem();
            // Input order is slow, server, fast; each comparator must give fast, slow, server:
            // groups by ascending defaultTimeout, then plain servers.
            List<Object> rows = new ArrayList<>(Arrays.asList(slow, server, fast));
            Collections.sort(rows, order);
            assertSame(fast, rows.get(0));
            assertSame(slow, rows.get(1));
            assertSame(server, rows.get(2));
        }
    }

    /**
     * Expands the country row, then returns the adapter item at the alias's row; recycler
     * positions index the adapter data directly.
     */
    private ServerItem expandAndFind(String country, String alias) {
        ServerScreen.row(fragment.recyclerView, ServerScreen.position(fragment.recyclerView, country)).performClick();
        return (ServerItem) fragment.serverAdapter.getData().get(ServerScreen.position(fragment.recyclerView, alias));
    }

    /**
     * The extra's default is the opposite of the expected value, so a result without the extra
     * fails.
     */
    private void assertResult(boolean targetServer) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(targetServer, shadowOf(activity).getResultIntent().getBooleanExtra("select_target_server", !targetServer));
        assertTrue(activity.isFinishing());
    }
}
