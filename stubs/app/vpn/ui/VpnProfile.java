// Stand-in for the OpenVPN engine's profile (ics-openvpn VpnProfile) with the fields the app sets: servers, client ids, allowed apps.
package app.vpn.ui;

import java.util.HashSet;
import java.util.UUID;

import core.vpn.openvpn.OpenVpnConfig;

public class VpnProfile {

    public String name;
    public UUID uuid;
    public int version;

    public String host;
    public String clientUuid;
    public String userId;
    public String username;
    public String password;

    public boolean launchRequested;
    public OpenVpnConfig[] connections = new OpenVpnConfig[0];
    public String connectRetryMax = "-1";
    public String connectRetry = "2";

    public boolean excludeListedApps = true;
    public HashSet<String> appPackages = new HashSet<>();

    public VpnProfile(String name) {
        this.name = name;
        this.uuid = UUID.randomUUID();
    }

    public String getUuidString() {
        return uuid.toString();
    }

    @Override
    public String toString() {
        return name;
    }
}
