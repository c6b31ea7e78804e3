package settings;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.base2.AppConfig;

/**
 * Settings read from the app's one settings store (AppConfig).
 */
public class SettingsManager {
    public static final String KEY_IP_TIME_MAP = "key_ip_time_map";

    public static SettingsManager instance;

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Server IP to time, stored as a JSON object; empty when nothing is stored or it does not
     * parse.
     */
    public Map<String, Long> getIpTimeMap() {
        Map<String, Long> map = new LinkedHashMap<>();
        String json = AppConfig.getString(KEY_IP_TIME_MAP);
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String ip = keys.next();
                map.put(ip, object.optLong(ip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
