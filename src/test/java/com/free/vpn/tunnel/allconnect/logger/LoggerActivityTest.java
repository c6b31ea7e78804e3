/*
 * Covers the log screen LoggerActivity and its three tabs for OpenVpn, StrongSwan and V2ray, whose
 * fragments the tests read from FragmentCache by index. Entries come from three places:
 * ServiceHelper's shared log, which setUp clears, the file the StrongSwan service writes, and the
 * V2Ray service's log text. Each test opens at most one screen through open, and tearDown destroys
 * it. The tests check level filtering, clearing, sharing and which tab the screen opens on.
 */
package com.free.vpn.tunnel.allconnect.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.belvetec.ang.service.V2RayVpnService;
import com.free.vpn.strongswan.logic.CharonVpnService;
import com.free.vpn.tunnel.allconnect.R;
import com.free.vpn.tunnel.secure.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.base2.AppConfig;
import app.core.LogEntry;
import app.core.ServiceHelper;
import app.log.ui.FragmentCache;
import app.log.ui.LogFragment;
import app.log.ui.StrongSwanLogFragment;
import app.log.ui.V2rayLogFragment;
import app.server.manager.ServerManager;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class LoggerActivityTest {

    /**
     * The one screen a test opened, or null when the test opened none.
     */
    private ActivityController<LoggerActivity> controller;

    @Before
    public void setUp() {
        // ServiceHelper's log outlives each test, so it is emptied before each one.
        ServiceHelper.clearLogs();
    }

    /** The user leaves the logger; the next one reuses the cached tab fragments. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private LoggerActivity open(Intent intent) {
        controller = Robolectric.buildActivity(LoggerActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static int count(String text, String part) {
        // Counts matches by splitting with limit -1, which keeps trailing empty pieces: "a x b x"
        // split on "x" gives 3 pieces, so the count is 2; part is read as a regular expression.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void longPressOnConnect_opensTheLoggerOnlyWhenEnabled() throws Exception {
        TestEnv.startStubServer();
        TestEnv.bindEngines();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View connect = main.findViewById(com.free.vpn.tunnel.secure.R.id.btn_connect);
        // Without key_enable_show_log_window, a long press starts nothing.
        connect.performLongClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        AppConfig.putBoolean("key_enable_show_log_window", true);
        connect.performLongClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        LoggerActivity logger = open(next);
        TabLayout tabs = logger.findViewById(R.id.tabLayout);
        // The logger opens with three tabs and selects the first one, OpenVpn.
        assertEquals(3, tabs.getTabCount());
        assertEquals("OpenVpn", tabs.getTabAt(0).getText().toString());
        assertEquals("StrongSwan", tabs.getTabAt(1).getText().toString());
        assertEquals("V2ray", tabs.getTabAt(2).getText().toString());
        assertEquals(0, ((ViewPager) logger.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void openVpnTab_liveLinesLevelSliderClearAndShare() throws Exception {
        // This entry is logged before the screen exists, so the tab must load past entries as well
        // as live ones.
        ServiceHelper.log(LogEntry.ERROR, "earlier error");
        LoggerActivity logger = open(null);
        LogFragment tab = (LogFragment) FragmentCache.fragments.get(0);
        ServiceHelper.log(LogEntry.INFO, "live info");
        // level 4: the engine's debug lines
        ServiceHelper.log(4, "live debug");
        // Live lines reach the view asynchronously, so the test polls until they appear.
        TestEnv.waitUntil(() -> text(tab.logView).contains("live info"));
        // Level 3 at start: the debug line is kept but not shown.
        assertTrue(text(tab.logView).contains("earlier error"));
        assertFalse(text(tab.logView).contains("live debug"));

        // Raising the level to 4 redraws the view with each entry exactly once, with nothing
        // appended twice; level 0 then leaves only the error.
        tab.logLevelSlider.setProgress(4);
        ShadowLooper.idleMainLooper();
        String all = text(tab.logView);
        assertEquals(1, count(all, "earlier error"));
        assertEquals(1, count(all, "live info"));
        assertEquals(1, count(all, "live debug"));
        tab.logLevelSlider.setProgress(0);
        ShadowLooper.idleMainLooper();
        assertEquals("earlier error\n", text(tab.logView));

        // Share sends the lines shown at the current level, each after a prefix, wrapped in a
        // chooser; at level 0 the info line is left out.
        assertTrue(shadowOf(logger).clickMenuItem(R.id.send));
        Intent chooser = shadowOf(logger).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" earlier error\n"));
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).contains("live info"));

        // Clearing empties the view and ServiceHelper's shared log, and shows the cleared toast.
        assertTrue(shadowOf(logger).clickMenuItem(R.id.clearlog));
        ShadowLooper.idleMainLooper();
        assertEquals("", text(tab.logView));
        assertEquals(0, ServiceHelper.getLogEntries().length);
        assertEquals(logger.getString(R.string.log_open_log_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strongSwanTab_tailsTheEngineLogFile_clearAndShare() throws Exception {
        TestEnv.bindEngines();
        Bundle server = new Bundle();
        server.putString(CharonVpnService.KEY_HOST, "203.0.113.5");
        // Starts the StrongSwan service with a host, so it writes its log file for the tab to
        // read.
        Robolectric.buildService(CharonVpnService.class, new Intent().putExtras(server)).create().startCommand(0, 0);
        ShadowLooper.idleMainLooper();

        LoggerActivity logger = open(null);
        ((ViewPager) logger.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Selecting page 1 brings up the StrongSwan fragment read here.
        StrongSwanLogFragment tab = (StrongSwanLogFragment) FragmentCache.fragments.get(1);
        TestEnv.waitUntil(() -> text(tab.logView).contains("initiating IKE_SA to 203.0.113.5"));
        // The time stamp and thread number are dropped.
        assertTrue(text(tab.logView).startsWith("[IKE] initiating IKE_SA to 203.0.113.5\n"));
        // Lines the engine writes later arrive too.
        ShadowLooper.idleMainLooper(CharonVpnService.STEP_DELAY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Advancing the clock by STEP_DELAY_MS lets the service take its next step, whose line the
        // tab then picks up.
        TestEnv.waitUntil(() -> text(tab.logView).contains("[IKE] CHILD_SA installed"));

        shadowOf(logger).clickMenuItem(R.id.send);
        Intent send = shadowOf(logger).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text keeps the raw line, with the thread number 00 before [IKE].
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" 00[IKE] CHILD_SA installed\n"));

        assertTrue(shadowOf(logger).clickMenuItem(R.id.clearlog));
        assertEquals("", text(tab.logView));
        // Clearing empties only the view; the engine's log file keeps its content.
        assertTrue(new File(logger.getFilesDir(), CharonVpnService.LOG_FILE).length() > 0);
    }

    @Test
    public void v2rayTab_showsTheEngineLog_opensOnTheTabOfTheMode_back() throws Exception {
        Robolectric.buildService(V2RayVpnService.class).create().startCommand(0, 0);
        // With IKEv2 as the connect mode, the screen is expected to open on page 1 and not on the
        // OpenVpn tab.
        AppConfig.putString(ServerManager.KEY_CONNECT_MODE, "IKEv2");

        LoggerActivity logger = open(null);
        ViewPager pager = logger.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        V2rayLogFragment tab = (V2rayLogFragment) FragmentCache.fragments.get(2);
        // The V2ray tab loads in the background and then shows the service's log text unchanged.
        TestEnv.waitUntil(() -> tab.loadingView.getVisibility() == View.GONE);
        assertEquals(V2RayVpnService.getLogText(), text(tab.logView));
        assertTrue(text(tab.logView).endsWith("[Info] config is empty, V2Ray not started"));

        Toolbar toolbar = logger.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, where its navigation button is expected
        // to be; that click must close the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(logger.isFinishing());
    }
}
