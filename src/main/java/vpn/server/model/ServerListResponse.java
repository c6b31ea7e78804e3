/*
 * Plain holder for a server-list reply: status fields, port lists, paging data, regular and fast
 * server lists, and headers. selectedIndex starts at -1 until set.
 */
package vpn.server.model;

import java.util.List;
import java.util.Map;

public class ServerListResponse {
    public int code;
    public String message;
    public String token;
    public String region;
    public List<String> tags;
    public List<Integer> allowedPorts;
    public List<Integer> natPorts;

    public int selectedIndex=-1;

    public int page;
    public int pageSize;
    public int totalCount;

    public List<ServerItem> servers;
    public List<ServerItem> fastServers;

    public String nextCursor;
    public Map<String, List<String>> headers;
}
