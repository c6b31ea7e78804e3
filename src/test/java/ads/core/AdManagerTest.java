package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ads.place.AdConfig;
import app.base2.AppConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void findsAPlacesConfigAndUnitsInTheStoredAdsConfig() throws Exception {
        // stored as the ads config loader stores a loaded config, then taken up
        String json = new String(Files.readAllBytes(new File(StubServer.dataDir, "ads_config.json").toPath()), StandardCharsets.UTF_8);
        AppConfig.putString("key_ads_config", json);
        AdManager.getInstance().loadConfigFromCache();

        AdConfig place = AdManager.getInstance().findAdConfig("vpn_conn");
        assertEquals(2, place.adUnits.size());
        assertEquals("int", place.adUnits.get(0).type);
        assertEquals("stub-interstitial-connect", place.adUnits.get(0).fallbackId);
        assertEquals(5, place.adUnits.get(1).weight);
        assertNull(AdManager.getInstance().findAdConfig("no_such_place"));
    }
}
