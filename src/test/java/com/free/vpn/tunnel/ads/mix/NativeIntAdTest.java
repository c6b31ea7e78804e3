/*
 * Drives the full-screen native ad screen NativeIntAd through Robolectric. showMessageAd loads the
 * vpn_msg place, idles the main looper, and asks AdManager to show it with a listener that records
 * callbacks into heard. It then builds the activity from the intent that the show started. runFor
 * advances the paused frame clock in 100 ms steps, so skip countdowns move only when a test says
 * so. setMessagePlace rewrites one field of the vpn_msg entry in the stored JSON config and drops
 * the AdManager instance, so the next show reads the edited place.
 */
package com.free.vpn.tunnel.ads.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.vpn.tunnel.ads.R;
import com.free.vpn.tunnel.ads.view.CircleProgressView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.core.AdManager;
import ads.listener.AdActionListener;
import ads.view.DnsLeakView;
import ads.view.IapView;
import ads.view.ShareView;
import app.base2.AppConfig;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class NativeIntAdTest {

    /**
     * Callback names in the order the listener received them; the first test expects exactly close
     * and then reward.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every test starts from the stored ads config, which holds the vpn_msg place the helpers
        // rely on.
        TestEnv.storeAdsConfig();
        // the countdowns advance with the clock only
        ShadowChoreographer.setPaused(true);
    }

    /** Shows the cached vpn_msg native ad as the app does and opens the screen it starts. */
    private NativeIntAd showMessageAd() {
        AdManager.getInstance().loadAd("vpn_msg");
        // Idling lets the load finish, so the show below finds a cached ad; showAdWithCallback
        // must return true or the test fails here.
        ShadowLooper.idleMainLooper();
        assertTrue(AdManager.getInstance().showAdWithCallback("vpn_msg", new AdActionListener() {
            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onAdReward() {
                heard.add("reward");
            }

            @Override
            public void onAdNotShown() {
                heard.add("not shown");
            }
        }));
        // Showing starts the ad screen by intent instead of returning it, so the test takes the
        // last started intent and runs that activity through its full start-up.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(NativeIntAd.class, intent).setup().get();
    }

    /** Lets time pass frame by frame, as the countdowns need. */
    private static void runFor(int millis) {
        // Runs millis / 100 steps, so runFor(4000) is 40 steps of 100 ms; any remainder under 100
        // ms is dropped, e.g. runFor(150) advances only 100 ms.
        for (int i = 0; i < millis / 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Sets one field of the vpn_msg place in the stored ads config. */
    private static void setMessagePlace(String key, int value) throws Exception {
        JSONObject config = new JSONObject(AppConfig.getString("key_ads_config"));
        JSONArray places = config.getJSONArray("ads");
        for (int i = 0; i < places.length(); i++) {
            // Only entries whose adPlaceID is vpn_msg change; other places keep their values.
            if ("vpn_msg".equals(places.getJSONObject(i).getString("adPlaceID"))) {
                places.getJSONObject(i).put(key, value);
            }
        }
        AppConfig.putString("key_ads_config", config.toString());
        // Clearing the singleton makes the next getInstance call start over instead of keeping the
        // place values it read before the edit.
        AdManager.instance = null;
    }

    @Test
    public void bindsTheAdCountsDownItsSkipAndClosesOnSkip() {
        NativeIntAd screen = showMessageAd();
        ViewGroup container = screen.findViewById(R.id.ad_native_container);
        assertEquals("Test ad", ((TextView) container.findViewById(R.id.ad_native_title)).getText().toString());
        // The shown ad must have left the cache, so the same ad is not shown twice.
        assertFalse(AdManager.getInstance().cachedAds.contains(screen.adItem));
        ViewGroup filler = screen.findViewById(R.id.contentLayout);
        View card = filler.getChildAt(0);
        // The content area holds one filler card of three possible kinds; which one appears is not
        // pinned down here.
        assertTrue(card instanceof IapView || card instanceof ShareView || card instanceof DnsLeakView);

        TextView skip = container.findViewById(R.id.ad_native_skip);
        // The skip label starts by counting from 5.
        assertEquals(screen.getString(R.string.ad_skip_ads_count_msg, 5), skip.getText().toString());
        // After 4 s the countdown has not ended, so the click must not close the screen; after 5.5
        // s in all the label reads the plain skip text and a click closes it.
        runFor(4000);
        skip.performClick();
        assertFalse(screen.isFinishing());
        runFor(1500);
        assertEquals(screen.getString(R.string.ad_skip_ads_msg), skip.getText().toString());
        skip.performClick();
        assertTrue(screen.isFinishing());
        // Closing by skip reports close first and then reward, and not shown is never heard.
        assertEquals("[close, reward]", heard.toString());
    }

    @Test
    public void theCircleStyleCountsDownThenClosesAndBackWorksOnlyWhereThePlaceAllowsIt() throws Exception {
        // Style 3 replaces the skip label with a circle progress view; by default back is ignored
        // while the ad shows.
        setMessagePlace("adStyle", 3);
        NativeIntAd screen = showMessageAd();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        CircleProgressView circle = screen.findViewById(R.id.ad_native_circle_progress_view);
        runFor(4000);
        circle.performClick();
        assertFalse(screen.isFinishing());
        runFor(1500);
        circle.performClick();
        assertTrue(screen.isFinishing());

        // With isBack set to 1 on the place, a freshly shown ad screen closes on back.
        setMessagePlace("isBack", 1);
        screen = showMessageAd();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fillerCardsLeadToThePurchaseScreenTheShareSheetAndTheBrowser() {
        // The stored IP info is what the DNS leak card is expected to display.
        AppConfig.putString(AppConfig.PREF_LAST_IP_INFO, "{\"ip\":\"203.0.113.7\",\"country\":\"US\"}");
        NativeIntAd screen = showMessageAd();

        // The purchase button starts an intent whose action is the package name plus .IabAction,
        // limited to this package.
        new IapView(screen).findViewById(R.id.btnGetPremium).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getPackageName() + ".IabAction", next.getAction());
        assertEquals(screen.getPackageName(), next.getPackage());

        new ShareView(screen).findViewById(R.id.btnShare).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        // Share opens a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        DnsLeakView dns = new DnsLeakView(screen);
        assertEquals("203.0.113.7", ((TextView) dns.findViewById(R.id.tvCurrentIP)).getText().toString());
        dns.findViewById(R.id.btnStart).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The browser intent opens one of two accepted dnsleak hosts.
        assertTrue(next.getDataString().matches("https://dnsleak(test)?\\.com/"));
    }
}
