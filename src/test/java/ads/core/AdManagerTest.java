/*
 * Robolectric tests of AdManager's ad cache and show path, run against the ads config that
 * TestEnv.storeAdsConfig stores before each test. Each test starts a preload or a single load,
 * then idles the main looper so the load callbacks posted there have run before the cache is read
 * through cached(). Heard records listener callbacks in arrival order, so a test can compare whole
 * sequences such as close then reward. Billing is reset after each test, and a test that rewrites
 * the stored config nulls the singleton so the next getInstance reads the new config.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingTestHook;
import com.free.vpn.tunnel.ads.mix.NativeIntAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ads.item.AdObject;
import ads.listener.AdActionListener;
import app.base2.AppConfig;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import billing.BillingManager;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** What an AdActionListener heard, in order. */
    static class Heard implements AdActionListener {
        /**
         * Names in arrival order; the list's toString gives the "[close, reward]" form the tests
         * compare against.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onAdClose() {
            calls.add("close");
        }

        @Override
        public void onAdReward() {
            calls.add("reward");
        }

        @Override
        public void onAdNotShown() {
            calls.add("not shown");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts from the same places and units, including the four places the preload
        // test counts.
        TestEnv.storeAdsConfig();
    }

    @After
    public void tearDown() {
        // A subscription added in subscribersGetNoAds would otherwise still be in force in later
        // tests and keep their caches empty.
        TestEnv.resetBilling();
    }

    /**
     * Renders each cached ad as placeId and class name, e.g. "vpn_conn:InterstitialAd", so an
     * assertion checks both the place and the kind of ad the place's unit type produced without
     * depending on object identity.
     */
    private static List<String> cached() {
        List<String> list = new ArrayList<>();
        for (AdObject ad : AdManager.getInstance().cachedAds) {
            list.add(ad.placeId + ":" + ad.getClass().getSimpleName());
        }
        return list;
    }

    @Test
    public void preloadFillsTheCacheOfEachPlaceByUnitType() {
        AdManager.getInstance().preloadVpnAds();
        // Loads complete through the main looper; without idling, the cache would still be empty
        // when it is read.
        ShadowLooper.idleMainLooper();
        List<String> list = cached();
        // One ad for each of the four places; vpn_conn gets an interstitial and the other three
        // get native ads.
        assertEquals(4, list.size());
        assertTrue(list.contains("vpn_shouye2:NativeAd"));
        assertTrue(list.contains("vpn_conn:InterstitialAd"));
        assertTrue(list.contains("vpn_msg:NativeAd"));
        assertTrue(list.contains("vpn_close:NativeAd"));
    }

    @Test
    public void subscribersGetNoAds() throws Exception {
        BillingTestHook.addPurchase("vpn.subs.month12.premium");
        BillingManager.getInstance().start();
        // Billing connects asynchronously, so the test waits for the purchase to register before
        // preloading and showing.
        TestEnv.waitUntil(() -> BillingManager.getInstance().hasSubscription());
        AdManager.getInstance().preloadVpnAds();
        ShadowLooper.idleMainLooper();
        assertTrue(cached().isEmpty());
        Heard heard = new Heard();
        assertFalse(AdManager.getInstance().showAdWithCallback("vpn_conn", heard));
        // The listener hears "not shown" exactly once, which is the caller's signal to run its own
        // fallback.
        assertEquals("[not shown]", heard.calls.toString());
    }

    @Test
    public void aCountryTheServerListsGetsAdsOnlyWhileTheVpnIsConnected() {
        // The connected-ads list holds this device's own country code, and adsAllowed is off, so
        // whether ads load here depends on that list and the VPN state.
        AppConfig.putString("pref_connected_ads_list", "[\"" + AppConfig.getCountryCode() + "\"]");
        AppConfig.getInstance().adsAllowed = false;
        TestEnv.bindEngines();
        // Dropping the agent makes the test start from a not-connected state.
        TestEnv.dropConnectAgent();
        AdManager.getInstance().preloadVpnAds();
        ShadowLooper.idleMainLooper();
        assertTrue(cached().isEmpty());

        ConnectAgent.getInstance().setConnectionState(ConnectionState.CONNECTED);
        // Idling delivers the state change before the second preload runs.
        ShadowLooper.idleMainLooper();
        AdManager.getInstance().preloadVpnAds();
        ShadowLooper.idleMainLooper();
        assertEquals(4, cached().size());
    }

    @Test
    public void anInterstitialShowsOnceLeavesTheCacheAndCallsBackOnClose() {
        AdManager.getInstance().loadAd("vpn_conn");
        ShadowLooper.idleMainLooper();
        // loadAd fills only the named place, so the cache holds just this one interstitial.
        assertEquals("[vpn_conn:InterstitialAd]", cached().toString());

        Heard heard = new Heard();
        assertTrue(AdManager.getInstance().showAdWithCallback("vpn_conn", heard));
        // The ad leaves the cache as soon as the show starts, before any close callback arrives.
        assertFalse(cached().contains("vpn_conn:InterstitialAd"));
        ShadowLooper.idleMainLooper();
        // Close comes before reward, and both arrive only once the looper is idled.
        assertEquals("[close, reward]", heard.calls.toString());
    }

    @Test
    public void aNativeAdOpensItsScreenAPlaceBorrowsAMatchingAdAndNoAdRunsTheFallback() {
        AdManager.getInstance().loadAd("vpn_shouye2");
        ShadowLooper.idleMainLooper();

        // vpn_msg has no ad of its own: it borrows the native ad of vpn_shouye2
        assertTrue(AdManager.getInstance().showAd("vpn_msg"));
        // The started screen carries the borrowing place as ad_place_id but the home unit's
        // placement id, and afterwards the single cached entry is listed under vpn_msg.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativeIntAd.class.getName(), started.getComponent().getClassName());
        assertEquals("vpn_msg", started.getStringExtra("ad_place_id"));
        assertEquals("stub-native-home", started.getStringExtra("ad_placement_id"));
        assertEquals("[vpn_msg:NativeAd]", cached().toString());

        // vpn_conn takes interstitial and native units: no interstitial is cached, the native is borrowed
        assertNull(AdManager.getInstance().getValidCachedAd("vpn_conn"));
        Heard heard = new Heard();
        assertTrue(AdManager.getInstance().showAdWithCallback("vpn_conn", heard));
        // The borrowed native ad opens its screen with vpn_conn as the place id.
        assertEquals("vpn_conn", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra("ad_place_id"));

        // an empty cache: the caller's fallback runs
        AdManager.getInstance().cachedAds.clear();
        assertFalse(AdManager.getInstance().showAdWithCallback("vpn_msg", heard));
        // The successful native show added nothing to heard, so the only call recorded is this
        // "not shown".
        assertEquals("[not shown]", heard.calls.toString());
    }

    @Test
    public void aUnitOfAnotherNetworkFailsOverToTheNextUnit() throws Exception {
        // the home place lists a facebook unit before its admob unit
        JSONObject config = new JSONObject(AppConfig.getString("key_ads_config"));
        // ads[0] is the home place and adSources[0] is its one existing unit.
        JSONObject home = config.getJSONArray("ads").getJSONObject(0);
        JSONObject admob = home.getJSONArray("adSources").getJSONObject(0);
        // The toString round trip copies the unit, and only adSourceName changes, so the two units
        // differ in nothing but the network.
        JSONObject fb = new JSONObject(admob.toString()).put("adSourceName", "fb");
        home.put("adSources", new JSONArray().put(fb).put(admob));
        AppConfig.putString("key_ads_config", config.toString());
        // A fresh manager is needed so the rewritten config is read.
        AdManager.instance = null;

        AdManager.getInstance().loadAd("vpn_shouye2");
        ShadowLooper.idleMainLooper();
        assertEquals("[vpn_shouye2:NativeAd]", cached().toString());
        // The load still ends with a native ad and with homeAdLoading back to false, so the first
        // unit failing leaves the place neither empty nor stuck loading.
        assertFalse(AdManager.getInstance().homeAdLoading);
    }

    @Test
    public void findsAPlacesConfigAndUnitsInTheStoredAdsConfig() throws Exception {
        // stored as the ads config loader stores a loaded config, then taken up
        String json = new String(java.nio.file.Files.readAllBytes(new java.io.File(stubserver.StubServer.dataDir, "ads_config.json").toPath()), java.nio.charset.StandardCharsets.UTF_8);
        AppConfig.putString("key_ads_config", json);
        // Takes up the string just stored under key_ads_config.
        AdManager.getInstance().loadConfigFromCache();

        ads.place.AdConfig place = AdManager.getInstance().findAdConfig("vpn_conn");
        assertEquals(2, place.adUnits.size());
        assertEquals("int", place.adUnits.get(0).type);
        assertEquals("stub-interstitial-connect", place.adUnits.get(0).fallbackId);
        // The first vpn_conn unit is of type "int" and carries a fallbackId; the second carries
        // weight 5.
        assertEquals(5, place.adUnits.get(1).weight);
        // An unknown place gives null.
        assertNull(AdManager.getInstance().findAdConfig("no_such_place"));
    }
}
