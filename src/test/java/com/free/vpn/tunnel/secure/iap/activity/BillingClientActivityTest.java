/*
 * Robolectric tests of the purchase screen BillingClientActivity. They check that each entry point
 * starts it with its own key_from value and that the year row starts selected. They cover buying,
 * cancelling, an owned plan and an upgrade, the free trial, restore and the terms link. They also
 * check how closing depends on where the user came from and on an existing subscription, the
 * discount dialog shown on leaving, and that the glow animation stops when the page is destroyed.
 * Purchases live in BillingTestHook, reports in StubServer.reports, and other state in AppConfig
 * and the BillingManager singleton, with billing reset around each test.
 */
package com.free.vpn.tunnel.secure.iap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingTestHook;
import com.android.billingclient.api.Purchase;
import com.free.vpn.tunnel.ads.view.AdIapLayout;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.MainActivity;
import com.free.vpn.tunnel.secure.main.privacy.PrivacyActivityNew;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base2.AppConfig;
import app.billing.dialog.ExitDialog;
import billing.BillingManager;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class BillingClientActivityTest {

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
     * The SKU details load asynchronously, so the wait for the yearly premium SKU makes sure the
     * rows have prices before a test taps them.
     */
    private static BillingClientActivity open(Intent intent) throws Exception {
        final BillingClientActivity activity = Robolectric.buildActivity(BillingClientActivity.class, intent).setup().get();
        TestEnv.waitUntil(() -> activity.yearPremiumSku != null);
        return activity;
    }

    /** Opens the screen as the app does, through BillingClientActivity.start. */
    private static BillingClientActivity open(String from) throws Exception {
        // A plain host activity calls the public start method, and the intent it starts is the one
        // used to open the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillingClientActivity.start(host, from);
        return open(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Purchase flows finish asynchronously, so this waits for at least one owned purchase before
     * returning the list.
     */
    private static List<Purchase> owned() throws Exception {
        TestEnv.waitUntil(() -> !BillingTestHook.ownedPurchases().isEmpty());
        return BillingTestHook.ownedPurchases();
    }

    private static String toast() {
        // Draining the main looper first lets a toast posted from a callback be shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void everyEntryOpensThePurchaseScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The star menu item and the promotion view each start the screen with their own key_from
        // value.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.home_menu_star));
        assertEquals("home_menu", shadowOf(main).getNextStartedActivity().getStringExtra("key_from"));
        main.promotionView.performClick();
        assertEquals("home_promotion_view", shadowOf(main).getNextStartedActivity().getStringExtra("key_from"));

        ServerListActivity servers = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        servers.findViewById(R.id.expand_hint_view).performClick();
        assertEquals("servers_bottom_btn", shadowOf(servers).getNextStartedActivity().getStringExtra("key_from"));

        PrivacyActivityNew privacy = Robolectric.buildActivity(PrivacyActivityNew.class).setup().get();
        // The remote-config value is set just before Accept so the privacy screen sends the user
        // to the purchase screen; clearing the instance afterwards lets later code get a fresh
        // config.
        FirebaseRemoteConfig.getInstance().values.put("isSpend", "true");
        privacy.findViewById(R.id.accept).performClick();
        FirebaseRemoteConfig.instance = null;
        Intent fromPrivacy = shadowOf(privacy).getNextStartedActivity();
        assertEquals(BillingClientActivity.class.getName(), fromPrivacy.getComponent().getClassName());
        assertEquals("privacy_policy", fromPrivacy.getStringExtra("key_from"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The ads layout's premium button starts an action intent, not a named class; resolving it
        // shows the manifest maps it to this screen.
        new AdIapLayout(host).findViewById(com.free.vpn.tunnel.ads.R.id.btnGetPremium).performClick();
        Intent iabAction = shadowOf(host).getNextStartedActivity();
        assertEquals(BillingClientActivity.class.getName(),
                host.getPackageManager().resolveActivity(iabAction, 0).activityInfo.name);
    }

    @Test
    public void buyingTheSelectedYearShowsTheSuccessDialogWhoseConfirmClosesThePage() throws Exception {
        BillingClientActivity activity = open("home_menu");
        // The pager's seven pages and the indicator's seven dots must agree.
        assertEquals(7, activity.viewPager.getAdapter().getCount());
        assertEquals(7, activity.indicator.items.size());
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        assertTrue(activity.yearItem.selected);
        assertFalse(activity.monthItem.selected);
        assertEquals(BillingTestHook.PRICE, activity.monthItem.priceView.getText().toString());
        // The price line uses the yearly message filled with the hook's price, since the year row
        // starts selected.
        assertEquals(activity.getString(R.string.iap_price_yr_message, BillingTestHook.PRICE), activity.priceText.getText().toString());

        // The next flow must be marked to complete before the click; without that the flow is
        // cancelled, as the next test shows.
        BillingTestHook.completeNextPurchaseFlow();
        // Tapping the row that is already selected buys it, here the premium yearly SKU.
        activity.yearItem.performClick();

        assertEquals("vpn.subs.month12.premium", owned().get(0).getSku());
        // The purchase report reaches the stub server asynchronously and carries the key_from
        // value.
        TestEnv.waitUntil(() -> !StubServer.reports.isEmpty());
        assertTrue(StubServer.reports.get(0).contains("home_menu"));
        assertTrue(activity.successDialog.isShowing());
        activity.successDialog.findViewById(R.id.button_grant).performClick();
        // 300 ms of looper time lets the close that follows the confirm button run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheOtherRowSelectsItAndACancelledFlowBuysNothing() throws Exception {
        BillingClientActivity activity = open("home_menu");
        // Tapping the unselected row only selects it and switches the price line to the monthly
        // message; nothing is bought.
        activity.monthItem.performClick();
        assertTrue(activity.monthItem.selected);
        assertFalse(activity.yearItem.selected);
        assertEquals(activity.getString(R.string.iap_price_mo_message, BillingTestHook.PRICE), activity.priceText.getText().toString());

        // No flow was marked to complete, so the buy ends cancelled: a cancel toast, no purchase,
        // and the success dialog is never created.
        activity.findViewById(R.id.iap_button_buy).performClick();
        assertEquals(activity.getString(R.string.str_pay_cancel), toast());
        assertTrue(BillingTestHook.ownedPurchases().isEmpty());
        assertNull(activity.successDialog);
    }

    @Test
    public void ownedSamePeriodToastsAndAnotherPeriodUpgrades() throws Exception {
        // The plain yearly SKU is already owned, so tapping the selected year row only shows the
        // already-subscribed toast.
        BillingTestHook.addPurchase("vpn.subs.month12");
        BillingClientActivity activity = open("home_menu");
        TestEnv.waitUntil(() -> BillingManager.getInstance().getFirstPurchase() != null);

        activity.yearItem.performClick();
        assertEquals(activity.getString(R.string.iap_already_subscribe_message), toast());

        BillingTestHook.completeNextPurchaseFlow();
        // The first tap selects the month row and the second buys it; one owned purchase, the
        // monthly premium SKU, shows the new plan replaced the old one instead of adding a second.
        activity.monthItem.performClick();
        activity.monthItem.performClick();
        ShadowLooper.idleMainLooper();
        List<Purchase> owned = BillingTestHook.ownedPurchases();
        assertEquals(1, owned.size());
        assertEquals("vpn.subs.month01.premium", owned.get(0).getSku());
    }

    @Test
    public void freeTrialBuysThePlainSkuUnlessTheConfigHidesIt() throws Exception {
        BillingClientActivity activity = open("home_menu");
        assertEquals(View.VISIBLE, activity.freeTrialButton.getVisibility());
        BillingTestHook.completeNextPurchaseFlow();
        // The free-trial button buys the plain yearly SKU, not the premium one.
        activity.freeTrialButton.performClick();
        assertEquals("vpn.subs.month12", owned().get(0).getSku());

        // With this config value set to 1, a newly opened screen hides the free-trial button.
        AppConfig.putInt("l1lll1ll", 1);
        assertEquals(View.GONE, open("home_menu").freeTrialButton.getVisibility());
    }

    @Test
    public void restoreQueriesTheStoreAgainAndTermsOpenTheBrowser() throws Exception {
        BillingClientActivity activity = open("home_menu");
        assertFalse(BillingManager.getInstance().hasSubscription());

        // The purchase is added after the screen opened, so the manager has no subscription until
        // restore queries the store again.
        BillingTestHook.addPurchase("vpn.subs.month01");
        activity.restoreView.performClick();
        TestEnv.waitUntil(() -> BillingManager.getInstance().hasSubscription());
        assertEquals(activity.getString(R.string.str_pay_query_success), toast());

        activity.findViewById(R.id.terms_and_privacy_link).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme of the terms link is checked, not the full address.
        assertEquals("https", browser.getData().getScheme());
    }

    @Test
    public void subscribersAndArrivalsFromSplashOrPrivacyCloseAtOnce() throws Exception {
        // Arriving from splash, Back finishes the screen at once; arriving from privacy, the close
        // button finishes it and starts the main screen.
        BillingClientActivity fromSplash = open("splash_activity");
        fromSplash.onBackPressed();
        assertTrue(fromSplash.isFinishing());

        BillingClientActivity fromPrivacy = open("privacy_policy");
        fromPrivacy.closeButton.performClick();
        assertTrue(fromPrivacy.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(fromPrivacy).getNextStartedActivity().getComponent().getClassName());

        // A subscriber arriving through the IabAction intent also goes on to the main screen.
        BillingTestHook.addPurchase("vpn.subs.month01");
        // Clearing the singleton makes the next BillingManager query the hook again and find the
        // new purchase.
        BillingManager.instance = null;
        String packageName = fromPrivacy.getPackageName();
        // The implicit IabAction intent, limited to this package, is another way to reach the
        // screen.
        BillingClientActivity subscriber = open(new Intent(packageName + ".IabAction").setPackage(packageName));
        TestEnv.waitUntil(() -> BillingManager.getInstance().hasSubscription());
        subscriber.onBackPressed();
        assertTrue(subscriber.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(subscriber).getNextStartedActivity().getComponent().getClassName());
        // A subscriber leaves without the discount dialog ever being created.
        assertNull(subscriber.discountDialog);
    }

    /** Opens the screen, closes it to raise the discount dialog and presses one of its buttons. */
    private static BillingClientActivity pressDiscountButton(int buttonId) throws Exception {
        // Billing is reset on each call because the helper runs three times in one test, and an
        // earlier purchase would otherwise make the user a subscriber with no discount dialog.
        TestEnv.resetBilling();
        BillingClientActivity activity = open("home_menu");
        // From the home menu, Back raises the discount dialog instead of finishing.
        activity.onBackPressed();
        ExitDialog dialog = activity.discountDialog;
        assertTrue(dialog.isShowing());
        assertFalse(dialog.countdownView.getText().toString().isEmpty());
        // The flow is marked to complete before the press, so a button that buys succeeds; the
        // close button leaves it unused.
        BillingTestHook.completeNextPurchaseFlow();
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void othersSeeTheDiscountDialogWhoseButtonsCloseOrBuy() throws Exception {
        BillingClientActivity closed = pressDiscountButton(R.id.buttonClose);
        // 400 ms of looper time lets the close after the dialog's close button run.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(closed.isFinishing());

        // The later button buys the plain yearly SKU and the OK button buys the premium yearly
        // SKU.
        pressDiscountButton(R.id.buttonLater);
        assertEquals("vpn.subs.month12", owned().get(0).getSku());

        pressDiscountButton(R.id.buttonOK);
        assertEquals("vpn.subs.month12.premium", owned().get(0).getSku());
    }

    @Test
    public void leavingThePageStopsTheGlow() throws Exception {
        // Frames wait for the clock, which stays where it is: the glow keeps running.
        ShadowChoreographer.setPaused(true);
        // Built without an intent; the glow is already running once setup returns.
        ActivityController<BillingClientActivity> controller = Robolectric.buildActivity(BillingClientActivity.class).setup();
        AnimatorSet glow = controller.get().glowAnimator;
        assertTrue(glow.isStarted());
        // Going through pause, stop and destroy stops the glow set.
        controller.pause().stop().destroy();
        assertFalse(glow.isStarted());
    }
}
