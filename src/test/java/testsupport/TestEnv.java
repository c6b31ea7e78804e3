package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.free.vpn.core.OpenVPNService;
import com.free.vpn.core.OpenVPNStatusService;
import com.free.vpn.strongswan.logic.VpnStateService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base2.AppConfig;
import app.config.loader.ConfigLoaderThread;
import app.config.loader.ConnectionManager;
import app.core.ServiceHelper;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import billing.BillingManager;
import stubserver.StubServer;

/** What the phone and the outside world do for the app under Robolectric. */
public final class TestEnv {

    private TestEnv() {
    }

    /** Starts the stub server and points the app's config and report host at it. */
    public static void startStubServer() throws Exception {
        StubServer.start();
        StubServer.reports.clear();
        AppConfig.putString("llllllllll", "127.0.0.1");
    }

    /** The OpenVPN engine bindEngines registered: the app's engine starts are delivered to it (startEngine). */
    public static OpenVPNService openVpn;

    /** Robolectric creates no bound service by itself: the engines' binders are registered here. */
    public static void bindEngines() {
        Application app = RuntimeEnvironment.getApplication();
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
    }

    /**
     * Robolectric keeps the app's singletons from test to test, and App.onCreate makes the connect
     * agent before a test can register the engines: server, billing and connect state made anew,
     * the agent with the engines bound.
     */
    public static void freshState() {
        ServerManager.instance = null;
        BillingManager.instance = null;
        if (ConnectAgent.instance != null) {
            ServiceHelper.removeStateListener(ConnectAgent.instance);
        }
        ConnectAgent.instance = null;
        bindEngines();
        ConnectAgent.init(RuntimeEnvironment.getApplication());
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

    /** Robolectric runs no started service: the OpenVPN start the app asked for runs in the engine's stand-in. */
    public static void startEngine() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start;
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            if (OpenVPNService.class.getName().equals(start.getComponent().getClassName()) && start.getExtras() != null) {
                openVpn.onStartCommand(start, 0, 1);
            }
        }
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it); 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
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
