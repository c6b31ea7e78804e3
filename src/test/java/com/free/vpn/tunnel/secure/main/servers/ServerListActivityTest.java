/*
 * Robolectric tests of the servers screen in free mode. setUp clears purchase and singleton state,
 * then starts the stub server and loads its server list; tearDown clears the state again. Tests
 * open the screen either from MainActivity's menu or through ServerScreen.open, and reach list
 * rows with ServerScreen.position and ServerScreen.row. They cover the row contents, toolbar
 * refresh and the debug title, the upgrade hint, and closing through the close ad.
 */
package com.free.vpn.tunnel.secure.main.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import ads.core.AdManager;
import app.base2.AppConfig;
import app.server.list2.ServerListFragment2;
import app.server.list2.ServerListGateFragment;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest {

    @Before
    public void setUp() throws Exception {
        ServerScreen.prepare();
    }

    @After
    public void tearDown() {
        ServerScreen.release();
    }

    @Test
    public void opensFromTheMainScreenWithCountryRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.home_menu_location);
        // The location menu starts the servers screen for a result with request code 2017, and
        // that same intent opens the screen here.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2017, started.requestCode);
        ServerListActivity activity = ServerScreen.open(started.intent);

        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        // Page 0 holds the full list and page 1 the gated list, each with its own adapter data.
        ServerListFragment2 all = (ServerListFragment2) activity.pagerAdapter.getPage(0);
        ServerListGateFragment vip = (ServerListGateFragment) activity.pagerAdapter.getPage(1);
        // pinned best server, then US (2), GB, DE, JP, SG
        assertEquals(6, all.serverItems.size());
        assertEquals(4, vip.serverItems.size());
        // Row 0 is the pinned best-server entry, with the fast-server icon in place of a flag.
        View pinned = ServerScreen.row(all.recyclerView, 0);
        assertEquals(activity.getString(R.string.auto_best_server), text(pinned, R.id.server_item_country));
        assertEquals(R.drawable.ic_fast_server, flag(pinned));

        // position skips the pinned row and finds the collapsed country row; row scrolls it into
        // view so it has a view holder.
        View us = ServerScreen.row(all.recyclerView, ServerScreen.position(all.recyclerView, "United States"));
        assertEquals("United States (2)", text(us, R.id.server_item_country));
        // A load of 12% is shown in the green ping colour, while Germany's load below is shown in
        // red.
        assertEquals("12%", text(us, R.id.server_item_load));
        assertEquals(activity.getColor(R.color.colorPingGreen), ((TextView) us.findViewById(R.id.server_item_load)).getCurrentTextColor());
        assertEquals("0ms", text(us, R.id.server_item_ping));
        assertEquals(R.drawable.us, flag(us));
        View de = ServerScreen.row(all.recyclerView, ServerScreen.position(all.recyclerView, "Germany"));
        assertEquals("Germany (1)", text(de, R.id.server_item_country));
        assertEquals(activity.getColor(R.color.colorPingRed), ((TextView) de.findViewById(R.id.server_item_load)).getCurrentTextColor());
        View nl = ServerScreen.row(vip.recyclerView, ServerScreen.position(vip.recyclerView, "Netherlands"));
        assertEquals(R.drawable.nl, flag(nl));
    }

    @Test
    public void toolbarRefreshReloadsTheConfigAndLongPressShowsTheDebugTitle() throws Exception {
        ServerListActivity activity = ServerScreen.open();
        // The long press switches on the debug title that the end of this test checks.
        activity.toolbar.performLongClick();
        // Page 0 is selected so the refresh acts on the full list's fragment.
        activity.viewPager.setCurrentItem(0);
        ServerListFragment2 all = (ServerListFragment2) activity.pagerAdapter.getPage(0);

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertTrue(all.refreshLayout.isRefreshing());
        // A second tap while the first reload runs, after which the test waits for a toast and
        // expects loading_server_error.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        ServerScreen.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.loading_server_error), ShadowToast.getTextOfLatestToast());

        ServerScreen.idleUntil(() -> !all.refreshLayout.isRefreshing());
        assertFalse(all.refreshLayout.isRefreshing());
        // Once refreshing stops, the debug title starts with "US " and the subtitle ends with "
        // p:" plus the stored ping_cost_time value.
        assertTrue(activity.toolbar.getTitle().toString().startsWith("US "));
        assertTrue(activity.toolbar.getSubtitle().toString().endsWith(" p:" + AppConfig.getString("ping_cost_time")));
    }

    @Test
    public void upgradeHintOnTheFirstPageOpensThePurchaseScreen() {
        ServerListActivity activity = ServerScreen.open();
        activity.viewPager.setCurrentItem(0);
        assertEquals(View.VISIBLE, activity.hintView.getVisibility());
        activity.hintView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingClientActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("servers_bottom_btn", next.getStringExtra("key_from"));
        activity.viewPager.setCurrentItem(1);
        // On the second page the hint is INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, activity.hintView.getVisibility());
    }

    @Test
    public void toolbarUpClosesAfterTheCloseAd() throws Exception {
        // the ads config as the ads loader keeps it from the stub server
        TestEnv.storeAdsConfig();
        AdManager.getInstance().loadAd("vpn_msg");
        // The close ad must already be cached before the screen opens, or up would have no ad to
        // show.
        ServerScreen.idleUntil(() -> AdManager.getInstance().hasValidCache("vpn_msg"));
        ServerListActivity activity = ServerScreen.open(new Intent(RuntimeEnvironment.getApplication(), ServerListActivity.class)
                .putExtra("key_show_free_servers", true).putExtra("key_extra_show_close_ad", true));

        navigationButton(activity).performClick();
        // The ad's start is read from the application's started activities, not the activity's.
        Intent ad = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(NativeIntAd.class.getName(), ad.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        Robolectric.buildActivity(NativeIntAd.class, ad).setup().get().closeAd();
        // Only closing the ad finishes the servers screen.
        assertTrue(activity.isFinishing());
    }

    private static View navigationButton(ServerListActivity activity) {
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            View child = activity.toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton) {
                return child;
            }
        }
        // Raised when the toolbar has no ImageButton child.
        throw new AssertionError("no navigation button");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int flag(View row) {
        ImageView view = row.findViewById(R.id.server_item_flag);
        // The shadow records the resource id the flag drawable was created from, so flags are
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
