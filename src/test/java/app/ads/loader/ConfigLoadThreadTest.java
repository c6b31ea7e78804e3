package app.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.core.AdManager;
import ads.event.AdPlaceholderData;
import app.base2.AppConfig;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadThreadTest {

    final CountDownLatch ended = new CountDownLatch(1);

    @Subscribe
    public void onEvent(AdPlaceholderData event) {
        ended.countDown();
    }

    @Test
    public void aForcedLoadTakesTheServersAdsConfigAndAnnouncesItsEnd() throws Exception {
        TestEnv.startStubServer();
        AdManager.instance = null;
        // what the debug screen's "force update" does
        AppConfig.putLong("key_ads_config_cache_time", -1L);
        EventBus.getDefault().register(this);
        try {
            AdManager.getInstance().startCacheThread();
            assertTrue(ended.await(30, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(AppConfig.getString("key_ads_config").contains("stub-native-home"));
        assertNotNull(AdManager.getInstance().findAdConfig("vpn_open"));
        assertEquals("2026-12-01", AppConfig.getString("key_ad_last_update_time_5"));
    }
}
