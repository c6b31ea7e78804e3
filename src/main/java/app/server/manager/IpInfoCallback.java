package app.server.manager;

import android.text.TextUtils;

import org.json.JSONObject;

import app.base2.AppConfig;
import app.http.simple.HttpResponse;
import app.http.simple.ResponseHandler;
import app.vpn.base.AppLog;

/**
 * ipinfo.io answer at app start: the whole JSON body is stored when it names an ip, as
 * IpInfoLoader does. IpApiCallback does the same for ip-api.com's answer, with its own names.
 */
public class IpInfoCallback extends ResponseHandler<String> {

    public final String name;
    public final String ipField;
    public final String prefKey;

    public IpInfoCallback(ServerManager manager) {
        this(manager, "IpInfo", "ip", AppConfig.PREF_LAST_IP_INFO);
    }

    protected IpInfoCallback(ServerManager manager, String name, String ipField, String prefKey) {
        this.name = name;
        this.ipField = ipField;
        this.prefKey = prefKey;
    }

    @Override
    public void onSuccess(HttpResponse<String, String> response) {
        try {
            String body = response.body;
            if (response.code == 200 && !TextUtils.isEmpty(body)) {
                AppLog.debug(name + " load success response.body = " + body);
                if (!TextUtils.isEmpty(new JSONObject(body).optString(ipField))) {
                    AppConfig.putString(prefKey, body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
