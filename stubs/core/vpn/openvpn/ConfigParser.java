// Stand-in for the OpenVPN engine's config parser (ics-openvpn ConfigParser): reads the directives of a config text and builds a profile from them.
package core.vpn.openvpn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.vpn.ui.VpnProfile;

public class ConfigParser {

    public final Map<String, List<List<String>>> options = new HashMap<>();

    /** Each directive line is split on blanks; inline blocks such as <ca>...</ca> are kept whole. */
    public void parse(Reader reader) throws IOException {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder block = new StringBuilder();
                String inner;
                while ((inner = br.readLine()) != null && !inner.trim().equals("</" + tag + ">")) {
                    block.append(inner).append('\n');
                }
                add(tag, new ArrayList<>(Arrays.asList(tag, block.toString())));
                continue;
            }
            // Quotes and backslash escapes are not handled here, unlike ics-openvpn's parser, so a
            // quoted argument with blanks is split into several.
            List<String> args = new ArrayList<>(Arrays.asList(line.split("\\s+")));
            add(args.get(0), args);
        }
    }

    private void add(String name, List<String> args) {
        List<List<String>> list = options.get(name);
        if (list == null) {
            list = new ArrayList<>();
            options.put(name, list);
        }
        list.add(args);
    }

    private String last(String name, int index, String def) {
        List<List<String>> list = options.get(name);
        if (list == null || list.isEmpty()) {
            return def;
        }
        List<String> args = list.get(list.size() - 1);
        return args.size() > index ? args.get(index) : def;
    }

    /** remote lines become the profile's connections; proto and connect-retry-max are honoured. */
    public VpnProfile buildProfile() {
        // Every other directive, such as ca or auth-user-pass, is parsed but left out of the
        // profile here, while ics-openvpn turns it into profile settings.
        VpnProfile profile = new VpnProfile("converted Profile");
        boolean udp = !last("proto", 1, "udp").startsWith("tcp");
        String port = last("port", 1, "1194");
        List<OpenVpnConfig> connections = new ArrayList<>();
        List<List<String>> remotes = options.get("remote");
        if (remotes != null) {
            for (List<String> remote : remotes) {
                OpenVpnConfig config = new OpenVpnConfig();
                if (remote.size() > 1) {
                    config.serverName = remote.get(1);
                }
                config.serverPort = remote.size() > 2 ? remote.get(2) : port;
                config.useUdp = remote.size() > 3 ? !remote.get(3).startsWith("tcp") : udp;
                connections.add(config);
            }
        }
        profile.connections = connections.toArray(new OpenVpnConfig[0]);
        profile.connectRetryMax = last("connect-retry-max", 1, "-1");
        return profile;
    }
}
