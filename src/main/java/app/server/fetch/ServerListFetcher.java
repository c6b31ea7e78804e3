/*
 * Callable that sends a GET to the given URL, passes the body through OpenVpnManager.f, and
 * returns the resulting string only if it parses as JSON with a non-empty "servers" array. Any
 * failure returns null and is reported through AppUtils.reportError under "Get_Api_Failed", along
 * with the HTTP status and the exception message.
 */
package app.server.fetch;

import android.text.TextUtils;

import com.free.vpn.openvpn.OpenVpnManager;

import app.base2.util.AppContext;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestUrl;
import app.http.internal.call.HttpCall;
import app.util2.AppUtils;
import app.vpn.base.AppLog;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访问网络，获取服务器列表
 */
public class ServerListFetcher implements Callable {

    public String url;

    public ServerListFetcher(String url) {
        this.url = url;
    }

    @Override
    public Object call() {
        // Stays -1 when the request fails before any response exists, so the report shows that no
        // status was received.
        int code = -1;
        String tempResult = null;
        try {
            RequestUrl httpUrl = RequestUrl.parse(url).build();
            AppLog.debug("start load url = " + httpUrl.toString());
            HttpRequest request = new HttpRequest(HttpRequest.newBuilder(httpUrl, HttpMethod.GET));
            HttpResponse response = new HttpCall(request).execute();
            code = response.code;
            if (response.code == 200) {
                String body = response.body.string();
                if (!TextUtils.isEmpty(body)) {
                    String tempConfig = OpenVpnManager.f(AppContext.get(), body);

                    // The text that is checked and returned is the result of OpenVpnManager.f, not
                    // the raw body; the caller parses it again.
                    JSONObject obj = new JSONObject(tempConfig);
                    final JSONArray list = obj.optJSONArray("servers");
                    // A missing, non-array or empty "servers" field counts as invalid.
                    if (null != list && list.length() != 0) {
                        tempResult = tempConfig;
                    } else {
                        throw new RuntimeException("response body invalid");
                    }
                } else {
                    throw new RuntimeException("response body is empty");
                }
            } else {
                throw new RuntimeException("response code not equals 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportError("Get_Api_Failed", code, e.getMessage());
        }
        // Null on every failure path, since tempResult is set only after the check passes.
        return tempResult;
    }
}
