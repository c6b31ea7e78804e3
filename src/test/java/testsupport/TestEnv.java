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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.base2.AppConfig;
import app.server.manager.ServerManager;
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

    /** Robolectric creates no bound service by itself: the engines' binders are registered here. */
    public static void bindEngines() {
        Application app = RuntimeEnvironment.getApplication();
        VpnStateService stateService = Robolectric.setupService(VpnStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VpnStateService.class),
                new ComponentName(app, VpnStateService.class), stateService.onBind(null));
        OpenVPNService openVpn = Robolectric.setupService(OpenVPNService.class);
        Intent start = new Intent(app, OpenVPNService.class).setAction("com.free.vpn.START_SERVICE");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                new ComponentName(app, OpenVPNService.class), openVpn.onBind(start));
        OpenVPNStatusService status = Robolectric.setupService(OpenVPNStatusService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OpenVPNStatusService.class),
                new ComponentName(app, OpenVPNStatusService.class), status.onBind(null));
    }

    /**
     * Keeps the stub server's config (stubs/data/config.json) as the last config loaded and loads
     * it as the app does at start (ServerManager.loadLocalConfig), into a fresh ServerManager.
     */
    public static void loadServerConfig() throws Exception {
        ServerManager.instance = null;
        byte[] config = Files.readAllBytes(new File(StubServer.dataDir, "config.json").toPath());
        AppConfig.putString(ServerManager.KEY_CONFIG_CACHE, new String(config, StandardCharsets.UTF_8));
        ServerManager.getInstance().loadLocalConfig(false, null);
    }
}
