/*
 * Runs SplashActivity and the screens it leads to. A first open goes through PrivacyActivityNew to
 * MainActivity, while later opens go straight to MainActivity. With connect-on-start set, the VPN
 * permission is asked for once and not again after the main screen returns. Declining privacy only
 * closes that screen, and a minimum version above the app's own raises MinVersionDialog instead of
 * moving on. runSplash lets main-looper time pass and returns the first activity started, which is
 * how each test sees where the splash went.
 */
package com.free.vpn.tunnel.secure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.privacy.PrivacyActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.base2.AppConfig;
import app.base2.dialog.MinVersionDialog;
import app.base2.util.AppInfo;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Gives the splash 11 s of main-looper time and returns the next activity it started, or null
     * if it started none.
     */
    private static Intent runSplash(SplashActivity splash) {
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstOpenAcceptLeadsToMainAndLaterStartsGoStraightThere() throws Exception {
        TestEnv.startStubServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toPrivacy = runSplash(splash);
        assertEquals(PrivacyActivityNew.class.getName(), toPrivacy.getComponent().getClassName());
        // The splash finishes itself once it has handed over, so back does not return to it.
        assertTrue(splash.isFinishing());
        // the splash's IP lookups keep what ipinfo.io and ip-api.com answered
        TestEnv.waitUntil(() -> AppConfig.getLastIpInfo() != null && AppConfig.getLastIpApiInfo() != null);
        // The lookups were answered by the local server, so the recorded IP is the loopback
        // address and the ISP is the server's canned name.
        assertEquals("127.0.0.1", AppConfig.getLastIpInfo().ip);
        assertEquals("Loopback Networks", AppConfig.getLastIpApiInfo().isp);

        // The privacy screen is built from the exact intent the splash sent, so it receives the
        // same extras.
        PrivacyActivityNew privacy = Robolectric.buildActivity(PrivacyActivityNew.class, toPrivacy).setup().get();
        privacy.findViewById(R.id.pp).performClick();
        Intent browser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The privacy-policy link opens by ACTION_VIEW with an https address.
        assertEquals("https", browser.getData().getScheme());

        privacy.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        // Accepting clears the first-open flag, which is why the second splash below goes straight
        // to MainActivity.
        assertFalse(AppConfig.isGuideFirstOpen());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), runSplash(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void withConnectWhenStartOnTheLaunchConnectsOnceByTheButtonsPath() throws Exception {
        TestEnv.startStubServer();
        TestEnv.freshState();
        TestEnv.loadConfig();
        // The flags are written directly: this is not a first open, and connect-on-start is on.
        AppConfig.putBoolean("key_guide_first_open", false);
        AppConfig.putBoolean("key_connect_when_start", true);
        // the connect button's spinners redraw without end: frames run as the clock moves
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent gives the splash the launcher's action and category, as when
        // it is opened from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent toMain = runSplash(splash.get());
        // the main screen comes over the splash
        splash.pause().stop();
        // Clears what the splash started, so the next start for a result that is found belongs to
        // the main screen.
        shadowOf(app).clearNextStartedActivities();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = controller.get();

        // as after a tap: the VPN permission is asked for
        TestEnv.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult permission = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2000, permission.requestCode);
        // Refusing the permission must leave the agent DISABLED rather than connecting.
        shadowOf(main).receiveResult(permission.intent, Activity.RESULT_CANCELED, null);
        TestEnv.runFrames(0);
        assertEquals(ConnectionState.DISABLED, ConnectAgent.getConnectionState());

        // back on the main screen, it does not connect again
        controller.pause().stop().restart().start().resume();
        // After a full stop-and-restart cycle and 1000 ms of frames, no new permission request and
        // no state change prove that connect-on-start fired only once.
        TestEnv.runFrames(1000);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(ConnectionState.DISABLED, ConnectAgent.getConnectionState());
        // This class has no @After, so the agent is dropped here to keep its state from later
        // tests.
        TestEnv.dropConnectAgent();
    }

    @Test
    public void disagreeOnlyClosesThePrivacyScreen() {
        // Built without an intent, as when nothing came from the splash.
        PrivacyActivityNew privacy = Robolectric.buildActivity(PrivacyActivityNew.class).setup().get();
        privacy.findViewById(R.id.disagree).performClick();
        assertTrue(privacy.isFinishing());
        assertNull(shadowOf(privacy).getNextStartedActivity());
        // The first-open flag stays set, so the next splash shows the privacy screen again.
        assertTrue(AppConfig.isGuideFirstOpen());
    }

    @Test
    public void aVersionBelowTheMinimumGetsTheUpdateDialogInsteadOfMain() throws Exception {
        TestEnv.startStubServer();
        AppConfig.putBoolean("key_guide_first_open", false);
        // A minimum one above the app's own version code puts this build just below it.
        AppConfig.putInt("key_min_version", AppInfo.getVersionCode() + 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog already shows after setup, before any looper time passes, and no splash delay
        // is needed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MinVersionDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.min_version_update).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address ends with id= and this package name.
        assertTrue(store.getDataString().endsWith("id=" + splash.getPackageName()));
        // The dialog stays up after the update click, so the user cannot get past it to the main
        // screen.
        assertTrue(dialog.isShowing());
    }
}
