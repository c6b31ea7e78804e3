/*
 * Background thread that loads the server configuration, stores its settings, pings servers and
 * picks one to connect to. If no isp is cached, it first waits up to 10 seconds for two ip
 * lookups. It then fetches config.php from a stored or default host, tries a shuffle host if that
 * gives nothing, and falls back to the cached text or a bundled default. The parsed
 * ServerListResponse is written field by field into AppConfig. Progress goes to the owning
 * ConnectionManager as LoadStarted, LoadFinished, PingStarted and PingFinished tasks posted in
 * that order onto its main-looper handler, and the owner's loadStartTime and pingStartTime time
 * the two phases.
 */
package app.config.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.free.vpn.openvpn.OpenVpnManager;

import org.greenrobot.eventbus.EventBus;

import app.base2.AppConfig;
import app.base2.net.ServerUrls;
import app.base2.util.AppContext;
import app.vpn.base.AppLog;
import app.debug.state.ModeState;
import app.net.ping.IpApiLoader;
import app.net.ping.IpInfoLoader;
import app.net.ping.PingScheduler;
import app.server.fetch.ServerListFetcher;
import app.server.manager.ServerManager;
import app.server.parse.ServerConfigParser;
import app.stats.StatsRecorder;
import app.util2.AppUtils;
import vpn.server.model.ServerListResponse;
import vpn.server.model.ServerSummary;
import ads.core.AdManager;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ConfigLoaderThread extends Thread {
    /**
     * Receives the progress tasks and provides the timing fields and selectServer; it must be
     * non-null, which requireNonNull checks before the first post.
     */
    public final ConnectionManager owner;

    public ConfigLoaderThread(ConnectionManager connectionManager) {
        this.owner = connectionManager;
    }

    @Override
    public void run() {
        String host;
        super.run();
        String isp = AppConfig.getIsp();
        AppLog.log("start load data isp = " + isp);
        if (TextUtils.isEmpty(isp)) {
            // The latch is handed to both lookup threads, and the wait ends when it reaches zero
            // or after 10 seconds. The isp is re-read either way, so it can still be empty; on
            // interrupt, loading simply continues.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            new Thread(new IpInfoLoader(countDownLatch)).start();
            new Thread(new IpApiLoader(countDownLatch)).start();
            try {
                countDownLatch.await(10, TimeUnit.SECONDS);
                isp = AppConfig.getIsp();
                AppLog.log("ip info success cms = " + (SystemClock.elapsedRealtime() - elapsedRealtime) + " isp = " + isp);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A host stored under this key replaces the default api host for the primary request.
        String nextApi = AppConfig.getString("llllllllll");
        AppLog.log("nextApi = " + nextApi);
        if (TextUtils.isEmpty(nextApi)) {
            host = "api.service-host.example";
        } else {
            host = nextApi;
        }
        String key = ServerUrls.getPrimaryKey();
        // The encoded key becomes the v parameter of both the primary and the shuffle request.
        String encodedKey = OpenVpnManager.encodeParam(AppContext.getContext(), key);
        String url = String.format(Locale.US, "https://%s/config.php?v=%s", new Object[]{host, encodedKey});
        // The fetch runs on its own thread so that the get below can bound it to 10 seconds.
        FutureTask fetchTask = new FutureTask(new ServerListFetcher(url));
        new Thread(fetchTask).start();
        AppLog.log("start load data runnable...");
        ConnectionManager connectionManager = this.owner;
        Objects.requireNonNull(connectionManager);
        EventBus.getDefault().post(new ModeState(2));
        connectionManager.handler.post(new LoadStartedTask(connectionManager));
        this.owner.loadStartTime = System.currentTimeMillis();
        boolean loadedFromNetwork;
        String configText;
        try {
            // A timeout, interruption or fetch failure lands in the catch and counts as not
            // loaded. An empty response is turned into null, so later checks treat it the same
            // way.
            String response = (String) fetchTask.get(10, TimeUnit.SECONDS);
            if (!TextUtils.isEmpty(response)) {
                loadedFromNetwork = true;
            } else {
                response = null;
                loadedFromNetwork = false;
            }
            configText = response;
        } catch (Exception e) {
            e.printStackTrace();
            configText = null;
            loadedFromNetwork = false;
        }
        // Fall back to the shuffle host when the primary request gave nothing.
        if (!loadedFromNetwork || TextUtils.isEmpty(configText)) {
            String shuffleHost = ServerUrls.getShuffleHost();
            String shuffleUrl = String.format(Locale.US, "https://%s/config.php?v=%s", new Object[]{shuffleHost, encodedKey});
            AppLog.log("shuffleUrl = " + shuffleUrl);
            // The shuffle request is only made after the primary one failed and also gets 10
            // seconds, so the network phase waits about 20 seconds at most.
            FutureTask shuffleTask = new FutureTask(new ServerListFetcher(shuffleUrl));
            new Thread(shuffleTask).start();
            try {
                String shuffleResponse = (String) shuffleTask.get(10, TimeUnit.SECONDS);
                if (!TextUtils.isEmpty(shuffleResponse)) {
                    AppLog.log("shuffleResponseStr = " + shuffleResponse);
                    loadedFromNetwork = true;
                    configText = shuffleResponse;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: a load that started 5,000 ms earlier logs "5.0s".
        AppLog.log("load success consume time = " + ((((double) (System.currentTimeMillis() - this.owner.loadStartTime)) * 1.0d) / 1000.0d) + "s");
        // Only text that came from either network request is cached, together with the moment it
        // was stored.
        if (loadedFromNetwork && !TextUtils.isEmpty(configText)) {
            AppConfig.putString("lllllllll1", configText);
            AppConfig.putLong("llllllll11", System.currentTimeMillis());
        }
        // Nothing loaded: use the cached config, else the bundled default.
        if (TextUtils.isEmpty(configText)) {
            // The bundled default is read eagerly as the getString fallback, even when a cached
            // value exists.
            configText = AppConfig.getString("lllllllll1", OpenVpnManager.readDefaultConfig(AppContext.getContext(), AppLog.getKey("s")));
        }
        ServerListResponse config = ServerConfigParser.parse(configText);
        Objects.requireNonNull(this.owner);
        AppLog.log("load from network = " + loadedFromNetwork);
        try {
            // Stats recording is best effort; a failure there does not stop the settings below
            // from being saved.
            StatsRecorder.record(ServerSummary.toSummary(config));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These writes fix which parsed field feeds which stored key; the key names do not follow
        // the field names, so a change on either side must keep this mapping.
        AppConfig.putInt("key_min_version", config.selectedIndex);
        AppConfig.putInt("pref_key_ad_location", config.totalCount);
        AppConfig.putInt("key_appsflyer", config.page);
        AppConfig.putString("llllllll1l", config.nextCursor);
        AppConfig.putInt("lllllll11l", config.pageSize);
        AppConfig.putString("llllllllll", config.message);
        AppConfig.putString("key_tg_url", config.token);
        AppLog.log("subs style = " + config.code);
        AppConfig.putInt("l1lll1ll", config.code);
        ServerManager.getInstance().saveAutoModeMap(config.headers);
        ServerManager serverManager = ServerManager.getInstance();
        List<Integer> tcpPorts = config.allowedPorts;
        Objects.requireNonNull(serverManager);
        // The port lists are stored as JSON arrays; the ServerManager lookups around them only
        // feed the non-null checks.
        AppConfig.putString("pref_tcp_list_key_6", AppUtils.intListToJson(tcpPorts));
        ServerManager serverManager2 = ServerManager.getInstance();
        List<Integer> udpPorts = config.natPorts;
        Objects.requireNonNull(serverManager2);
        AppConfig.putString("pref_udp_list_key_6", AppUtils.intListToJson(udpPorts));
        AppConfig.putString("pref_connected_ads_list", AppUtils.stringListToJson(config.tags));
        String contentAdsConfig = config.region;
        // The content ads config is only written when non-empty, so an empty value leaves any
        // earlier one in place.
        if (!TextUtils.isEmpty(contentAdsConfig)) {
            Objects.requireNonNull(AdManager.getInstance());
            AppLog.log("save content ads config = " + contentAdsConfig);
            AppConfig.putString("key_content_ads_config_5", contentAdsConfig);
        }
        this.owner.handler.post(new LoadFinishedTask(this.owner));
        this.owner.handler.post(new PingStartedTask(this.owner));
        // The latch is passed to PingScheduler. The wait is capped at 12 seconds, and the loader
        // continues whether or not the latch reached zero.
        CountDownLatch pingLatch = new CountDownLatch(1);
        this.owner.pingStartTime = System.currentTimeMillis();
        new Thread(new PingScheduler(pingLatch, config)).start();
        try {
            pingLatch.await(12, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // connectionManager is the same object as owner. Example: 3,250 ms elapsed gives "3.25s",
        // which is also saved under ping_cost_time.
        String pingCostTime = (((double) (System.currentTimeMillis() - connectionManager.pingStartTime)) / 1000.0d) + "s";
        AppLog.log("ping consume time = " + pingCostTime);
        AppConfig.putString("ping_cost_time", pingCostTime);
        try {
            // Both lists are applied on the main thread, while selectServer below is called
            // directly on this loader thread.
            connectionManager.handler.post(new ApplyConfigTask(config));
            connectionManager.handler.post(new ApplyAlternateConfigTask(config));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // nextCursor serves as the preferred country, and pageSize as the flag that makes
        // selectServer ignore the country when it is non-zero.
        String country = config.nextCursor;
        try {
            // VIP users choose from fastServers and others from servers; if this throws, the
            // ping-finished task is still posted.
            connectionManager.selectServer(ServerManager.getInstance().isVip() ? config.fastServers : config.servers, country, config.pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.owner.handler.post(new PingFinishedTask(this.owner));
    }
}
