// Stand-in for the V2Ray engine's config builder (v2rayNG V2rayConfigUtils): wraps a server's outbound settings into a full V2Ray JSON config.
package v2ray.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2rayConfigUtils {

    /** Empty settings give "" (no config); JSON settings are kept as objects, other text as it is. */
    public static String build(String outboundSettings, String remarks) {
        if (TextUtils.isEmpty(outboundSettings)) {
            return "";
        }
        try {
            Object settings;
            try {
                settings = new JSONObject(outboundSettings);
            } catch (JSONException e) {
                settings = outboundSettings;
            }
            JSONObject proxy = new JSONObject();
            proxy.put("tag", "proxy");
            proxy.put("protocol", "vmess");
            proxy.put("settings", settings);
            JSONObject direct = new JSONObject();
            direct.put("tag", "direct");
            direct.put("protocol", "freedom");
            JSONObject config = new JSONObject();
            config.put("log", new JSONObject().put("loglevel", "warning"));
            config.put("outbounds", new JSONArray().put(proxy).put(direct));
            config.put("remarks", remarks == null ? "" : remarks);
            return config.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
