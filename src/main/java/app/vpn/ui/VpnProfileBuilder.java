/*
 * Fills a VpnProfile before connecting: applyAllowedApps chooses which app packages the profile
 * lists and how, and buildConnectionList turns a host name and UDP/TCP port lists from a Bundle
 * into the profile's ordered connection entries. The chosen order is written to AppConfig under
 * pref_current_open_vpn_protocol_orders, and a single-protocol choice is also kept in the static
 * lastConnection. Both methods catch their own exceptions, so bad input leaves the profile partly
 * filled instead of throwing.
 */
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

    /**
     * Holds only server name, port and protocol from a single-protocol build (mode 1 or 2); other
     * modes leave the earlier value untouched.
     */
    public static OpenVpnConfig lastConnection;

    public static VpnProfileBuilder instance;


    /**
     * With allow-all on, excludeListedApps is set true and the packages from loadP2pPackages are
     * listed; otherwise it is false and the allowed packages from DeviceInfo are listed. Packages
     * are added to whatever appPackages already holds.
     */
    public static void applyAllowedApps(VpnProfile vpnProfile) {
        boolean allowedAllApps = AppConfig.isAllowAllApps();
        AppLog.debug("allowedAllApps " + allowedAllApps);

        if (allowedAllApps) {
            vpnProfile.excludeListedApps = true;
            List<String> packages = AppUtils.loadP2pPackages();
            vpnProfile.appPackages.addAll(packages);
        } else {
            try {
                vpnProfile.excludeListedApps = false;
                List<String> allowedPackages = DeviceInfo.getAllowedPackages();
                vpnProfile.appPackages.addAll(allowedPackages);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Mode 1 builds a UDP-only list, mode 2 a TCP-only list, and any other mode both, ordered by
     * the last successful protocol; each entry uses only the first port of its list and a connect
     * timeout of 5.
     */
    public static void buildConnectionList(VpnProfile vpnProfile, Bundle bundle, int mode) {
        String hostName = bundle.getString("lllllll1");
        List<Integer> UDPs = bundle.getIntegerArrayList("l1llll1l");
        List<Integer> TCPs = bundle.getIntegerArrayList("l1llllll");

        List<OpenVpnConfig> list = new ArrayList<>();

        // A missing or empty port list throws inside this block and is swallowed: for example, in
        // the UDP-first branch with an empty TCP list, the UDP entry is already added, so the
        // profile gets that one connection and the order preference is not written.
        try {
            if (mode == 1) {
                OpenVpnConfig udpConnection = new OpenVpnConfig();
                udpConnection.serverName = hostName;
                udpConnection.serverPort = String.valueOf(UDPs.get(0));
                udpConnection.useUdp = true;
                udpConnection.connectTimeout = 5;
                lastConnection = new OpenVpnConfig();
                lastConnection.serverName = udpConnection.serverName;
                lastConnection.serverPort = udpConnection.serverPort;
                lastConnection.useUdp = true;
                list.add(udpConnection);
                AppConfig.putString("pref_current_open_vpn_protocol_orders", "open_vpn_udp");
            } else if (mode == 2) {
                OpenVpnConfig tcpConnection = new OpenVpnConfig();
                tcpConnection.serverName = hostName;
                tcpConnection.serverPort = String.valueOf(TCPs.get(0));
                tcpConnection.useUdp = false;
                tcpConnection.connectTimeout = 5;
                lastConnection = new OpenVpnConfig();
                lastConnection.serverName = tcpConnection.serverName;
                lastConnection.serverPort = tcpConnection.serverPort;
                lastConnection.useUdp = false;
                list.add(tcpConnection);
                AppConfig.putString("pref_current_open_vpn_protocol_orders", "open_vpn_tcp");
            } else if (TextUtils.equals(AppConfig.getString("pref_last_open_vpn_success_protocol"), "open_vpn_tcp")) {
                // The last successful protocol is tried first.
                OpenVpnConfig tcpConnection = new OpenVpnConfig();
                tcpConnection.serverName = hostName;
                tcpConnection.serverPort = String.valueOf(TCPs.get(0));
                tcpConnection.useUdp = false;
                tcpConnection.connectTimeout = 5;
                list.add(tcpConnection);
                OpenVpnConfig udpConnection = new OpenVpnConfig();
                udpConnection.serverName = hostName;
                udpConnection.serverPort = String.valueOf(UDPs.get(0));
                udpConnection.useUdp = true;
                udpConnection.connectTimeout = 5;
                list.add(udpConnection);
                AppConfig.putString("pref_current_open_vpn_protocol_orders", "open_vpn_tcp,open_vpn_udp");
            } else {
                OpenVpnConfig udpConnection = new OpenVpnConfig();
                udpConnection.serverName = hostName;
                udpConnection.serverPort = String.valueOf(UDPs.get(0));
                udpConnection.useUdp = true;
                udpConnection.connectTimeout = 5;
                list.add(udpConnection);
                OpenVpnConfig tcpConnection = new OpenVpnConfig();
                tcpConnection.serverName = hostName;
                tcpConnection.serverPort = String.valueOf(TCPs.get(0));
                tcpConnection.useUdp = false;
                tcpConnection.connectTimeout = 5;
                list.add(tcpConnection);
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

        // The array is sized from the list as it stands after any failure, so it may hold one
        // entry or none.
        OpenVpnConfig[] vpnConnections = new OpenVpnConfig[list.size()];
        for (int i = 0; i < list.size(); i++) {
            vpnConnections[i] = list.get(i);
        }
        vpnProfile.connections = vpnConnections;
        // Both retry settings are stored as strings, each set to one.
        vpnProfile.connectRetryMax = "1";
        vpnProfile.connectRetry = "1";
    }
}
