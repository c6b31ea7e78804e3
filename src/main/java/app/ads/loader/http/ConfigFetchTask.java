/*
 * Callable that ConfigLoadThread runs inside a FutureTask. It sends a GET to the url and passes a
 * non-empty 200 body through OpenVpnManager.f. It returns that result only if it parses as JSON
 * with a non-empty ads array. Any other status, an empty body, a parse failure or an exception
 * gives null, which the caller treats as a failed fetch.
 */
package app.ads.loader.http;

import android.text.TextUtils;

import com.free.vpn.openvpn.OpenVpnManager;

import app.base2.util.AppContext;

import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestUrl;
import app.http.internal.call.HttpCall;
import app.util.AppUtils;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetchTask implements Callable<Object> {
	public String url;

	public ConfigFetchTask(String url) {
		this.url = url;
	}

	@Override
	public Object call() {
		String result = null;
		try {
			RequestUrl requestUrl = RequestUrl.parse(url)
					.build();
			AppUtils.logAdsInfo("s = " + requestUrl.toString());

			HttpRequest request = new HttpRequest(HttpRequest.newBuilder(requestUrl, HttpMethod.GET));
			HttpResponse response = new HttpCall(request)
					.execute();

			if (response.code == 200) {
				String responseStr = response.body.string();
				if (!TextUtils.isEmpty(responseStr)) {
					// The string returned by f is what gets returned and cached, not the raw body.
					String decrypted = OpenVpnManager.f(AppContext.getApplication(), responseStr);
					JSONObject jsonObject = new JSONObject(decrypted);
					JSONArray array = jsonObject.optJSONArray("ads");
					if (array != null && array.length() != 0) {
						AppUtils.logAdsInfo("load ads config success");
						result = decrypted;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
