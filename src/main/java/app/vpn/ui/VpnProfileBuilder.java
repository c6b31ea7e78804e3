package app.vpn.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.vpn.base.AppLog;
import core.vpn.openvpn.OpenVpnConfig;
import app.base2.AppConfig;
import i.g.b.o.c.flags.DeviceInfo;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VpnProfileBuilder {

    public static OpenVpnConfig lastConnection;

    public static VpnProfileBuilder instance;


    /**
     * Entries are appended, so packages already in appPackages remain. In allow-all mode the
     * listed packages are excluded. Otherwise only they are routed.
     */
    public static void applyAllowedApps(VpnProfile vpnProfile) {
        boolean allowedAllApps = AppConfig.isAllowAllApps();
        AppLog.debug("allowedAllApps " + allowedAllApps);

        if (allowedAllApps) {
            vpnProfile.excludeListedApps = true;
            List<String> packages = AppUtils.loadP2pPackages();
            vpnProfile.appPackages.addAll(packages);
        } else {
            // If getAllowedPackages throws, excludeListedApps is already false and appPackages is
            // unchanged.
            try {
                vpnProfile.excludeListedApps = false;
                List<String> flags = DeviceInfo.getAllowedPackages();
                vpnProfile.appPackages.addAll(flags);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Mode 1 forces UDP and mode 2 forces TCP. Any other mode tries both, with the last successful
     * protocol first. Only the first port of each list is used.
     */
    public static void buildConnectionList(VpnProfile vpnProfile, Bundle bundle, int mode) {
        String hostName = bundle.getString("lllllll1");
        // A missing key gives null. get(0) on null or an empty list throws, and the catch below
        // leaves the list empty or holding only the first entry.
        List<Integer> UDPs = bundle.getIntegerArrayList("l1llll1l");
        List<Integer> TCPs = bundle.getIntegerArrayList("l1llllll");

        List<OpenVpnConfig> list = new ArrayList<>();

        try {
            if (mode == 1) {
                OpenVpnConfig udpPort = new OpenVpnConfig();
                udpPort.serverName = hostName;
                udpPort.serverPort = String.valueOf(UDPs.get(0));
                udpPort.useUdp = true;
                udpPort.connectTimeout = 5;
                // lastConnection is set only in forced modes. Mixed order keeps the previous
                // value.
                lastConnection = new OpenVpnConfig();
                lastConnection.serverName = udpPort.serverName;
                lastConnection.serverPort = udpPort.serverPort;
                lastConnection.useUdp = true;
                list.add(udpPort);
                // Records the order tried as a comma-separated protocol list.
                AppConfig.putString("pref_current_open_vpn_protocol_orders", "open_vpn_udp");
            } else if (mode == 2) {
                OpenVpnConfig tcpPort = new OpenVpnConfig();
                tcpPort.serverName = hostName;
                tcpPort.serverPort = String.valueOf(TCPs.get(0));
                tcpPort.useUdp = false;
                tcpPort.connectTimeout = 5;
                lastConnection = new OpenVpnConfig();
                lastConnection.serverName = tcpPort.serverName;
                lastConnection.serverPort = tcpPort.serverPort;
                lastConnection.useUdp = false;
                list.add(tcpPort);
                AppConfig.putString("pref_current_open_vpn_protocol_orders", "open_vpn_tcp");
            } else if (TextUtils.equals(AppConfig.getString("pref_last_open_vpn_success_protocol"), "open_vpn_tcp")) {
                // The last successful protocol is tried first.
                OpenVpnConfig tcpPort = new OpenVpnConfig();
                tcpPort.serverName = hostName;
                tcpPort.serverPort = String.valueOf(TCPs.get(0));
                tcpPort.useUdp = false;
                tcpPort.connectTimeout = 5;
                list.add(tcpPort);
                OpenVpnConfig udpPort = new OpenVpnConfig();
                udpPort.serverName = hostName;
                udpPort.serverPort = String.valueOf(UDPs.get(0));
                udpPort.useUdp = true;
                udpPort.connectTimeout = 5;
                list.add(udpPort);
                AppConfig.putString("pref_current_open_vpn_protocol_orders", "open_vpn_tcp,open_vpn_udp");
            } else {
                OpenVpnConfig udpPort = new OpenVpnConfig();
                udpPort.serverName = hostName;
                udpPort.serverPort = String.valueOf(UDPs.get(0));
                udpPort.useUdp = true;
                udpPort.connectTimeout = 5;
                list.add(udpPort);
                OpenVpnConfig tcpPort = new OpenVpnConfig();
                tcpPort.serverName = hostName;
                tcpPort.serverPort = String.valueOf(TCPs.get(0));
                tcpPort.useUdp = false;
                tcpPort.connectTimeout = 5;
                list.add(tcpPort);
                AppConfig.putString("pref_current_open_vpn_protocol_orders", "open_vpn_udp,open_vpn_tcp");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppLog.debug("sorted connections = " + JSON.toJSONString(list));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty list yields a profile with zero connections.
        OpenVpnConfig[] vpnConnections = new OpenVpnConfig[list.size()];
        for (int i1 = 0; i1 < list.size(); i1++) {
            vpnConnections[i1] = list.get(i1);
        }
        vpnProfile.connections = vpnConnections;
        vpnProfile.connectRetryMax = "1";
        vpnProfile.connectRetry = "1";
    }
}
