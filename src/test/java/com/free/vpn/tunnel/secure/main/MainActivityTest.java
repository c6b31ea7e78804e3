/*
 * Drives MainActivity through Robolectric. Each test builds the screen with setup() and then
 * checks one area: the hosted connect page, the drawer and the activities its menu starts, hiding
 * promotion and banner for subscribers, the update dialog raised by the content-ads config's
 * app_status, and the subscription recommendation after a long connection. The connect agent and
 * billing are reached through getInstance and outlive a single test, so setUp prepares server,
 * state, config and the Picasso provider before each test, and tearDown drops the agent and
 * billing afterwards. State changes go through setState, which idles the main looper so the screen
 * has reacted before any assert.
 */
package com.free.vpn.tunnel.secure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingTestHook;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.base2.AppConfig;
import app.billing.dialog.ExitDialog;
import app.connect.report.ConnectFragment;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import billing.BillingManager;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startStubServer();
        TestEnv.freshState();
        TestEnv.loadConfig();
        // Registers Picasso's content provider under the authority string shown, so Picasso is
        // available to the screens these tests build.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.free.vpn.tunnel.secure.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // The agent and billing are shared through getInstance, so dropping them keeps a
        // connection state or purchase from one test out of the next.
        TestEnv.dropConnectAgent();
        TestEnv.resetBilling();
    }

    /**
     * Sets the shared agent's state, then runs everything queued on the main looper, so views
     * listening for the change are updated before the caller asserts.
     */
    private static void setState(ConnectionState state) {
        ConnectAgent.getInstance().setConnectionState(state);
        ShadowLooper.idleMainLooper();
    }

    /** The drawer slides in its draw passes, which Robolectric does not run: they run here frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms move the clock about 0.96 s, and computeScroll after each step
        // advances the drawer's slide, so the drawer reaches its resting position inside the loop.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void mainScreenHostsTheConnectPageWithDrawerAndMenu() {
        // setup() runs create, start, postCreate, resume and visible, so the container fragment is
        // already attached when it is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConnectFragment);

        // the toolbar's drawer toggle opens the drawer; back closes it before it closes the screen
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Every ImageButton child of the toolbar is clicked. The drawer toggle's navigation button
        // is among them, so the test does not depend on its child index.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back is expected to close only the drawer. The last assert proves
        // the activity did not start finishing.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // isDrawerVisible also covers a drawer that is still sliding, so false here means it has
        // fully left the screen.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());

        ShadowActivity screen = shadowOf(main);
        screen.clickMenuItem(R.id.home_menu_location);
        // The location item starts the server list for a result, and 2017 is the request code the
        // screen is expected to use.
        ShadowActivity.IntentForResult servers = screen.getNextStartedActivityForResult();
        assertEquals(ServerListActivity.class.getName(), servers.intent.getComponent().getClassName());
        assertEquals(2017, servers.requestCode);
        // A start for a result is also queued among plain started activities, so it is taken off
        // here. Otherwise the star item's check below would read the server list intent.
        screen.getNextStartedActivity();

        screen.clickMenuItem(R.id.home_menu_star);
        assertEquals(BillingClientActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        screen.clickMenuItem(R.id.home_menu_share);
        Intent share = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share item wraps the real ACTION_SEND intent inside a chooser, and the inner intent
        // is read from EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        // while connecting the server list stays shut
        setState(ConnectionState.CONNECTING);
        // While CONNECTING the item starts nothing. The toast is shown through the main looper, so
        // the looper is idled before its text is read.
        screen.clickMenuItem(R.id.home_menu_location);
        assertNull(screen.getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.server_selection_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promotionAndBannerHideForSubscribersOnly() throws Exception {
        MainActivity free = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets posted UI work run before the free user's promotion view
        // is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // (whether the free user's banner shows is up to its ad)
        assertEquals(View.VISIBLE, free.promotionView.getVisibility());

        // The purchase is registered before the second screen is built, so that screen's billing
        // query can find it.
        BillingTestHook.addPurchase("vpn.subs.month01");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Billing answers off the test thread, so the test waits until the manager reports a
        // subscription. The pause and resume then give the screen the point at which its promotion
        // and banner are expected to be gone.
        TestEnv.waitUntil(() -> BillingManager.getInstance().hasSubscription());
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().promotionView.getVisibility());
        assertEquals(View.GONE, controller.get().adView.getVisibility());
    }

    private static void putContentAds(int appStatus) {
        // Stores a content-ads config whose app_status is the argument and whose single ad names
        // com.example.promoted. That package is the one the status-one test later installs, and
        // both image URLs point at 127.0.0.1.
        AppConfig.putString("key_content_ads_config_5", "{\"app_status\": " + appStatus + ", \"ads_list\": [{\"title\": \"Promoted\","
                + " \"icon\": \"http://127.0.0.1/icon.png\", \"big_image\": \"http://127.0.0.1/big.png\", \"package_name\": \"com.example.promoted\"}]}");
    }

    @Test
    public void contentAdsStatusTwoForcesTheUpdateDialog() {
        putContentAds(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With app_status 2 the dialog appears during setup. Its not being cancelable means back
        // or an outside tap cannot dismiss it.
        assertTrue(main.forceUpdateDialog.isShowing());
        assertFalse(shadowOf(main.forceUpdateDialog).isCancelable());
    }

    @Test
    public void contentAdsStatusOneShowsTheDialogUntilThePromotedAppIsInstalled() {
        putContentAds(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = controller.get().forceUpdateDialog;
        assertTrue(dialog.isShowing());

        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "com.example.promoted";
        // Installing the promoted package through the shadow package manager, then pausing and
        // resuming, lets the screen check again. With the app present, the status-one dialog is
        // expected to close.
        shadowOf(controller.get().getPackageManager()).installPackage(promoted);
        controller.pause().resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aConnectionOfOverFiveMinutesBringsTheRecommendationToNonSubscribers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The state passes through CONNECTING before CONNECTED, as a real connect does.
        setState(ConnectionState.CONNECTING);
        setState(ConnectionState.CONNECTED);
        // The screen is paused before connectedAt moves back by 301 000 ms (5 min 1 s), so on
        // resume the connection counts as more than 300 s old.
        controller.pause();
        // five minutes and a second later
        ServerManager.getInstance().connectedAt -= 301 * 1000L;
        controller.resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        // The recommendation dialog's subtitle is expected to be the billing_app_developer string.
        assertEquals(controller.get().getString(R.string.billing_app_developer), ((ExitDialog) dialog).subtitleView.getText().toString());

        dialog.findViewById(R.id.buttonOK).performClick();
        Intent billing = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BillingClientActivity.class.getName(), billing.getComponent().getClassName());
        // The key_from extra tells the billing screen it was opened from home_recommend_dialog.
        assertEquals("home_recommend_dialog", billing.getStringExtra("key_from"));
    }
}
