// Stand-in for one OpenVPN server entry of a profile (ics-openvpn Connection): host, port, UDP or TCP, connect timeout.
package core.vpn.openvpn;

public class OpenVpnConfig {

    public String serverName = "openvpn.example.com";
    public String serverPort = "1194";
    public boolean useUdp = true;
    public int connectTimeout = 0;

    @Override
    public String toString() {
        return serverName + ":" + serverPort + (useUdp ? " udp" : " tcp");
    }
}
