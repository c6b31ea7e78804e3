package app.server.manager;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.free.vpn.tunnel.base.report.param.ConnParam;

import app.base2.AppConfig;
import app.base2.util.AppInfo;
import app.config.loader.ConnectionManager;
import app.server.parse.ServerConfigParser;
import app.util2.AppUtils;
import app.vpn.base.AppLog;
import app.vpn.connect.ConnectionState;
import i.g.b.o.c.flags.DeviceInfo;
import vpn.server.model.ServerItem;
import vpn.server.model.ServerListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's server and connection state: the free and VIP server lists, the current server, auto
 * selection, the connect mode and the modes allowed per country, the connect flags, the server
 * bundle an engine is started with, the shared connect report and the connected time. The current
 * server, auto selection, connect mode and protocol map live in AppConfig, so they survive a
 * restart.
 */
public class ServerManager {

    public static final String KEY_CURRENT_SERVER = "pref_current_server_key_6";
    public static final String KEY_AUTO_SELECT = "pref_auto_select_key_6";
    // written by ConnectModeView when a mode is tapped
    public static final String KEY_CONNECT_MODE = "pref_current_connect_mode_key_6";
    // the config's "protocol" map (country code -> modes); AppConfig.getAutoModeConfig reads it
    public static final String KEY_PROTOCOL_MAP = "pref_protocol_map_key_6";
    // port lists written by ConfigLoaderThread
    public static final String KEY_UDP_PORTS = "pref_udp_list_key_6";
    public static final String KEY_TCP_PORTS = "pref_tcp_list_key_6";
    // the last config loaded, kept in plain form by ConfigLoaderThread
    public static final String KEY_CONFIG_CACHE = "lllllllll1";

    public static final String MODE_AUTO = "AUTO";
    // the protocol map's entry for countries it does not name
    public static final String DEFAULT_MODES_KEY = "default";
    // the engines' modes, used when no protocol map has been loaded yet
    public static final List<String> ENGINE_MODES = Arrays.asList("IKEv2", "V2Ray", "UDP", "TCP");

    public static ServerManager instance;

    // the user left the choice of server to the app
    public boolean autoSelect;
    // a connect attempt is in progress: an engine has been started and the attempt not yet settled
    public boolean connectingVpn;
    // AUTO mode: a failed attempt goes on with the next queued server and protocol
    public boolean autoConnectMode;
    // the config loader is loading the config / pinging the servers
    public boolean configLoading;
    public boolean serverPinging;
    public ConnectionState connectState = ConnectionState.DISABLED;
    // the time the VPN connected and the time it was disconnected (ms)
    public long connectedAt;
    public long disconnectedAt;
    // the servers an AUTO connect tries, best first
    public final List<ServerItem> recentServers = new ArrayList<>();

    public List<ServerItem> servers = new ArrayList<>();
    public List<ServerItem> vipServers = new ArrayList<>();
    public ServerItem currentServer;
    public ConnParam connParam;

    public static ServerManager getInstance() {
        if (instance == null) {
            synchronized (ServerManager.class) {
                if (instance == null) {
                    instance = new ServerManager();
                }
            }
        }
        return instance;
    }

    public ServerManager() {
        autoSelect = AppConfig.getInt(KEY_AUTO_SELECT, 1) == 1;
        String json = AppConfig.getString(KEY_CURRENT_SERVER);
        if (!TextUtils.isEmpty(json)) {
            currentServer = AppUtils.parseServerFromString(json);
        }
    }

    /**
     * Loads the server lists from the last config loaded, else from the given default config.
     * A saved current server is kept (as the loaded item equal to it); a server is picked when
     * there is none or when reselect is set.
     */
    public void loadLocalConfig(boolean reselect, String defaultConfig) {
        String config = AppConfig.getString(KEY_CONFIG_CACHE, defaultConfig);
        if (TextUtils.isEmpty(config)) {
            AppLog.log("sm no local config");
            return;
        }
        ServerListResponse response = ServerConfigParser.parse(config);
        setServers(response.servers);
        setVipServers(response.fastServers);
        saveAutoModeMap(response.headers);
        synchronized (this) {
            if (currentServer != null) {
                for (List<ServerItem> list : Arrays.asList(servers, vipServers)) {
                    if (list.contains(currentServer)) {
                        currentServer = list.get(list.indexOf(currentServer));
                        break;
                    }
                }
            }
        }
        if (reselect || getCurrentServer() == null) {
            List<ServerItem> list = isVip() ? response.fastServers : response.servers;
            if (list != null) {
                ConnectionManager.getInstance().selectServer(list, response.nextCursor, response.pageSize);
            }
        }
        AppLog.log("sm local config servers = " + getServerList().size() + " vip = " + getVipServerList().size() + " current = " + getCurrentServer());
    }

    /** A config that failed to parse (no list) keeps the list loaded before. */
    public synchronized void setServers(List<ServerItem> list) {
        if (list != null) {
            servers = list;
        }
    }

    public synchronized void setVipServers(List<ServerItem> list) {
        if (list != null) {
            vipServers = list;
        }
    }

    /** The free servers; empty until a config is loaded. */
    public synchronized List<ServerItem> getServerList() {
        return servers;
    }

    /** The VIP servers; empty until a config is loaded. */
    public synchronized List<ServerItem> getVipServerList() {
        return vipServers;
    }

    /** A copy of the free servers, which the caller may reorder. */
    public synchronized List<ServerItem> getDefaultServers() {
        return new ArrayList<>(servers);
    }

    /** A copy of the VIP servers, which the caller may reorder. */
    public synchronized List<ServerItem> getAlternateServers() {
        return new ArrayList<>(vipServers);
    }

    /** The subscription flag BillingManager stores. */
    public boolean isVip() {
        return AppConfig.getBoolean("is_vip");
    }

    /**
     * The servers of the given server's country, from the list that holds it (VIP or free); the
     * server alone when that list has none.
     */
    public synchronized List<ServerItem> getCountryServers(ServerItem server) {
        List<ServerItem> result = new ArrayList<>();
        if (server == null) {
            return result;
        }
        List<ServerItem> list = vipServers.contains(server) ? vipServers : servers;
        for (ServerItem item : list) {
            if (TextUtils.equals(item.country, server.country)) {
                result.add(item);
            }
        }
        if (result.isEmpty()) {
            result.add(server);
        }
        return result;
    }

    /** Keeps the server as the current one and stores it, with the auto-select flag. */
    public synchronized void saveCurrentServer(ServerItem server) {
        currentServer = server;
        if (server != null) {
            AppConfig.putString(KEY_CURRENT_SERVER, AppUtils.serverItemToJson(server).toString());
        } else {
            AppConfig.remove(KEY_CURRENT_SERVER);
        }
        AppConfig.putInt(KEY_AUTO_SELECT, autoSelect ? 1 : 0);
    }

    public synchronized ServerItem getCurrentServer() {
        return currentServer;
    }

    /** Stores the config's protocol map; a config without one keeps the last map. */
    public void saveAutoModeMap(Map<String, List<String>> map) {
        if (map != null) {
            AppConfig.putString(KEY_PROTOCOL_MAP, AppUtils.stringListMapToJson(map));
        }
    }

    /** The modes a protocol map (JSON) gives the user's country: the AUTO order. */
    public List<String> parseModes(String json) {
        return modesFor(json, AppConfig.getCountryCode());
    }

    /** The modes the stored protocol map allows in the given country (AUTO not included). */
    public List<String> getAllowedModes(String country) {
        return modesFor(AppConfig.getString(KEY_PROTOCOL_MAP), country);
    }

    /**
     * The country's entry of the map, else its "default" entry; the engines' modes when no map
     * has been loaded.
     */
    public static List<String> modesFor(String json, String country) {
        Map<String, List<String>> map = TextUtils.isEmpty(json) ? null : AppUtils.parseStringListMap(json);
        if (map == null || map.isEmpty()) {
            return new ArrayList<>(ENGINE_MODES);
        }
        List<String> modes = null;
        if (!TextUtils.isEmpty(country)) {
            modes = map.get(country);
            if (modes == null) {
                modes = map.get(country.toUpperCase(Locale.US));
            }
        }
        if (modes == null) {
            modes = map.get(DEFAULT_MODES_KEY);
        }
        return modes == null ? new ArrayList<String>() : new ArrayList<>(modes);
    }

    /** The mode the user picked, or AUTO when none is picked or the picked one is not allowed here. */
    public String getConnectMode() {
        String mode = AppConfig.getString(KEY_CONNECT_MODE);
        if (TextUtils.isEmpty(mode) || MODE_AUTO.equals(mode)) {
            return MODE_AUTO;
        }
        if (!getAllowedModes(AppConfig.getCountryCode()).contains(mode)) {
            return MODE_AUTO;
        }
        return mode;
    }

    /**
     * The bundle an engine starts with: host (l1ll1l1l for the engines, lllllll1 for the OpenVPN
     * profile), user id (lllll1ll), the encoded V2Ray settings (l11l1lll) and the UDP and TCP
     * ports the config gave (l1llll1l, l1llllll).
     */
    public Bundle buildServerBundle(ServerItem server) {
        Bundle bundle = new Bundle();
        bundle.putString("l1ll1l1l", server.host);
        bundle.putString("lllllll1", server.host);
        bundle.putString("lllll1ll", server.username);
        bundle.putString("l11l1lll", server.region);
        bundle.putIntegerArrayList("l1llll1l", new ArrayList<>(AppUtils.parseIntList(AppConfig.getString(KEY_UDP_PORTS))));
        bundle.putIntegerArrayList("l1llllll", new ArrayList<>(AppUtils.parseIntList(AppConfig.getString(KEY_TCP_PORTS))));
        return bundle;
    }

    /**
     * The one connect report, its device fields refreshed; the agent fills the connection fields.
     */
    public synchronized ConnParam getConnParam() {
        if (connParam == null) {
            connParam = new ConnParam();
        }
        connParam.setPk(AppInfo.getPackageName());
        connParam.setVer(String.valueOf(AppInfo.getVersionCode()));
        connParam.setLang(Locale.getDefault().getLanguage());
        connParam.setUuid(DeviceInfo.getUuid());
        connParam.setIp(AppConfig.getIp());
        connParam.setIsp(AppConfig.getIsp());
        connParam.setCountry(AppConfig.getCountryCode());
        connParam.setConnType(getConnectMode());
        connParam.setFirstInstallTime(String.valueOf(AppConfig.getInstallTime()));
        connParam.setLastUpdateTime(String.valueOf(AppConfig.getLastUpdateTime()));
        connParam.setAndroidSdk(String.valueOf(Build.VERSION.SDK_INT));
        connParam.setNetworkType(DeviceInfo.getNetworkType());
        connParam.setOperator(DeviceInfo.getOperator());
        return connParam;
    }

    /** An engine was started (true) or the attempt was given up (false). */
    public void setConnectingVpn(boolean connecting) {
        AppLog.log("sm sdk ready = " + connecting);
        connectingVpn = connecting;
    }

    /** The agent's state (applied after ConnectAgent.checkConnectionStatus). */
    public void onConnectStateChanged(ConnectionState state) {
        connectState = state;
        AppConfig.putInt(KEY_AUTO_SELECT, autoSelect ? 1 : 0);
    }

    public boolean isConnected() {
        return connectState == ConnectionState.CONNECTED;
    }

    /** Whether the config loader is busy (loading the config or pinging the servers). */
    public synchronized boolean isLoadingServers() {
        return configLoading || serverPinging;
    }

    /**
     * The seconds connected: up to now while connected (or until the disconnect
     * is applied), else the length of the last connection; 0 before any.
     */
    public long getConnectedSeconds() {
        if (connectedAt <= 0) {
            return 0;
        }
        long end = disconnectedAt >= connectedAt ? disconnectedAt : System.currentTimeMillis();
        return (end - connectedAt) / 1000;
    }

    /** Whether connecting is barred here: the server list allows no mode in the user's country. */
    public boolean isUnblockNeeded() {
        if (AppConfig.getBoolean("key_unblock_ban")) {
            return false;
        }
        return getAllowedModes(AppConfig.getCountryCode()).isEmpty();
    }
}
