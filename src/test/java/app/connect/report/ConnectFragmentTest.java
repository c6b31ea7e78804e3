/*
 * Drives the main screen's connect button against the stub server and checks the connection state
 * the agent reports, the views the fragment shows and the screens it starts. setUp resets state,
 * loads the config and builds MainActivity. The helpers chain steps in a fixed order: tap, wait
 * for the pings, grant the permission, run the engine. Work on other threads, such as the pings,
 * is awaited by polling while the main looper turns. The After step drops the agent so one test's
 * state never reaches the next.
 */
package app.connect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.MainActivity;
import com.free.vpn.tunnel.secure.main.conn.ConnectFailedActivity;
import com.free.vpn.tunnel.secure.main.conn.ConnectReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import app.base2.AppConfig;
import app.server.manager.ServerManager;
import app.vpn.client.core.common.dialog.ChoiceConfirmDialog;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import stubserver.StubServer;
import testsupport.TestEnv;
import ui.dialog.NativeAdDialog;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ConnectFragmentTest {

    /**
     * The activity built in setUp; started screens and for-result requests are read from its
     * shadow.
     */
    private MainActivity main;
    /**
     * The activity's main fragment, whose buttons, views and selector the tests reach directly.
     */
    private ConnectFragment fragment;

    /** The connection state lives in the agent, which outlives the test: the next test starts without it. */
    @After
    public void dropAgent() {
        TestEnv.dropConnectAgent();
    }

    @Before
    public void setUp() throws Exception {
        // Order matters: stub server, fresh state and config come first, so the activity is built
        // on the loaded config.
        TestEnv.startStubServer();
        TestEnv.freshState();
        TestEnv.loadConfig();
        // With the choreographer paused, animations and frame callbacks run only when a test moves
        // time through idle or runFrames.
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = main.mainFragment;
    }

    private static void idle(long millis) {
        TestEnv.runFrames(millis);
    }

    /** Waits for work on other threads (the pings) while the main looper runs; 10 s at most. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep give the 10 s cap; the condition is checked before each round,
        // so one already true costs no wait.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(20);
        }
        // One last turn runs what the ending work posted to the main looper, even when the loop
        // ran out with the condition still false.
        idle(0);
    }

    private static ConnectionState state() {
        return ConnectAgent.getConnectionState();
    }

    /** The first started screen of the given class and action, null if there is none. */
    private Intent started(Class<?> screen, String action) {
        Intent intent;
        // Each call consumes intents from the shadow's queue; skipped ones are gone, so a later
        // call only sees intents started after them.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            // Objects.equals lets a null action match an intent started without one.
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())
                    && Objects.equals(action, intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** Taps connect and waits for the pings of the current country to end. */
    private void tapConnectAndPing() throws Exception {
        fragment.connectButton.performClick();
        // The selector's cancelled flag marks the end of the country's pings, which run off the
        // main thread, so it is polled.
        idleUntil(() -> fragment.serverSelector.cancelled);
    }

    /** Taps connect, grants the VPN permission and lets the engine report connecting. */
    private void connectUntilConnecting() throws Exception {
        tapConnectAndPing();
        grantUntilConnecting();
    }

    /** Grants the VPN permission the connect asked for: the engine starts. */
    private void grant() throws Exception {
        // Takes the oldest pending for-result start, which must be the VPN permission request the
        // connect made.
        ShadowActivity.IntentForResult permission = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2000, permission.requestCode);
        // Feeding RESULT_OK back through the shadow delivers the result to the activity as if the
        // user had allowed the VPN.
        shadowOf(main).receiveResult(permission.intent, Activity.RESULT_OK, null);
        idle(0);
        // Engines started by the grant only run when the test environment runs them.
        TestEnv.runStartedEngines();
    }

    /** Grants the VPN permission the connect asked for and lets the engine report connecting. */
    private void grantUntilConnecting() throws Exception {
        grant();
        // 600 ms of frames lets the engine report its connecting step.
        idle(600);
        assertEquals(ConnectionState.CONNECTING, state());
    }

    /** Connected as the app is once a connect has passed the signature check (which stays in force). */
    private static void connected() {
        // Sets the state on the agent directly, without a connect flow, then lets the main looper
        // deliver the change.
        ConnectAgent.getInstance().setConnectionState(ConnectionState.CONNECTED);
        idle(0);
    }

    @Test
    public void connectPicksTheFastestServerOfTheCountryAsksPermissionAndStartsTheEngine() throws Exception {
        // Read before the tap, so the check below proves the pick stayed within the same country.
        String country = ServerManager.getInstance().getCurrentServer().country;
        tapConnectAndPing();
        ServerItem picked = ServerManager.getInstance().getCurrentServer();
        assertEquals(country, picked.country);
        for (ServerItem server : ServerManager.getInstance().getCountryServers(picked)) {
            // No server of the country has a smaller timeout than the picked one, so the fastest
            // was taken.
            assertTrue(picked.timeoutMs <= server.timeoutMs);
        }
        // Still SELECTING: the connect waits for the permission result before the engine starts.
        assertEquals(ConnectionState.SELECTING, state());
        assertEquals(View.VISIBLE, fragment.connectButton.progressBar.getVisibility());

        grantUntilConnecting();
        assertEquals(View.VISIBLE, fragment.connectButton.progressBar.getVisibility());
        assertFalse(fragment.connectButton.buttonView.isSelected());
        assertEquals(View.VISIBLE, fragment.statusView.getVisibility());
        assertEquals(View.GONE, fragment.timeView.getVisibility());
    }

    @Test
    public void withoutNetworkConnectEndsInAToast() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapConnectAndPing();
        assertEquals(ConnectionState.DISABLED, state());
        // No permission request was started, so the engine never ran.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(main.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereNoModeIsAllowedTheLimitDialogClosesTheApp() throws Exception {
        // A protocol map whose default entry lists no modes.
        AppConfig.putString(ServerManager.KEY_PROTOCOL_MAP, "{\"default\": []}");
        tapConnectAndPing();
        assertEquals(ConnectionState.DISABLED, state());
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof ChoiceConfirmDialog);
        // The positive button of the limit dialog finishes the activity.
        limit.findViewById(R.id.choice_dialog_positive).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelWhileSelectingThenForceStopWhileDisconnecting() throws Exception {
        // First tap starts selecting, a second tap cancels the pings and moves to DISCONNECTING, a
        // third forces the stop.
        fragment.connectButton.performClick();
        idle(0);
        assertEquals(ConnectionState.SELECTING, state());
        fragment.connectButton.performClick();
        idle(0);
        assertTrue(fragment.serverSelector.cancelled);
        assertEquals(ConnectionState.DISCONNECTING, state());

        fragment.connectButton.performClick();
        idle(0);
        assertEquals(ConnectionState.DISABLED, state());
        // After a forced stop the button stays disabled for a while; 1000 ms of frames re-enables
        // it.
        assertFalse(fragment.connectButton.isEnabled());
        idle(1000);
        assertTrue(fragment.connectButton.isEnabled());
    }

    @Test
    public void aCancelWhileConnectingStopsTheEngineAndIsNoFailure() throws Exception {
        AppConfig.putString(ServerManager.KEY_CONNECT_MODE, "UDP");
        tapConnectAndPing();
        grant();
        // the engine has started and not yet reported its first step
        idle(100);
        assertEquals(ConnectionState.CONNECTING, state());
        assertTrue(fragment.connectButton.isEnabled());
        // Cleared so only reports sent after the cancel are checked below.
        StubServer.reports.clear();
        fragment.connectButton.performClick();
        idle(0);
        assertEquals(ConnectionState.DISCONNECTING, state());
        // 3000 ms of frames lets the engine finish stopping and the state reach DISABLED.
        idle(3000);
        assertEquals(ConnectionState.DISABLED, state());
        assertEquals(main.getString(R.string.status_disconnected), fragment.statusView.statusText.getText().toString());
        // The failure counter stays at zero: a cancel is not counted as a failed attempt.
        assertEquals(0, AppConfig.getInt("pref_connect_failed_count", 0));
        assertNull(started(ConnectFailedActivity.class, null));
        // Reports travel on other threads; half a second lets them reach the stub before the
        // check.
        Thread.sleep(500);
        for (String report : StubServer.reports) {
            // A report whose conn_result is "0" would mark a failed connect; none may appear after
            // the cancel.
            assertFalse(report, "0".equals(JSON.parseObject(report).getString("conn_result")));
        }
    }

    @Test
    public void connectedStopsEveryPulse_aDetachedTimeStopsTicking() {
        // the pulse of the screen's start, and a state change while still disconnected
        AnimatorSet pulse = fragment.connectButton.pulseAnimator;
        // A state change while disconnected can replace the pulse animator, so both the first and
        // the current one are checked after connecting.
        fragment.connectButton.refreshState();
        connected();
        assertFalse(pulse.isStarted());
        assertFalse(fragment.connectButton.pulseAnimator.isStarted());

        ViewGroup parent = (ViewGroup) fragment.timeView.getParent();
        // Detached, the time view must hold no pending tick message; attached again, it must post
        // one.
        parent.removeView(fragment.timeView);
        assertFalse(fragment.timeView.timerHandler.hasMessages(1000));
        parent.addView(fragment.timeView);
        assertTrue(fragment.timeView.timerHandler.hasMessages(1000));
    }

    @Test
    public void disconnectWhileConnectedAsksThenOpensTheReport() {
        connected();
        fragment.connectButton.performClick();
        // While connected, a tap opens the disconnect dialog instead of disconnecting.
        NativeAdDialog dialog = fragment.disconnectDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_button_negative).performClick();
        assertFalse(dialog.isShowing());
        idle(500);
        // The negative button only closes the dialog; the connection is kept.
        assertEquals(ConnectionState.CONNECTED, state());

        fragment.connectButton.performClick();
        fragment.disconnectDialog.findViewById(R.id.dialog_button_positive).performClick();
        idle(0);
        assertEquals(ConnectionState.DISCONNECTING, state());
        // 300 ms of frames lets the fragment start the report screen with the stop action.
        idle(300);
        Intent report = started(ConnectReportActivity.class, "action_stop");
        assertTrue(report.getBooleanExtra("key_extra_show_close_ad", false));
    }

    @Test
    public void aFailedAttemptOpensTheFailurePageWhoseResultChangesNothing() throws Exception {
        AppConfig.putString(ServerManager.KEY_CONNECT_MODE, "UDP");
        connectUntilConnecting();
        // Drops one activity started during the connect, so the checks below only see starts
        // caused by the failure.
        shadowOf(main).getNextStartedActivity();
        // the OpenVPN process exits before it connects
        TestEnv.openVpn.stopRunning();
        idle(0);
        assertEquals(ConnectionState.DISABLED, state());
        ShadowActivity.IntentForResult failure = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConnectFailedActivity.class.getName(), failure.intent.getComponent().getClassName());
        assertEquals(30000, failure.requestCode);
        // Drops the other activity started along with the failure page.
        shadowOf(main).getNextStartedActivity();

        // closed, the page sets no result: MainActivity gets RESULT_CANCELED and nothing is retried
        ConnectFailedActivity page = Robolectric.buildActivity(ConnectFailedActivity.class, failure.intent).setup().get();
        page.findViewById(R.id.close).performClick();
        assertTrue(page.isFinishing());
        // Hands the page's result back to main as the system would after the page finishes.
        shadowOf(main).receiveResult(failure.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle(500);
        assertEquals(ConnectionState.DISABLED, state());
        // No screen started after the result: nothing was retried.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
