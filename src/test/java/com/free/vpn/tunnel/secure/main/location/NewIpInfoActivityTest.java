/*
 * Robolectric tests of the IP info screen, run against the stub server that setUp starts. Each
 * test opens the screen through start, which records its controller so tearDown can take every
 * opened screen down. A test then waits until the "load success" log lines of both lookups have
 * appeared. assertShows compares the fields with the answer that came first, because the two
 * services write the country in different forms. One test stops the stub server, so tearDown
 * starts it again.
 */
package com.free.vpn.tunnel.secure.main.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;
import com.free.vpn.tunnel.secure.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ads.core.AdManager;
import app.base2.dialog.LoadingDialog;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class NewIpInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start, kept so that tearDown can destroy even the screens a test
     * opened twice.
     */
    private final List<ActivityController<NewIpInfoActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The ad manager is a static singleton that outlives a test, so clearing it keeps ad state
        // from leaking between tests.
        AdManager.instance = null;
        TestEnv.startStubServer();
    }

    /** Leaves the screens, so their ad views let go of the event bus. */
    @After
    public void tearDown() throws Exception {
        // Each screen goes through pause, stop and destroy in lifecycle order, so none stays
        // resumed for the next test.
        for (ActivityController<NewIpInfoActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        // bothLookupsFailing calls StubServer.stop, so the server is started again for whatever
        // runs next.
        TestEnv.startStubServer();
    }

    private NewIpInfoActivity start(Intent intent) {
        // setup() takes the screen through create, start and resume, which is where its lookups
        // begin.
        ActivityController<NewIpInfoActivity> controller = Robolectric.buildActivity(NewIpInfoActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The two lookups' "load success" lines, in the order their answers reached the screen. */
    private static List<String> answers() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith("ipinfo load success") || item.msg.startsWith("ipapi load success")) {
                // Keeps only the service name before the first space, so "ipinfo load success ..."
                // becomes "ipinfo" and "ipapi load success ..." becomes "ipapi".
                list.add(item.msg.substring(0, item.msg.indexOf(' ')));
            }
        }
        return list;
    }

    private NewIpInfoActivity open(String serverIp) throws InterruptedException {
        // Clearing the log makes answers() count only this screen's lines; without it a second
        // open would already see two answers and return at once.
        ShadowLog.clear();
        Intent intent = new Intent(app, NewIpInfoActivity.class);
        if (serverIp != null) {
            intent.putExtra("key_server_ip", serverIp);
        }
        NewIpInfoActivity activity = start(intent);
        // Both answers must have arrived, in either order, before any field is checked.
        TestEnv.waitUntil(() -> answers().size() == 2);
        return activity;
    }

    private static String text(NewIpInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertShows(NewIpInfoActivity a, String ip, String code, String countryName, String isp,
                                    String lat, String lon) {
        // ipinfo.io answers the country as its code, ip-api.com as its name: the first answer stays.
        String first = answers().get(0);
        // For example, if answers() is ["ipapi", "ipinfo"], the country field must read "Germany";
        // if it is ["ipinfo", "ipapi"], it must read "DE".
        assertEquals(first.equals("ipinfo") ? code : countryName, text(a, R.id.text_country));
        assertEquals(ip, text(a, R.id.text_ip));
        assertEquals(countryName, text(a, R.id.text_country_name));
        // ipinfo.io puts the AS number before the name
        assertTrue(text(a, R.id.text_isp).endsWith(isp));
        assertEquals(lat, text(a, R.id.text_latitude));
        assertEquals(lon, text(a, R.id.text_longitude));
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.image_flag)).getDrawable());
        // The map URL is built from the shown coordinates, so lat 50.1109 and lon 8.6821 give
        // "...center=50.1109,8.6821&zoom=12".
        assertEquals("https://www.google.com/maps/@?api=1&map_action=map&center=" + lat + "," + lon + "&zoom=12",
                shadowOf(a.mapWebView).getLastLoadedUrl());
        // Once an answer has been applied, the progress bar is hidden and the screen holds no
        // progress dialog.
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertNull(a.progressDialog);
    }

    @Test
    public void showsTheFirstAnswerForTheServerIpAndForTheOwnAddress() throws Exception {
        NewIpInfoActivity withIp = open("8.8.8.8");
        // The loading dialog is the latest dialog created; by now it is closed, but it still
        // carries the loading message.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertEquals(app.getString(com.free.vpn.tunnel.base.R.string.loading), loading.messageView.getText().toString());
        assertShows(withIp, "8.8.8.8", "DE", "Germany", "Example Carrier", "50.1109", "8.6821");

        NewIpInfoActivity own = open(null);
        assertShows(own, "127.0.0.1", "US", "United States", "Loopback Networks", "37.3394", "-121.895");
    }

    @Test
    public void bothLookupsFailing_closeTheLoadingDialogAndLeaveTheFieldsEmpty() throws Exception {
        // With the server down, both lookups fail.
        StubServer.stop();
        NewIpInfoActivity activity = start(new Intent(app, NewIpInfoActivity.class).putExtra("key_server_ip", "8.8.8.8"));
        TestEnv.waitUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        // The pause and the main looper idle let work still posted after the bar hides reach the
        // screen before the checks run.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();

        // No answer was applied, and the screen is free again.
        assertFalse(activity.dataLoaded);
        assertNull(activity.progressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(activity, R.id.text_ip));
        assertEquals("", text(activity, R.id.text_country));
        // With no coordinates, the map loads the bare URL without center or zoom.
        assertEquals("https://www.google.com/maps/@?api=1&map_action=map", shadowOf(activity.mapWebView).getLastLoadedUrl());
    }

    @Test
    public void refreshMenu_looksUpAgain() throws Exception {
        NewIpInfoActivity activity = open("8.8.8.8");
        Dialog first = ShadowDialog.getLatestDialog();
        ShadowLog.clear();
        // Emptying the IP field means the check at the end passes only if the refresh wrote it
        // again.
        activity.ipText.setText("");

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_refresh));
        TestEnv.waitUntil(() -> answers().size() == 2);
        Dialog second = ShadowDialog.getLatestDialog();
        // The refresh creates a new LoadingDialog instead of reusing the first one.
        assertTrue(second instanceof LoadingDialog && second != first);
        assertFalse(second.isShowing());
        assertNull(activity.progressDialog);
        assertEquals("8.8.8.8", text(activity, R.id.text_ip));
    }

    @Test
    public void mapsButton_onlyWithTheMapsApp_opensTheMapAtTheCoordinates() throws Exception {
        // With no maps app installed, the map button stays hidden.
        assertEquals(View.GONE, open("8.8.8.8").mapButton.getVisibility());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // The maps activity and its VIEW/https filter let the package manager resolve the map
        // intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);

        NewIpInfoActivity activity = open("8.8.8.8");
        assertEquals(View.VISIBLE, activity.mapButton.getVisibility());
        activity.mapButton.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.google.android.apps.maps", view.getPackage());
        assertEquals("https://www.google.com/maps/@?api=1&map_action=map&center=50.1109,8.6821&zoom=12",
                view.getDataString());
    }

    /**
     * The toolbar's navigation (up) button is an ImageButton child, so every ImageButton child is
     * clicked.
     */
    private static void clickBack(NewIpInfoActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void back_showsTheMessageAdAndFinishesWhenItCloses_bannerShowsTheNativeAd() throws Exception {
        // A German network: ads are allowed whatever connected_ads list the config server sent (US, GB).
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        // No ads config yet: nothing to show, the screen finishes at once.
        NewIpInfoActivity plain = open("8.8.8.8");
        // With no ads config stored, back finishes the screen at once.
        clickBack(plain);
        assertTrue(plain.isFinishing());

        TestEnv.storeAdsConfig();
        NewIpInfoActivity activity = open("8.8.8.8");
        // Waits until the "vpn_msg" ad is cached and the banner ad view has shown its ad.
        TestEnv.waitUntil(() -> AdManager.getInstance().getValidCachedAd("vpn_msg") != null && activity.adView.adShown);
        assertTrue(activity.adView.adShown);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());

        clickBack(activity);
        // Back now starts the NativeIntAd screen for place "vpn_msg" and leaves this screen
        // running.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativeIntAd.class.getName(), shown.getComponent().getClassName());
        assertEquals("vpn_msg", shown.getStringExtra("ad_place_id"));
        assertFalse(activity.isFinishing());

        NativeIntAd adScreen = Robolectric.buildActivity(NativeIntAd.class, shown).setup().get();
        adScreen.closeAd();
        // Closing the ad screen is what finishes the IP info screen.
        assertTrue(activity.isFinishing());
    }
}
