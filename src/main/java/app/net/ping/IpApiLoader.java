/*
 * Runnable that fetches IP details as JSON from ip-api.com, stores the raw body in AppConfig under
 * "pref_last_ip_api_key_3", and counts down a shared latch. The latch is counted down only after a
 * successful, valid reply has been stored, so a caller waiting on it is released by this loader on
 * success alone.
 */
package app.net.ping;

import android.text.TextUtils;

import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestUrl;
import app.http.internal.call.HttpCall;

import app.base2.AppConfig;
import app.vpn.base.AppLog;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 获取ip-api的ip信息
 */
public class IpApiLoader implements Runnable {

    public CountDownLatch latch;

    public IpApiLoader(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        try {

            RequestUrl httpUrl = RequestUrl.parse("http://ip-api.com/json").build();
            AppLog.debug("start load url = " + httpUrl.toString());
            HttpRequest request = new HttpRequest(HttpRequest.newBuilder(httpUrl, HttpMethod.GET));
            HttpResponse response = new HttpCall(request).execute();
            // A status other than 200, an empty body or unparseable JSON ends in the catch, which
            // prints the trace and leaves both the stored value and the latch unchanged.
            if (response.code == 200) {
                String body = response.body.string();
                if (!TextUtils.isEmpty(body)) {
                    AppLog.debug("IpApi load success response.body = " + body);
                    JSONObject object = new JSONObject(body);

                    // A non-empty "query" field is the test for a valid reply; a body without it
                    // is neither stored nor counted.
                    if (!TextUtils.isEmpty(object.optString("query"))) {
                        AppConfig.putString("pref_last_ip_api_key_3", body);
                        latch.countDown();
                    }
                } else {
                    throw new RuntimeException("response body is empty");
                }
            } else {
                throw new RuntimeException("response code not equals 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
