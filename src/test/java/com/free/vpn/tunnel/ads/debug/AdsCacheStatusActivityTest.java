/*
 * Checks AdsCacheStatusActivity, a debug screen. Its config view shows the stored ads config, and
 * its status view lists each placement with its cached ad object or "not found", refreshed every
 * second. The test stores the config, loads one placement, opens the screen, then loads a second
 * placement and advances the looper a second to see the update.
 */
package com.free.vpn.tunnel.ads.debug;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.core.AdManager;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AdsCacheStatusActivityTest {

    @Test
    public void showsTheConfigAndEachPlacesCachedAdRefreshingEachSecond() throws Exception {
        TestEnv.storeAdsConfig();
        AdManager.getInstance().loadAd("vpn_shouye2");
        // Runs the load's queued work so that the ad is cached before the screen reads it.
        ShadowLooper.idleMainLooper();
        AdsCacheStatusActivity screen = Robolectric.buildActivity(AdsCacheStatusActivity.class).setup().get();
        assertTrue(screen.configView.getText().toString().contains("stub-interstitial-launch"));
        String status = screen.statusView.getText().toString();
        assertTrue(status.contains("vpn_shouye2\nAdObject{"));
        assertTrue(status.contains("adPlacementId = stub-native-home"));
        assertTrue(status.contains("vpn_msg\nnot found"));

        AdManager.getInstance().loadAd("vpn_msg");
        // One second of looper time lets the periodic refresh run; without it the status would
        // still show "not found" for vpn_msg.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.statusView.getText().toString().contains("adPlacementId = stub-native-message"));
    }
}
