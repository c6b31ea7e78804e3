package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import com.free.vpn.core.OpenVPNService;
import com.free.vpn.core.OpenVPNStatusService;
import com.free.vpn.strongswan.logic.VpnStateService;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.belvetec.ang.service.V2RayVpnService;
import com.free.vpn.strongswan.logic.CharonVpnService;

import app.core.ServiceHelper;
import app.server.manager.ServerManager;
import app.server.parse.ServerConfigParser;
import app.util2.AppUtils;
import app.vpn.connect.ConnectAgent;
import vpn.server.model.ServerListResponse;

import ads.core.AdManager;
import app.base2.AppConfig;
import app.config.loader.ConfigLoaderThread;
import app.config.loader.ConnectionManager;
import billing.BillingManager;
import com.android.billingclient.api.BillingTestHook;
import stubserver.StubServer;

/** What the phone and the outside world do for the app under Robolectric. */
public final class TestEnv {

    /** The one running instance of each engine service (Android runs a service once). */
    private static final Map<Class<?>, Service> engines = new HashMap<>();
    private static int startsRun;

    private TestEnv() {
    }

    /** Starts the stub server and points the app's config and report host at it. */
    public static void startStubServer() throws Exception {
        StubServer.start();
        StubServer.reports.clear();
        AppConfig.putString("llllllllll", "127.0.0.1");
    }

    /**
     * What the config loader leaves after loading stubs/data/config.json (the cached config and
     * its port lists), taken up by a new ServerManager as at app start.
     */
    public static ServerManager loadStubConfig() throws Exception {
        String config = new String(Files.readAllBytes(new File(StubServer.dataDir, "config.json").toPath()), StandardCharsets.UTF_8);
        ServerListResponse parsed = ServerConfigParser.parse(config);
        AppConfig.putString(ServerManager.KEY_CONFIG_CACHE, config);
        AppConfig.putString(ServerManager.KEY_TCP_PORTS, AppUtils.intListToJson(parsed.allowedPorts));
        AppConfig.putString(ServerManager.KEY_UDP_PORTS, AppUtils.intListToJson(parsed.natPorts));
        ServerManager.instance = null;
        ServerManager.getInstance().loadLocalConfig(false, null);
        return ServerManager.getInstance();
    }

    /**
     * Stores the stub server's ads config (stubs/data/ads_config.json) as ConfigLoadThread stores a
     * loaded one, and drops the ad manager of an earlier test (it holds that test's application).
     */
    public static void storeAdsConfig() throws Exception {
        String json = new String(Files.readAllBytes(new File(StubServer.dataDir, "ads_config.json").toPath()),
                StandardCharsets.UTF_8);
        AppConfig.putString("key_ads_config", json);
        AppConfig.putLong("key_ads_config_cache_time", System.currentTimeMillis());
        AdManager.instance = null;
    }

    /** Runs the main looper in 100 ms steps (at most 30 s) until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }

    /** The OpenVPN engine bindEngines registered: the app's engine starts are delivered to it (runStartedEngines). */
    public static OpenVPNService openVpn;

    /** Robolectric creates no bound service by itself: the engines' binders are registered here. */
    public static void bindEngines() {
        Application app = RuntimeEnvironment.getApplication();
        engines.clear();
        startsRun = shadowOf(app).getAllStartedServices().size();
        VpnStateService stateService = Robolectric.setupService(VpnStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VpnStateService.class),
                new ComponentName(app, VpnStateService.class), stateService.onBind(null));
        openVpn = Robolectric.setupService(OpenVPNService.class);
        Intent start = new Intent(app, OpenVPNService.class).setAction("com.free.vpn.START_SERVICE");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                new ComponentName(app, OpenVPNService.class), openVpn.onBind(start));
        OpenVPNStatusService status = Robolectric.setupService(OpenVPNStatusService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OpenVPNStatusService.class),
                new ComponentName(app, OpenVPNStatusService.class), status.onBind(null));
        engines.put(VpnStateService.class, stateService);
        engines.put(OpenVPNService.class, openVpn);
    }

    /**
     * A new ConnectAgent on the engines of bindEngines (the one App.onCreate made found no engine
     * to bind; it is dropped with its listeners and timer ticks).
     */
    public static ConnectAgent newConnectAgent() {
        dropConnectAgent();
        bindEngines();
        ConnectAgent.init(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        return ConnectAgent.instance;
    }

    /** Drops the agent of an earlier test: its engine listener, messages and receiver. */
    public static void dropConnectAgent() {
        ConnectAgent old = ConnectAgent.instance;
        if (old != null) {
            ServiceHelper.removeStateListener(old);
            old.handler.removeCallbacksAndMessages(null);
            try {
                old.context.unregisterReceiver(old.stateReceiver);
            } catch (Exception e) {
                // registered with an earlier test's application
            }
        }
        ConnectAgent.instance = null;
    }

    /**
     * Robolectric runs no service the app starts: each engine start since the last call goes to
     * that engine's one instance, created on its first start.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedEngines() throws Exception {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (; startsRun < started.size(); startsRun++) {
            Intent intent = started.get(startsRun);
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (cls != OpenVPNService.class && cls != CharonVpnService.class && cls != V2RayVpnService.class) {
                continue;
            }
            Service service = engines.get(cls);
            if (service == null) {
                service = Robolectric.buildService((Class<Service>) cls, intent).create().get();
                engines.put(cls, service);
            }
            service.onStartCommand(intent, 0, startsRun);
        }
    }

    /** The phone runs for the given time (main looper in 100 ms steps), engines started as asked. */
    public static void runFor(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            runStartedEngines();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        runStartedEngines();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it); 10 s at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The store holds no purchase a test made, and the billing manager is made anew. */
    public static void resetBilling() {
        BillingTestHook.reset();
        BillingManager.instance = null;
    }

    /**
     * Robolectric keeps the app's singletons from test to test: server, billing, ads and connect
     * state made anew (an earlier test's loaded ad would show), the agent on the engines bound.
     */
    public static void freshState() {
        ServerManager.instance = null;
        BillingManager.instance = null;
        AdManager.instance = null;
        newConnectAgent();
    }

    /** What the splash starts when no VPN is up: the config (servers, ports, modes) loaded from the stub server. */
    public static void loadConfig() throws InterruptedException {
        Thread loader = new ConfigLoaderThread(ConnectionManager.getInstance());
        loader.start();
        while (loader.isAlive()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * With ShadowChoreographer paused (the connect button's spinners redraw without end), frames
     * run only as the clock moves, and a layout pass holds back the main queue until its frame:
     * this runs the main looper frame by frame for the time given and a few frames more.
     */
    public static void runFrames(long millis) {
        for (long t = 0; t <= millis + 48; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }
}
