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

import ads.core.AdManager;
import app.base2.AppConfig;
import stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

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
}
