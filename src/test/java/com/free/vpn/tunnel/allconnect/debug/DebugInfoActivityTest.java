/*
 * Opens the debug screen through its intent action and checks each part against AppConfig. The
 * info text is built from locale, country sources, stored lookups and the age of the ads config
 * cache. The force-update button fetches the ads config from the stub server. The tests also cover
 * the switches, the fix-IP switch, the clear button and the text fields that write test values.
 * Every opened screen is kept in opened and torn down after the test, so no screen outlives the
 * test that opened it.
 */
package com.free.vpn.tunnel.allconnect.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.free.vpn.tunnel.allconnect.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base2.AppConfig;
import app.util2.AppUtils;
import i.g.b.o.c.flags.DeviceInfo;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen opened in the current test, so tearDown can take each one
     * through pause, stop and destroy.
     */
    private final List<ActivityController<DebugInfoActivity>> opened = new ArrayList<>();

    /** Leaves the screens, so they let go of the event bus. */
    @After
    public void tearDown() {
        for (ActivityController<DebugInfoActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The screen is opened by its action only (the settings screen's test-code dialog sends it). */
    private DebugInfoActivity open() {
        // The action is limited to this package, and resolving it must land on DebugInfoActivity,
        // which shows that the manifest declares the action for it.
        Intent intent = new Intent("com.free.vpn.tunnel.allconnect.DEBUG_INFO").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(DebugInfoActivity.class.getName(), target.activityInfo.name);
        opened.add(Robolectric.buildActivity(DebugInfoActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static String logs(DebugInfoActivity debug) {
        return ((TextView) debug.findViewById(R.id.tvLogs)).getText().toString();
    }

    @Test
    public void infoText_showsLocaleUserCountrySourcesAndStoredLookups() {
        String ipInfo = "{\"ip\":\"8.8.8.8\",\"country\":\"DE\",\"org\":\"Example Carrier\"}";
        AppConfig.putString(AppConfig.PREF_LAST_IP_INFO, ipInfo);
        AppConfig.putString("key_user_country_test", "FR");
        // A cache time two hours old must show as cachedHours = 2 and cachedMins = 120, meaning
        // total minutes and not the remainder after hours.
        AppConfig.putLong("key_ads_config_cache_time", System.currentTimeMillis() - 2 * 3600000L);

        String text = logs(open());
        assertTrue(text.startsWith("firstInstallTime = "));
        assertTrue(text.contains("\nLocale language = " + Locale.getDefault().getLanguage()));
        assertTrue(text.contains("\nLocale user UUID = " + DeviceInfo.getUserUuid()));
        // The test country FR wins over the IP lookup's DE for the current country code, while
        // ipCountryIso still shows DE.
        assertTrue(text.contains("\nLocale userCurrentCountryCode = FR"));
        assertTrue(text.contains("\nLocale userCountryTest = FR"));
        assertTrue(text.contains("\nLocale ipCountryIso = DE"));
        assertTrue(text.contains("\nnetworkType = "));
        // The stored IP info appears formatted by AppUtils.formatJson, and the test expects no
        // IpApi section.
        assertTrue(text.contains("\n\nIpInfo = " + AppUtils.formatJson(ipInfo)));
        assertFalse(text.contains("IpApi = "));
        assertTrue(text.contains("\ncachedHours = 2\ncachedMins = 120"));
    }

    @Test
    public void forceUpdate_loadsTheAdsConfigAndEndsTheSpinner() throws Exception {
        TestEnv.startStubServer();
        DebugInfoActivity debug = open();
        debug.findViewById(R.id.btnForceUpdateAdsConfig).performClick();
        // The spinner shows as soon as the button is pressed; the fetch runs off the main thread,
        // so the test polls until the spinner is no longer visible.
        assertEquals(View.VISIBLE, debug.progressBar.getVisibility());

        TestEnv.waitUntil(() -> debug.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, debug.progressBar.getVisibility());
        // The stored config must equal the stub server's ads_config.json exactly, the cache age
        // restarts at zero, and a toast confirms the update.
        assertEquals(new String(Files.readAllBytes(new File(StubServer.dataDir, "ads_config.json").toPath()),
                StandardCharsets.UTF_8), AppConfig.getString("key_ads_config"));
        assertTrue(logs(debug).contains("\ncachedHours = 0\ncachedMins = 0\ncachedSecs = 0"));
        assertEquals("Already Updated AdsConfig", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachSwitchWritesItsKey_andShowsIt() {
        // ids and keys pair up by index, so clicking ids[i] must set keys[i] to true.
        int[] ids = {R.id.unblockSwitch, R.id.proxyAllowSwitch, R.id.enableLogWinSwitch, R.id.enableStreamAndPremium,
                R.id.enableAdsDebugSwitch, R.id.enableLoadTestAds, R.id.enableForceLoadAdparam3WhenLanguageChange,
                R.id.enableShowAdsCacheStatusSwitch};
        String[] keys = {"key_unblock_ban", "key_proxy_allow", "key_enable_show_log_window",
                "pref_enable_streaming_and_premium", "key_show_debug_toast_5", "key_load_test_ads",
                "key_force_load_adparam3_when_language_change", "key_long_press_show_ads_status"};
        DebugInfoActivity debug = open();
        for (int i = 0; i < ids.length; i++) {
            debug.findViewById(ids[i]).performClick();
            // keys[i] is the assertion message, so a failure names the key that was not written.
            assertTrue(keys[i], AppConfig.getBoolean(keys[i]));
        }
        // A second screen reads the stored keys, so every switch starts checked.
        DebugInfoActivity again = open();
        for (int id : ids) {
            assertTrue(((SwitchCompat) again.findViewById(id)).isChecked());
        }
    }

    @Test
    public void fixIp_switchNeedsAnIp() {
        DebugInfoActivity debug = open();
        SwitchCompat fixIp = debug.findViewById(R.id.enableFixIP);
        fixIp.performClick();
        // With no IP typed, the switch falls back to off, nothing is stored and the input shows an
        // error.
        assertFalse(fixIp.isChecked());
        assertFalse(AppConfig.getBoolean("key_enable_fix_ip"));
        assertNotNull(debug.fixIpInput.getError());

        // Once an IP is typed, switching on stores both the IP and the flag.
        debug.fixIpInput.setText("10.0.0.8");
        fixIp.performClick();
        assertTrue(fixIp.isChecked());
        assertEquals("10.0.0.8", AppConfig.getString("key_fix_ip"));
        assertTrue(AppConfig.getBoolean("key_enable_fix_ip"));
    }

    @Test
    public void clearLastConnectMode_removesTheKeyConnectAgentWrites() {
        // Seeds the key that the clear button is expected to remove.
        AppConfig.putString("pref_last_connect_success_mode_key_6", "OPEN");
        DebugInfoActivity debug = open();
        debug.findViewById(R.id.btnClearLastConnectMode).performClick();
        // Idling lets the clear finish before the key and the toast are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(TextUtils.isEmpty(AppConfig.getString("pref_last_connect_success_mode_key_6")));
        assertEquals("Clear success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textFields_writeTheKeysAppConfigReads() {
        DebugInfoActivity debug = open();
        ((EditText) debug.findViewById(R.id.etUserCountry)).setText(" JP ");
        ((EditText) debug.findViewById(R.id.etTestIsp)).setText("Test ISP");
        ((EditText) debug.findViewById(R.id.etTestOperator)).setText("Test Operator");
        ((EditText) debug.findViewById(R.id.etTestNetworkType)).setText("MOBILE");
        ((EditText) debug.findViewById(R.id.etShowMsgInterval)).setText("30");
        // The fields write as their text changes: the country is stored trimmed of spaces and also
        // becomes the country code, and the other fields are stored as typed.
        assertEquals("JP", AppConfig.getUserCountryTest());
        assertEquals("JP", AppConfig.getCountryCode());
        assertEquals("Test ISP", AppConfig.getIsp());
        assertEquals("Test Operator", AppConfig.getOperatorTest());
        assertEquals("MOBILE", AppConfig.getNetworkTypeTest());
        assertEquals(30, AppConfig.getInt("key_show_msg_interval_debug"));

        ((EditText) debug.findViewById(R.id.etShowMsgInterval)).setText("");
        // An empty interval field stores -1.
        assertEquals(-1, AppConfig.getInt("key_show_msg_interval_debug"));
    }
}
