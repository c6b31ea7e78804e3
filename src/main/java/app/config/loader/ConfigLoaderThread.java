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
    public final ConnectionManager owner;

    public ConfigLoaderThread(ConnectionManager connectionManager) {
        this.owner = connectionManager;
    }

    @Override
    public void run() {
        String str;
        super.run();
        String isp = AppConfig.getIsp();
        AppLog.log("start load data isp = " + isp);
        if (TextUtils.isEmpty(isp)) {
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
        String string = AppConfig.getString("llllllllll");
        AppLog.log("nextApi = " + string);
        if (TextUtils.isEmpty(string)) {
            str = "api.service-host.example";
        } else {
            str = string;
        }
        String key = ServerUrls.getPrimaryKey();
        String encodedKey = OpenVpnManager.encodeParam(AppContext.getContext(), key);
        String format = String.format(Locale.US, "https://%s/config.php?v=%s", new Object[]{str, encodedKey});
        FutureTask futureTask = new FutureTask(new ServerListFetcher(format));
        new Thread(futureTask).start();
        AppLog.log("start load data runnable...");
        ConnectionManager connectionManager = this.owner;
        Objects.requireNonNull(connectionManager);
        EventBus.getDefault().post(new ModeState(2));
        connectionManager.handler.post(new NotifyStopTask(connectionManager));
        this.owner.loadStartTime = System.currentTimeMillis();
        boolean loadedFromNetwork;
        try {
            String str2 = (String) futureTask.get(10, TimeUnit.SECONDS);
            if (!TextUtils.isEmpty(str2)) {
                loadedFromNetwork = true;
            } else {
                str2 = null;
                loadedFromNetwork = false;
            }
            format = str2;
        } catch (Exception e2) {
            e2.printStackTrace();
            format = null;
            loadedFromNetwork = false;
        }
        // Fall back to the shuffle host when the primary request gave nothing.
        if (!loadedFromNetwork || TextUtils.isEmpty(format)) {
            String shuffleHost = ServerUrls.getShuffleHost();
            String format2 = String.format(Locale.US, "https://%s/config.php?v=%s", new Object[]{shuffleHost, encodedKey});
            AppLog.log("shuffleUrl = " + format2);
            FutureTask futureTask2 = new FutureTask(new ServerListFetcher(format2));
            new Thread(futureTask2).start();
            try {
                String str3 = (String) futureTask2.get(10, TimeUnit.SECONDS);
                if (!TextUtils.isEmpty(str3)) {
                    AppLog.log("shuffleResponseStr = " + str3);
                    loadedFromNetwork = true;
                    format = str3;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        AppLog.log("load success consume time = " + ((((double) (System.currentTimeMillis() - this.owner.loadStartTime)) * 1.0d) / 1000.0d) + "s");
        if (loadedFromNetwork && !TextUtils.isEmpty(format)) {
            AppConfig.putString("lllllllll1", format);
            AppConfig.putLong("llllllll11", System.currentTimeMillis());
        }
        // Nothing loaded: use the cached config, else the bundled default.
        if (TextUtils.isEmpty(format)) {
            format = AppConfig.getString("lllllllll1", OpenVpnManager.readDefaultConfig(AppContext.getContext(), AppLog.getKey("s")));
        }
        ServerListResponse parse = ServerConfigParser.parse(format);
        Objects.requireNonNull(this.owner);
        AppLog.log("load from network = " + loadedFromNetwork);
        try {
            StatsRecorder.record(ServerSummary.toSummary(parse));
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        AppConfig.putInt("key_min_version", parse.selectedIndex);
        AppConfig.putInt("pref_key_ad_location", parse.totalCount);
        AppConfig.putInt("key_appsflyer", parse.page);
        AppConfig.putString("llllllll1l", parse.nextCursor);
        AppConfig.putInt("lllllll11l", parse.pageSize);
        AppConfig.putString("llllllllll", parse.message);
        AppConfig.putString("key_tg_url", parse.token);
        AppLog.log("subs style = " + parse.code);
        AppConfig.putInt("l1lll1ll", parse.code);
        ServerManager.getInstance().saveAutoModeMap(parse.headers);
        ServerManager serverManager = ServerManager.getInstance();
        List<Integer> tcpPorts = parse.allowedPorts;
        Objects.requireNonNull(serverManager);
        AppConfig.putString("pref_tcp_list_key_6", AppUtils.intListToJson(tcpPorts));
        ServerManager serverManager2 = ServerManager.getInstance();
        List<Integer> udpPorts = parse.natPorts;
        Objects.requireNonNull(serverManager2);
        AppConfig.putString("pref_udp_list_key_6", AppUtils.intListToJson(udpPorts));
        AppConfig.putString("pref_connected_ads_list", AppUtils.stringListToJson(parse.tags));
        String str4 = parse.region;
        if (!TextUtils.isEmpty(str4)) {
            Objects.requireNonNull(AdManager.getInstance());
            AppLog.log("save content ads config = " + str4);
            AppConfig.putString("key_content_ads_config_5", str4);
        }
        ConnectionManager connectionManager2 = this.owner;
        connectionManager2.handler.post(new NotifyStartTask(connectionManager2));
        ConnectionManager connectionManager3 = this.owner;
        connectionManager3.handler.post(new MarkConnectedTask(connectionManager3));
        CountDownLatch countDownLatch2 = new CountDownLatch(1);
        this.owner.pingStartTime = System.currentTimeMillis();
        new Thread(new PingScheduler(countDownLatch2, parse)).start();
        try {
            countDownLatch2.await(12, TimeUnit.SECONDS);
        } catch (InterruptedException e5) {
            e5.printStackTrace();
        }
        ConnectionManager connectionManager4 = this.owner;
        Objects.requireNonNull(connectionManager4);
        String str5 = (((double) (System.currentTimeMillis() - connectionManager4.pingStartTime)) / 1000.0d) + "s";
        AppLog.log("ping consume time = " + str5);
        AppConfig.putString("ping_cost_time", str5);
        try {
            connectionManager4.handler.post(new ApplyConfigTask(parse));
            connectionManager4.handler.post(new ApplyAlternateConfigTask(parse));
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        String str6 = parse.nextCursor;
        try {
            connectionManager4.selectServer(ServerManager.getInstance().isVip() ? parse.fastServers : parse.servers, str6, parse.pageSize);
        } catch (Exception e7) {
            e7.printStackTrace();
        }
        ConnectionManager connectionManager5 = this.owner;
        connectionManager5.handler.post(new StopTask(connectionManager5));
    }
}
