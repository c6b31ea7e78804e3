/*
 * Turns a server-list JSON string into a ServerListResponse. Scalar fields are copied from
 * top-level keys; "servers" and "vip_servers" become ServerItem lists through
 * AppUtils.parseServerInfo, "udp" and "tcp" become integer lists, "connected_ads" becomes strings,
 * and "protocol" becomes headers through AppUtils.parseStringListMap. A response object is
 * returned even for null or malformed input, holding whatever fields were filled before the error.
 */
package app.server.parse;

import android.text.TextUtils;

import app.util2.AppUtils;
import vpn.server.model.ServerItem;
import vpn.server.model.ServerListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器列表配置
 */

public class ServerConfigParser {
    public static ServerListResponse parse(String result) {
        ServerListResponse data = new ServerListResponse();
        try {
            JSONObject obj = new JSONObject(result);

            // Each key is copied into its field as named; a missing key gives 0 from optInt or an
            // empty string from optString rather than an error.
            data.totalCount = obj.optInt("set_location");
            data.selectedIndex = obj.optInt("min_version");
            data.pageSize = obj.optInt("ping");
            data.nextCursor = obj.optString("fastest_location");
            data.message = obj.optString("next_api");

            // The explicit default of 0 matches optInt's own default.
            data.code= obj.optInt("subs_sytle",0);

            data.page = obj.optInt("appsflyer");

            data.token = obj.optString("tg");
            data.region = obj.optString("ads_config");

            ArrayList<ServerItem> items = new ArrayList<>();
            JSONArray array = obj.optJSONArray("servers");
            // A missing or empty array yields an empty list, so servers is never null after this
            // step.
            if (null != array && array.length() > 0) {
                for (int i = 0, size = array.length(); i < size; i++) {
                    JSONObject item = array.optJSONObject(i);
                    ServerItem info = AppUtils.parseServerInfo(item);
                    items.add(info);
                }
            }
            data.servers = items;

            items = new ArrayList<>();
            array = obj.optJSONArray("vip_servers");
            if (null != array && array.length() > 0) {
                for (int i = 0, size = array.length(); i < size; i++) {
                    JSONObject item = array.optJSONObject(i);
                    ServerItem info = AppUtils.parseServerInfo(item);
                    items.add(info);
                }
            }
            data.fastServers = items;

            // The inner try keeps a bad "protocol" value from stopping the port and tag lists
            // below; on failure, headers is left unset.
            try {
                String protocols = obj.optString("protocol");
                if (!TextUtils.isEmpty(protocols)) {
                    data.headers = AppUtils.parseStringListMap(protocols);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            ArrayList<Integer> allowedPorts = new ArrayList<>();
            array = obj.optJSONArray("udp");
            if (null != array && array.length() > 0) {
                for (int i = 0, size = array.length(); i < size; i++) {
                    // optInt gives 0 for a non-numeric element, so [443, "x"] becomes [443, 0].
                    allowedPorts.add(array.optInt(i));
                }
            }
            data.natPorts = allowedPorts;

            allowedPorts = new ArrayList<>();
            array = obj.optJSONArray("tcp");
            if (null != array && array.length() > 0) {
                for (int i = 0, size = array.length(); i < size; i++) {
                    allowedPorts.add(array.optInt(i));
                }
            }
            data.allowedPorts = allowedPorts;

            ArrayList<String> tags = new ArrayList<>();
            array = obj.optJSONArray("connected_ads");
            if (null != array && array.length() > 0) {
                for (int i = 0, size = array.length(); i < size; i++) {
                    // optString turns a non-string element into its text form rather than skipping
                    // it.
                    tags.add(array.optString(i));
                }
            }
            data.tags = tags;

        } catch (Exception e) {
            // An exception anywhere above stops parsing; fields already set are kept and the rest
            // keep their defaults.
            e.printStackTrace();
        }

        return data;
    }
}
