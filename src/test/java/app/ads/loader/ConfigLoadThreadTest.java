/*
 * Tests of ConfigLoadThread, which fetches the ads config from the stub server, stores it with its
 * load time and leads AdManager to reload it. It covers the cache-age check that decides whether a
 * fetch is needed and the forced reload announced by AdsConfigLoadFinishedEvent. Some tests start
 * the thread through AdManager and wait for it, while others call run() directly on the test
 * thread.
 */
package app.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.core.AdManager;
import ads.event.AdsConfigLoadFinishedEvent;
import app.base2.AppConfig;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadThreadTest {

    /**
     * A minimal config marked "cached", so a test can tell whether the stored value was kept or
     * replaced.
     */
    private static final String CACHED = "{\"lastUpdated\":\"cached\",\"ads\":[{\"adPlaceID\":\"vpn_conn\"}]}";

    /**
     * The exact file the stub serves, so the stored string can be compared with it as a whole.
     */
    private static String served() throws Exception {
        return new String(Files.readAllBytes(new File(StubServer.dataDir, "ads_config.json").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void loadsTheAdsConfigStoresItWithItsTimeAndAdManagerReloadsIt() throws Exception {
        TestEnv.startStubServer();
        // Nulling the parsed config makes the later assertions prove that AdManager reloaded it.
        AdManager.getInstance().adsConfig = null;
        long before = System.currentTimeMillis();
        AdManager.getInstance().startCacheThread();
        // Polls for up to 300 × 50 ms, which is 15 s, until the success time is set, which marks
        // the load as done.
        for (int i = 0; i < 300 && AppConfig.getLong("key_ad_load_success_time_5", 0L) == 0L; i++) {
            Thread.sleep(50);
        }

        assertEquals(served(), AppConfig.getString("key_ads_config"));
        assertFalse(StubServer.plainPaths.contains("/supertunnel.php"));
        long cacheTime = AppConfig.getLong("key_ads_config_cache_time", -1L);
        // The stored cache time falls between the start of the load and now.
        assertTrue(cacheTime >= before && cacheTime <= System.currentTimeMillis());
        assertEquals("2026-12-01", AdManager.getInstance().adsConfig.name);
        assertEquals(6, AdManager.getInstance().adsConfig.ads.size());
        assertEquals("vpn_shouye2", AdManager.getInstance().adsConfig.ads.get(0).name);
    }

    @Test
    public void aCacheYoungerThanThreeHoursIsKeptAnOlderOneIsFetchedAgain() throws Exception {
        TestEnv.startStubServer();
        AppConfig.putString("key_ads_config", CACHED);
        AppConfig.putLong("key_ads_config_cache_time", System.currentTimeMillis() - 2 * 3600 * 1000L);
        // run() is called directly, so the load finishes before the next line runs.
        new ConfigLoadThread(new LoadTimer()).run();
        assertEquals(CACHED, AppConfig.getString("key_ads_config"));

        // A cache two hours old is kept and one four hours old is fetched again, so the age limit
        // lies between the two.
        AppConfig.putLong("key_ads_config_cache_time", System.currentTimeMillis() - 4 * 3600 * 1000L);
        new ConfigLoadThread(new LoadTimer()).run();
        assertEquals(served(), AppConfig.getString("key_ads_config"));
    }

    /**
     * Counted down by the event subscriber, so the test thread can wait for a load that ends on
     * another thread.
     */
    final CountDownLatch ended = new CountDownLatch(1);

    @Subscribe
    public void onEvent(AdsConfigLoadFinishedEvent event) {
        ended.countDown();
    }

    @Test
    public void aForcedLoadTakesTheServersAdsConfigAndAnnouncesItsEnd() throws Exception {
        TestEnv.startStubServer();
        AdManager.instance = null;
        // what the debug screen's "force update" does
        AppConfig.putLong("key_ads_config_cache_time", -1L);
        // Registering before the load starts means the end event cannot be missed.
        EventBus.getDefault().register(this);
        try {
            AdManager.getInstance().startCacheThread();
            assertTrue(ended.await(30, TimeUnit.SECONDS));
        } finally {
            // Unregistering in finally keeps the test object off the default bus even when the
            // wait fails.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(AppConfig.getString("key_ads_config").contains("stub-native-home"));
        assertNotNull(AdManager.getInstance().findAdConfig("vpn_open"));
        // The last update key takes the same value the first test reads as the config's name.
        assertEquals("2026-12-01", AppConfig.getString("key_ad_last_update_time_5"));
    }
}
