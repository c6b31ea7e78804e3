/*
 * Tests of an ad's reporting, style rotation, logging and debug toast. setUp starts the stub
 * server, which records every report body it receives, stores the ads config, turns adsAllowed
 * off, binds the engines and drops the connect agent, so each test starts disconnected. Server
 * reports are found by scanning StubServer.reports, and analytics events by scanning Robolectric's
 * log for the analytics tag.
 */
package ads.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ads.core.AdManager;
import ads.place.AdUnit;
import app.ads.debug.AdDebugToast;
import app.base2.AppConfig;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AdObjectTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startStubServer();
        TestEnv.storeAdsConfig();
        AppConfig.getInstance().adsAllowed = false;
        TestEnv.bindEngines();
        TestEnv.dropConnectAgent();
    }

    private static boolean reported(String eventId) {
        // Report requests reach the stub server on its own threads while the test reads the list,
        // so the read holds the list's lock.
        synchronized (StubServer.reports) {
            for (String body : StubServer.reports) {
                if (body.contains("\"eventid\":\"" + eventId + "\"") && body.contains("vpn_conn")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The trailing space makes the match exact: "event Ads_Click " does not match a longer
            // event name that merely begins with Ads_Click.
            if (item.msg.startsWith("event " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Loads a vpn_conn interstitial, shows it and clicks it as the ad SDK reports a click. */
    private static void showAndClickAConnectAd() {
        AdManager.getInstance().loadAd("vpn_conn");
        ShadowLooper.idleMainLooper();
        // The reference is taken before the show because showing removes the ad from the cache.
        InterstitialAd ad = (InterstitialAd) AdManager.getInstance().getValidCachedAd("vpn_conn");
        assertTrue(AdManager.getInstance().showAd("vpn_conn"));
        ShadowLooper.idleMainLooper();
        // Calls the SDK ad's own listener, as the SDK would on a click.
        ad.interstitialAd.getAdListener().onAdClicked();
    }

    @Test
    public void shownAndClickedAdsGoToAnalyticsAndWhileConnectedToTheReportServer() throws Exception {
        // Reports go to the server only while connected, so the first round runs connected.
        ConnectAgent.getInstance().setConnectionState(ConnectionState.CONNECTED);
        ShadowLooper.idleMainLooper();
        showAndClickAConnectAd();
        // Reports arrive asynchronously, so the test idles until both events show up.
        assertTrue(TestEnv.idleUntil(() -> reported("ad_show") && reported("ad_click")));
        // The impression event is named after the place with a "_0" suffix.
        assertTrue(logged("AdsImpression_vpn_conn_0"));
        assertTrue(logged("Ads_Click"));

        ConnectAgent.getInstance().setConnectionState(ConnectionState.DISABLED);
        ShadowLooper.idleMainLooper();
        StubServer.reports.clear();
        showAndClickAConnectAd();
        // Gives any late report half a second to arrive before asserting that none did.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(reported("ad_show") || reported("ad_click"));
    }

    @Test
    public void theRotatingStyleMovesOnWithEachImpressionOfThePlace() {
        InterstitialAd ad = new InterstitialAd("vpn_conn", new AdUnit());
        ad.setStyle(4);
        // With the same argument 4, the style reads 1 before any impression and 2 after one, so it
        // advances by one with each impression.
        assertEquals(1, ad.style);
        ad.onImpression();
        ad.setStyle(4);
        assertEquals(2, ad.style);
    }

    @Test
    public void anAdWithoutAPlacementCanBeLogged() {
        // A null unit still logs, printing the placement as null.
        assertTrue(new InterstitialAd("vpn_conn", null).toString().contains("adPlacementId = null"));
    }

    @Test
    public void theDebugToastShowsEachRequestWhenSwitchedOn() {
        AdManager.getInstance().loadAd("vpn_conn");
        // Off by default: a request shows no debug toast.
        assertFalse(ShadowToast.getLatestToast() instanceof AdDebugToast);

        AppConfig.putBoolean("key_show_debug_toast_5", true);
        AdManager.getInstance().loadAd("vpn_msg");
        assertTrue(ShadowToast.getLatestToast() instanceof AdDebugToast);
    }
}
