package app.server.manager;

import android.text.TextUtils;

import org.json.JSONObject;

import app.base2.AppConfig;
import app.http.simple.HttpResponse;
import app.http.simple.ResponseHandler;
import app.vpn.base.AppLog;

/**
 * ipinfo.io answer at app start: the whole JSON body is stored when it names an ip, as
 * IpInfoLoader does.
 */
public class IpInfoCallback extends ResponseHandler<String> {

    public final ServerManager manager;

    public IpInfoCallback(ServerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(HttpResponse<String, String> response) {
        try {
            String body = response.body;
            if (response.code == 200 && !TextUtils.isEmpty(body)) {
                AppLog.debug("IpInfo load success response.body = " + body);
                if (!TextUtils.isEmpty(new JSONObject(body).optString("ip"))) {
                    AppConfig.putString(AppConfig.PREF_LAST_IP_INFO, body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
