/*
 * Tests of the server config load as the splash runs it: the servers parsed from the stub config
 * server, the order of listener and ModeState events, the fallback to the cached config and then
 * to nothing when the server is down, and the ping pool finishing. load() listens to both sources
 * only for the span of one load and returns what it heard in order. Both ConnectionManager and
 * ServerManager are singletons, so the tests reset them around each load.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.base2.AppConfig;
import app.debug.state.ModeState;
import app.net.ping.PingScheduler;
import app.server.manager.ServerManager;
import app.server.parse.ServerConfigParser;
import stubserver.StubServer;
import testsupport.TestEnv;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderThreadTest {

    /**
     * Synchronized because the callbacks can arrive on threads other than the test thread.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    private final ConnectionManager.Listener listener = new ConnectionManager.Listener() {
        @Override
        public void onLoadFinished() {
            seen.add("onLoadFinished");
        }

        @Override
        public void onLoadStarted() {
            seen.add("onLoadStarted");
        }

        @Override
        public void onPingStarted() {
            seen.add("onPingStarted");
        }

        @Override
        public void onPingFinished() {
            seen.add("onPingFinished");
        }
    };

    @Subscribe
    public void onModeState(ModeState state) {
        // ModeState events are recorded as "mode" plus their mode, so they interleave with the
        // listener names in one list.
        seen.add("mode" + state.mode);
    }

    /** Runs one load as the splash starts it, the main looper turning meanwhile. */
    private List<String> load() throws Exception {
        seen.clear();
        // Nulling the manager makes each load parse its servers afresh.
        ServerManager.instance = null;
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.listeners.add(listener);
        EventBus.getDefault().register(this);
        TestEnv.loadConfig();
        EventBus.getDefault().unregister(this);
        // A copy, so callbacks arriving after the load do not change the result.
        return new ArrayList<>(seen);
    }

    @After
    public void tearDown() {
        // The ConnectionManager singleton outlives the test, so its listener list is emptied.
        ConnectionManager.getInstance().listeners.clear();
    }

    @Test
    public void loadsServersFromTheConfigServerAndSelectsOne() throws Exception {
        TestEnv.startStubServer();
        List<String> events = load();

        ServerManager servers = ServerManager.getInstance();
        // The stub config yields 6 servers and 4 VIP servers.
        assertEquals(6, servers.getServerList().size());
        assertEquals(4, servers.getVipServerList().size());
        ServerItem current = servers.getCurrentServer();
        assertTrue(servers.getServerList().contains(current));
        // Mode 2 is announced before the load starts, and mode 1 comes between the ping start and
        // the ping end.
        assertEquals(Arrays.asList("mode2", "onLoadStarted", "onLoadFinished", "onPingStarted", "mode1", "onPingFinished"), events);
        assertFalse(servers.isLoadingServers());
        // the config is cached, the IP lookups ran first, the host pref follows "next_api"
        assertTrue(AppConfig.getString("lllllllll1").contains("\"vip_servers\""));
        // The IP lookups resolve to the stub server's loopback address.
        assertEquals("127.0.0.1", AppConfig.getIp());
        assertEquals("127.0.0.1", AppConfig.getString("llllllllll"));
        // US allows these four modes, in this order.
        assertEquals(Arrays.asList("UDP", "TCP", "IKEv2", "V2Ray"), servers.getAllowedModes("US"));
        // the config travels over TLS
        assertFalse(StubServer.plainPaths.contains("/config.php"));
    }

    @Test
    public void withTheServerDownFallsBackToTheCacheThenToNothing() throws Exception {
        TestEnv.startStubServer();
        load();
        // The first load has filled the cache before the server is stopped.
        StubServer.stop();
        try {
            // the cached config still gives the servers
            assertEquals(Arrays.asList("mode2", "onLoadStarted", "onLoadFinished", "onPingStarted", "mode1", "onPingFinished"), load());
            assertEquals(6, ServerManager.getInstance().getServerList().size());

            // no cache: the default holds nothing, so no server, but the load still ends
            AppConfig.remove("lllllllll1");
            assertEquals(Arrays.asList("mode2", "onLoadStarted", "onLoadFinished", "onPingStarted", "mode1", "onPingFinished"), load());
            // The load still reports its full event sequence, but the server list is empty.
            assertTrue(ServerManager.getInstance().getServerList().isEmpty());
        } finally {
            // Restarting in finally leaves the server running for later tests even when an
            // assertion fails.
            TestEnv.startStubServer();
        }
    }

    @Test
    public void thePingPoolEndsOnceEveryServerIsPinged() throws Exception {
        TestEnv.loadStubConfig();
        // The scheduler pings the servers parsed from the cached config.
        PingScheduler scheduler = new PingScheduler(new CountDownLatch(1),
                ServerConfigParser.parse(AppConfig.getString(ServerManager.KEY_CONFIG_CACHE)));
        scheduler.run();
        // Termination within 5 s means the executor shut down once every server had been pinged.
        assertTrue(scheduler.executor.awaitTermination(5, TimeUnit.SECONDS));
    }
}
