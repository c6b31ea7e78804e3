package app.ads.loader.http;

import android.text.TextUtils;

import com.free.vpn.openvpn.OpenVpnManager;

import app.base2.util.AppContext;

import app.util.t;

import i.g.a.p_2;
import i.g.a.q;
import i.g.a.s;
import i.g.a.u;
import i.g.a.v.g.b;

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
			s requestUrl = s.c(url)
					.a();
			t.i0("s = " + requestUrl.toString());

			u.c requestBuilder = u.f(requestUrl, p_2.GET);
			u request = new u(requestBuilder);
			q response = new b(request)
					.a();

			if (response.a == 200) {
				String responseStr = response.f.string();
				if (!TextUtils.isEmpty(responseStr)) {
					String decrypted = OpenVpnManager.f(AppContext.getApplication(), responseStr);
					JSONObject jsonObject = new JSONObject(decrypted);
					JSONArray array = jsonObject.optJSONArray("ads");
					if (array != null && array.length() != 0) {
						t.i0("load ads config success");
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
