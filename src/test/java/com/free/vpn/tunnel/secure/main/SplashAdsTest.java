package com.free.vpn.tunnel.secure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.core.AdManager;
import ads.core.OpenAdLoader;
import app.base2.AppConfig;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startStubServer();
        TestEnv.storeAdsConfig();
        OpenAdLoader.instance = null;
        // not the first open: the splash tries its ads
        AppConfig.putBoolean("key_guide_first_open", false);
        // a country whose ads do not wait for the VPN (the server config lists US and GB)
        AppConfig.putString("key_user_country_test", "DE");
    }

    /** Starts the splash and runs it for less than its 20 s wait for ads. */
    private static Intent nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theOpenAdShowsThenTheSplashGoesToTheMainScreen() {
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the open ad was shown and used up
        assertFalse(OpenAdLoader.getInstance().isShowing);
        assertNull(OpenAdLoader.getInstance().appOpenAd);
        assertTrue(OpenAdLoader.getInstance().lastLoadTime > 0);
    }

    @Test
    public void theOpenAdsRequestReportCarriesTheTimeItsLoadTook() throws Exception {
        AppConfig.getInstance().adsAllowed = true;
        OpenAdLoader loader = OpenAdLoader.getInstance();
        loader.application = RuntimeEnvironment.getApplication();
        loader.openAdConfig = AdManager.getInstance().findAdConfig("vpn_open");
        loader.openAdConfigs.addAll(loader.openAdConfig.adUnits);
        // a round of loading that started 1.5 s before its answer comes
        loader.loadStartTime = System.currentTimeMillis() - 1500;
        loader.loadNextConfig();
        assertTrue(TestEnv.idleUntil(() -> StubServer.reports.toString().contains("\"ad_place\":\"vpn_open\"")));
        synchronized (StubServer.reports) {
            for (String body : StubServer.reports) {
                if (body.contains("\"ad_place\":\"vpn_open\"")) {
                    assertTrue(new JSONObject(body).getLong("ad_request_time") >= 1500);
                }
            }
        }
    }

    @Test
    public void withoutAnOpenAdTheLaunchAdShowsAndClosesIntoTheMainScreen() throws Exception {
        // the open-ad place and vpn_conn (the only other place with interstitials to borrow) are off
        JSONObject config = new JSONObject(AppConfig.getString("key_ads_config"));
        JSONArray places = config.getJSONArray("ads");
        for (int i = 0; i < places.length(); i++) {
            String place = places.getJSONObject(i).getString("adPlaceID");
            if (place.equals("vpn_open") || place.equals("vpn_conn")) {
                places.getJSONObject(i).put("adStatus", 0);
            }
        }
        AppConfig.putString("key_ads_config", config.toString());
        AdManager.instance = null;
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("key_start_from_ads_close", next.getStringExtra("key_start_from"));
        assertEquals(0, OpenAdLoader.getInstance().lastLoadTime);
    }
}
