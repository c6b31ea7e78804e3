/*
 * Robolectric tests of ConnectAgent against a stub server set up by TestEnv. Each test starts the
 * stub server, loads its config and makes a fresh agent. It also registers a ModeEvents collector
 * on the default EventBus and adds a tick-counting listener to the ConnectionTimer singleton;
 * tearDown undoes both. Connections start the way the connect button starts them, through
 * connectIn, and the clock is advanced with TestEnv.runFor. assertConnected and assertDisconnected
 * check the agent and ServerManager state, whether the timer ticks, and, after a disconnect, that
 * a report with the session id reached the stub server.
 */
package app.vpn.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.free.vpn.strongswan.logic.CharonVpnService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ads.signature.SignatureUtils;
import app.base2.AppConfig;
import app.base2.traffic.ConnectionTimer;
import app.connect.report.ConnectFragment;
import app.debug.state.ModeState;
import app.server.manager.ServerManager;
import stubserver.StubServer;
import testsupport.TestEnv;
import vpn.connection.model.ConnectionBean;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ConnectAgentTest {

    /** The ModeState events the app posts, by mode. */
    public static class ModeEvents {
        /**
         * Modes are kept in posting order, so a test can compare the whole sequence as one string.
         */
        public final List<Integer> modes = new ArrayList<>();

        @Subscribe
        public void onEvent(ModeState state) {
            modes.add(state.mode);
        }
    }

    private final ModeEvents events = new ModeEvents();
    /**
     * Counter incremented by tickCounter and read before and after a span by ticksIn3s.
     */
    private final int[] ticks = {0};
    /**
     * Added to the ConnectionTimer singleton in setUp and removed in tearDown, because the
     * singleton outlives the test and would otherwise keep counting into an earlier test's array.
     */
    private final ConnectionTimer.ConnectionTimerListener tickCounter = (up, down, upSpeed, downSpeed) -> ticks[0]++;
    private ConnectAgent agent;

    @Before
    public void setUp() throws Exception {
        TestEnv.startStubServer();
        TestEnv.loadStubConfig();
        agent = TestEnv.newConnectAgent();
        EventBus.getDefault().register(events);
        ConnectionTimer.getInstance().listeners.add(tickCounter);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        ConnectionTimer.getInstance().listeners.remove(tickCounter);
    }

    /** The connect button's end: ConnectFragment.startConnection in the mode the user picked. */
    private static void connectIn(String mode) {
        // The mode is stored before the call so that startConnection sees it.
        AppConfig.putString(ServerManager.KEY_CONNECT_MODE, mode);
        new ConnectFragment().startConnection();
    }

    /** The timer ticks (once a second) over the next three seconds. */
    private int ticksIn3s() throws Exception {
        int before = ticks[0];
        // A running timer ticks about three times over this span; callers allow for slack with ">=
        // 2", or expect 0 when the timer has stopped.
        TestEnv.runFor(3000);
        return ticks[0] - before;
    }

    /** The first report the stub server got with these keys and values (null: any value), waited for. */
    private static JSONObject awaitReport(String... keysAndValues) throws Exception {
        // Polls up to 50 times with 100 ms sleeps, about five seconds, because reports reach the
        // stub server on another thread.
        for (int i = 0; i < 50; i++) {
            // Iterates while holding the list's monitor, so additions that also synchronize on it
            // cannot interleave with the loop.
            synchronized (StubServer.reports) {
                for (String body : StubServer.reports) {
                    JSONObject report = JSON.parseObject(body);
                    boolean matches = true;
                    // Arguments come in key/value pairs. For example, ("conn_result", "0")
                    // requires key conn_result with value "0", while ("conn_duration", null) only
                    // requires the key to be present. An odd count indexes past the end.
                    for (int k = 0; k < keysAndValues.length; k += 2) {
                        String value = keysAndValues[k + 1];
                        matches &= report.containsKey(keysAndValues[k]) && (value == null || value.equals(report.getString(keysAndValues[k])));
                    }
                    if (matches) {
                        return report;
                    }
                }
            }
            Thread.sleep(100);
        }
        // Returns null when the wait ends with no match; callers catch this with assertNotNull, or
        // with a NullPointerException when they chain getString.
        return null;
    }

    private void assertConnected() throws Exception {
        // The agent state, the ServerManager state and the connectingVpn flag must all agree, and
        // a running timer shows the connection is being timed.
        assertEquals(ConnectionState.CONNECTED, agent.connectionState);
        assertTrue(ServerManager.getInstance().isConnected());
        assertFalse(ServerManager.getInstance().connectingVpn);
        assertTrue(ticksIn3s() >= 2);
        // the connected time (for the disconnect report) is counted in wall-clock seconds
        Thread.sleep(1000);
    }

    private void assertDisconnected() throws Exception {
        // Lets the disconnect's pending work run before the state is read.
        TestEnv.runFor(1000);
        assertEquals(ConnectionState.DISABLED, agent.connectionState);
        assertEquals(ConnectionState.DISABLED, ServerManager.getInstance().connectState);
        // Zero ticks over three seconds shows the timer stopped along with the connection.
        assertEquals(0, ticksIn3s());
        // The report must carry conn_duration and this agent's session id, so a report from
        // another session cannot match.
        assertNotNull(awaitReport("conn_duration", null, "session_id", String.valueOf(agent.sessionId)));
    }

    @Test
    public void everyListenerAndTheModeEventHearEachChange() throws Exception {
        List<String> heard = new ArrayList<>();
        agent.listeners.add(() -> heard.add("a " + ConnectAgent.getConnectionState()));
        agent.listeners.add(() -> heard.add("b " + ConnectAgent.getConnectionState()));

        // Setting CONNECTING twice checks that an unchanged state notifies no one.
        agent.setConnectionState(ConnectionState.CONNECTING);
        agent.setConnectionState(ConnectionState.CONNECTING);
        TestEnv.runFor(100);
        agent.setConnectionState(ConnectionState.CONNECTED);
        TestEnv.runFor(100);

        // a state set again unchanged tells no one
        assertEquals("[a CONNECTING, b CONNECTING, a CONNECTED, b CONNECTED]", heard.toString());
        // Two real changes post two mode events, both with mode 4, and the success count is raised
        // once by the move to CONNECTED.
        assertEquals("[4, 4]", events.modes.toString());
        assertEquals(1, AppConfig.getInt("pref_connect_success_count", 0));
        assertEquals(ConnectionState.CONNECTED, ServerManager.getInstance().connectState);
    }

    @Test
    public void openVpnOverUdpConnectsAndDisconnects() throws Exception {
        connectIn("UDP");
        // Two simulated seconds give the connection time to reach CONNECTED against the stub.
        TestEnv.runFor(2000);

        assertConnected();
        // the template is empty here: the profile's server comes from the bundle's UDP ports
        assertEquals("127.0.0.1:1194 udp", agent.currentProfile.connections[0].toString());
        // The report must name OpenVPN with conn_result "1" and carry this agent's session id.
        assertNotNull(awaitReport("con_protocol", "OpenVPN", "conn_result", "1", "session_id", String.valueOf(agent.sessionId)));

        ConnectAgent.disconnect();
        assertDisconnected();
    }

    @Test
    public void openVpnOverTcpConnectsAgainAfterADisconnect() throws Exception {
        connectIn("UDP");
        TestEnv.runFor(2000);
        // The UDP connection is ended first, so the TCP attempt runs on the same agent starting
        // from a disconnect.
        ConnectAgent.disconnect();
        TestEnv.runFor(1000);

        connectIn("TCP");
        TestEnv.runFor(2000);
        assertConnected();
        assertEquals("127.0.0.1:443 tcp", agent.currentProfile.connections[0].toString());
        // After the TCP connection succeeds, this key holds "open_vpn_tcp".
        assertEquals("open_vpn_tcp", AppConfig.getString("pref_last_open_vpn_success_protocol"));

        ConnectAgent.disconnect();
        assertDisconnected();
    }

    @Test
    public void v2RayConnectsAndDisconnects() throws Exception {
        connectIn("V2Ray");
        TestEnv.runFor(2000);

        assertConnected();
        assertEquals("1", awaitReport("con_protocol", "V2Ray").getString("conn_result"));

        // V2Ray is stopped through the instance method disconnectVpn, not the static
        // ConnectAgent.disconnect, so that path is covered as well.
        agent.disconnectVpn();
        assertDisconnected();
    }

    @Test
    public void strongSwanStartsOnlyForAListedSignatureAndRunsFromBehindTheCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own signature here: none, so not a listed one
        assertEquals("", SignatureUtils.getSignatureHash(app));
        // Comparing the started-service count before and after shows that connectIn started no
        // service for IKEv2.
        int startsBefore = shadowOf(app).getAllStartedServices().size();
        connectIn("IKEv2");
        TestEnv.runFor(1000);
        assertEquals(startsBefore, shadowOf(app).getAllStartedServices().size());
        // The refused start leaves the agent disabled.
        assertEquals(ConnectionState.DISABLED, agent.connectionState);

        // behind the check: the engine started with the server bundle, as the agent starts it
        app.startService(new Intent(app, CharonVpnService.class).putExtras(agent.connectBundle));
        TestEnv.runFor(2000);
        // CONNECTED is kept as the check computes for this signature
        assertConnected();
        assertEquals("1", awaitReport("con_protocol", "IKEv2").getString("conn_result"));

        // The delayed disconnect shows DISCONNECTING after 100 ms and only then reaches DISABLED.
        agent.disconnectWithDelay();
        TestEnv.runFor(100);
        assertEquals(ConnectionState.DISCONNECTING, agent.connectionState);
        assertDisconnected();
    }

    @Test
    public void theCountdownEndsAHungAttemptAfter15s() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        connectIn("IKEv2");
        // the engine, started behind the check, finds no server address and hangs in CONNECTING
        Bundle bundle = new Bundle(agent.connectBundle);
        bundle.remove(CharonVpnService.KEY_HOST);
        app.startService(new Intent(app, CharonVpnService.class).putExtras(bundle));
        // At 14 s the attempt is still CONNECTING even though a failure report with LOOKUP_FAILED
        // has already gone out, so the report alone does not end the attempt.
        TestEnv.runFor(14000);
        assertEquals(ConnectionState.CONNECTING, agent.connectionState);
        assertEquals("LOOKUP_FAILED", awaitReport("conn_result", "0").getString("error_msg"));

        // the countdown stops the engine
        TestEnv.runFor(1500);
        // Another 1.5 s takes the clock past 15 s, by which time the attempt has been stopped.
        assertEquals(ConnectionState.DISABLED, agent.connectionState);
    }

    @Test
    public void autoModeTriesTheNextBeanAndCountsAFailureWhenNoneIsLeft() throws Exception {
        // the config gave no TCP ports: a TCP attempt gets a profile without servers and fails
        AppConfig.putString(ServerManager.KEY_TCP_PORTS, "[]");
        List<ServerItem> servers = ServerManager.getInstance().getServerList();
        // as ConnectFragment.startConnection queues them in AUTO mode
        agent.connectBundle = ServerManager.getInstance().buildServerBundle(ServerManager.getInstance().getCurrentServer());
        ServerManager.getInstance().autoConnectMode = true;
        // Beans are tried in queue order: the TCP bean on server 0 fails, then the UDP bean on
        // server 2 connects.
        agent.pendingBeans.add(new ConnectionBean("TCP", servers.get(0)));
        agent.pendingBeans.add(new ConnectionBean("UDP", servers.get(2)));
        agent.startNextConnection();
        // Polls up to 50 steps of 200 ms, ten simulated seconds in all, because the failing TCP
        // attempt runs first for a time the test does not fix.
        for (int i = 0; i < 50 && agent.connectionState != ConnectionState.CONNECTED; i++) {
            TestEnv.runFor(200);
        }

        assertConnected();
        // The fallback success counts one connection, makes the winning bean's server current and
        // leaves the failure count at 0.
        assertEquals(1, agent.connectCount);
        assertEquals(servers.get(2), ServerManager.getInstance().getCurrentServer());
        assertEquals(0, AppConfig.getInt("pref_connect_failed_count", 0));
        ConnectAgent.disconnect();
        TestEnv.runFor(1000);

        ServerManager.getInstance().autoConnectMode = true;
        agent.pendingBeans.add(new ConnectionBean("TCP", servers.get(0)));
        // Only the failing TCP bean is queued, so nothing is left once it fails: the failure count
        // becomes 1, a mode 3 event is posted and auto mode is switched off.
        agent.startNextConnection();
        TestEnv.runFor(2000);
        assertEquals(ConnectionState.DISABLED, agent.connectionState);
        assertEquals(1, AppConfig.getInt("pref_connect_failed_count", 0));
        assertTrue(events.modes.contains(3));
        assertFalse(ServerManager.getInstance().autoConnectMode);
    }
}
