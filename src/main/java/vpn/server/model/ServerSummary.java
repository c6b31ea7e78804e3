/*
 * Extracts the port lists, tags and headers from a server-list response into a smaller object.
 */
package vpn.server.model;

import java.util.List;
import java.util.Map;

public class ServerSummary {
    public List<Integer> ports;
    public List<Integer> natPorts;
    public List<String> tags;
    public Map<String, List<String>> headers;

    /**
     * The summary holds the response's own list and map references, not copies, so a change made
     * through either is seen by both; resp itself must be non-null.
     */
    public static ServerSummary toSummary(ServerListResponse resp){
        ServerSummary summary = new ServerSummary();
        int count = -1;
        if (resp.servers != null){
            count = resp.servers.size();
            if (resp.servers.size() > 0){
                resp.servers.get(0);
                resp.servers.get(resp.servers.size()-1);
            }
        }
        if (resp.fastServers != null){
            count = resp.fastServers.size();
        }
        summary.ports = resp.allowedPorts;
        summary.natPorts = resp.natPorts;
        summary.headers = resp.headers;
        summary.tags = resp.tags;
        return summary;
    }
}
