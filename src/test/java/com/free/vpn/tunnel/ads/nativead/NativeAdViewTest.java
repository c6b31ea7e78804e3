/*
 * Checks the home banner NativeAdView, SmallNativeAdView and the disconnect dialog's ad against
 * AdManager's cache and running loads. Each test attaches a view to a plain activity and idles the
 * main looper so load events arrive. Until then a view shows a skeleton child, and once an ad
 * arrives it shows a UnifiedNativeAdView. Refresh timing is tested by moving lastShowTime back
 * instead of waiting, since a shown ad is held for 15 s. Each shown ad is expected to leave the
 * cache, and the dialog is expected to take a cached ad without starting a load.
 */
package com.free.vpn.tunnel.ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.free.vpn.tunnel.ads.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ads.core.AdManager;
import ads.item.AdObject;
import testsupport.TestEnv;
import ui.dialog.NativeAdDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {

    Activity activity;

    @Before
    public void setUp() throws Exception {
        TestEnv.storeAdsConfig();
        // A bare activity is enough to host the views under test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theBannerWaitsUnderItsSkeletonForTheRunningLoadThenShowsTheAdAndThrottlesRefreshes() {
        // the home place is loading (the screens preload it) when the banner is attached
        AdManager.getInstance().loadAd("vpn_shouye2");
        // Attached while the load above is running, the view waits for that load rather than
        // starting its own, and shows a placeholder that is not an ad view.
        NativeAdView view = new NativeAdView(activity, null);
        activity.setContentView(view);
        assertTrue(view.awaitingAd);
        assertEquals(1, view.adContainer.getChildCount());
        assertFalse(view.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);

        // the loader's success event reaches the waiting banner
        ShadowLooper.idleMainLooper();
        // Idling delivered the loader's success to the waiting view, which swapped the skeleton
        // for the ad.
        assertFalse(view.awaitingAd);
        assertTrue(view.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);
        AdObject shown = view.adItem;
        assertFalse(AdManager.getInstance().cachedAds.contains(shown));

        // a new home ad is cached by now, but the banner keeps its ad for 15 s
        assertTrue(AdManager.getInstance().hasValidCache("vpn_shouye2"));
        // 10 s since the last show is under the 15 s hold, so refresh keeps the ad even though a
        // cached one is ready; 6 s more makes 16 s, and the next refresh swaps to the cached ad.
        view.lastShowTime -= 10000;
        view.refreshAd();
        assertSame(shown, view.adItem);
        view.lastShowTime -= 6000;
        view.refreshAd();
        assertNotSame(shown, view.adItem);
        assertTrue(view.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void theBannerKeepsItsAdUntilAReplacementLoadsAndShowsAFreshOneWhenAttachedAgain() {
        NativeAdView view = new NativeAdView(activity, null);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        AdObject shown = view.adItem;
        assertTrue(view.adShown);

        // nothing cached: the shown ad stays while the next one loads, which then replaces it
        AdManager.getInstance().cachedAds.clear();
        // With the cache empty and 16 s gone, refresh starts a load but keeps the old ad on
        // screen; only the completed load replaces it.
        view.lastShowTime -= 16000;
        view.refreshAd();
        assertSame(shown, view.adItem);
        ShadowLooper.idleMainLooper();
        assertNotSame(shown, view.adItem);

        // detached (its ad destroyed) and attached again at once: it shows a fresh ad
        shown = view.adItem;
        // Swapping the content view detaches the banner, and setting it again reattaches it at
        // once; it must then show a new ad, not the destroyed one.
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        assertTrue(view.adShown);
        assertNotSame(shown, view.adItem);
        assertTrue(view.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void theSmallViewsShowTheCloseAdTheDisconnectDialogOnlyFromTheCache() {
        // Shown before any vpn_close ad is cached, the dialog shows nothing and does not start a
        // load for that place.
        NativeAdDialog empty = new NativeAdDialog(activity, R.string.disconnect_title);
        empty.show();
        ShadowLooper.idleMainLooper();
        assertFalse(empty.nativeAdView.adShown);
        assertFalse(AdManager.getInstance().isAdLoadingByPlace("vpn_close"));
        empty.dismiss();

        SmallNativeAdView small = new SmallNativeAdView(activity, null);
        activity.setContentView(small);
        ShadowLooper.idleMainLooper();
        assertTrue(small.adShown);
        assertTrue(small.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);

        // the shown ad left the cache and a new one was loaded for the dialog
        AdObject cached = AdManager.getInstance().getValidCachedAd("vpn_close");
        // The small view took the first vpn_close ad and a different one now sits in the cache;
        // the dialog must show exactly that cached ad and remove it from the cache.
        assertNotSame(small.adItem, cached);
        NativeAdDialog dialog = new NativeAdDialog(activity, R.string.disconnect_title);
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.nativeAdView.adShown);
        assertSame(cached, dialog.nativeAdView.adItem);
        assertTrue(dialog.nativeAdView.adContainer.getChildAt(0) instanceof UnifiedNativeAdView);
        assertFalse(AdManager.getInstance().cachedAds.contains(cached));
    }
}
