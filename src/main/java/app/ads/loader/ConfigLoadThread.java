/*
 * Refreshes the ad configuration on its own thread when the cached copy is missing, has no ads
 * entries, or is older than three hours. It fetches the config from a primary host and, if that
 * fails, from a second host, waiting at most 10 seconds for each. A good response is stored with a
 * timestamp, and AdManager is then asked to load the config from the cache. It also records the
 * install-age bucket and load bookkeeping in AppConfig. It posts AdsConfigLoadFinishedEvent after
 * any fetch attempt, but not when a fresh cache makes run return early.
 */
package app.ads.loader;

import android.text.TextUtils;

import ads.core.AdManager;
import ads.event.AdsConfigLoadFinishedEvent;
import app.ads.loader.http.ConfigFetchTask;
import ads.place.AdGroup;
import app.base2.AppConfig;
import app.base2.net.ServerUrls;
import app.base2.util.AppContext;
import app.base2.util.TimeUtils;

import com.free.vpn.openvpn.OpenVpnManager;
import com.orhanobut.logger.Logger;

import app.util.AppUtils;

import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoadThread extends Thread {
	/**
	 * Shared holder for timing. run overwrites startMillis right after launching the primary
	 * fetch, then reads it back to log the elapsed time.
	 */
	public final LoadTimer timer;

	public ConfigLoadThread(LoadTimer timer) {
		super();
		this.timer = timer;
	}

	@Override
	public void run() {
		super.run();

		// -1 means the config was never cached, and that alone rules out the fresh-cache path
		// below.
		long startCacheTime = AppConfig.getLong("key_ads_config_cache_time", -1L);
		String adsConfig = AppConfig.getString("key_ads_config");

		// The cache age is compared below with 10800000, which is three hours in milliseconds.
		// Math.abs keeps the age non-negative whatever sign the span comes back with.
		long cachedTime = Math.abs(TimeUtils.getTimeSpan(startCacheTime, 1));

		// isCached stays true only when the stored string parses and holds a non-empty ads array.
		// A parse error counts as no cache.
		boolean isCached = true;
		try {
			JSONObject adsJson = null;
			JSONArray adsArr = null;
			if (!TextUtils.isEmpty(adsConfig)) {
				adsJson = new JSONObject(adsConfig);
				adsArr = adsJson.optJSONArray("ads");

				if (adsArr == null || adsArr.length() <= 0) {
					isCached = false;
				}
			} else {
				isCached = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isCached = false;
		}

		// a cached config stays valid for 3 hours
		if (isCached && startCacheTime != -1 && cachedTime <= 10800000L) {
			// Example: a cachedTime of 5400000 ms is logged as 90min.
			AppUtils.logAdsInfo("adsConfig cache available...startCacheTime = " + startCacheTime + (startCacheTime <= 0 ? "" : (" cachedTime = " + Math.round((1.0 * cachedTime / 60.0 / 1000.0)) + "min")));
			// cached config is still fresh, nothing to load
			return;
		} else {
			AppUtils.logAdsInfo("adsConfig cache unavailable... startCacheTime = " + startCacheTime + (startCacheTime <= 0 ? "" : (" cachedTime = " + Math.round((1.0 * cachedTime / 60.0 / 1000.0)) + "min")));
		}


		try {
			// A host stored under llllllllll takes precedence, and an empty value falls back to
			// the fixed default host.
			String ads_next_api = AppConfig.getString("llllllllll");
			AppUtils.logAdsInfo("ads nextApi = " + ads_next_api);
			String adApi = ads_next_api;
			if (TextUtils.isEmpty(adApi)) {
				adApi = "api.config-host.example";
			}
			String maindomain = ServerUrls.getMainHost();
			// v is computed once here and reused in both the primary and fallback URLs.
			String v = OpenVpnManager.e(AppContext.getApplication(), maindomain);

			String mainurl = String.format(Locale.US, "https://%s/supertunnel.php?v=%s", adApi, v);
			AppUtils.logAdsInfo("ads mainUrl = " + mainurl);


			String mainResponseStr = null;

			boolean mainUrlRequestOk = false;
			// The fetch runs on a separate thread so that get can cap the wait at 10 seconds. A
			// timeout only stops the waiting; the task is not cancelled here.
			FutureTask<Object> futureTask = new FutureTask<>(new ConfigFetchTask(mainurl));
			new Thread(futureTask).start();

			// Timing starts after the primary task is launched, so the logged time includes the
			// fallback's wait too.
			timer.startMillis = System.currentTimeMillis();
			try {

				// ConfigFetchTask returns null unless it found a non-empty ads array. A null
				// result and any exception, such as a timeout, both leave mainUrlRequestOk false.
				mainResponseStr = (String) futureTask.get(10L, TimeUnit.SECONDS);
				AppUtils.logAdsInfo("ads mainResponseStr = " + mainResponseStr);
				if (!TextUtils.isEmpty(mainResponseStr)) {
					mainUrlRequestOk = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The second host is tried only when the primary gave nothing, so the worst-case wait
			// is about 20 seconds.
			if (!(mainUrlRequestOk && !TextUtils.isEmpty(mainResponseStr))) {
				String shuffleUrl = String.format(Locale.US, "https://%s/supertunnel.php?v=%s", ServerUrls.getShuffleHost(), v);
				AppUtils.logAdsInfo("ads shuffleUrl = " + shuffleUrl);
				FutureTask<Object> shuffleFutureTask = new FutureTask<>(new ConfigFetchTask(shuffleUrl));
				new Thread(shuffleFutureTask).start();
				try {
					String shuffleResponseStr = (String) shuffleFutureTask.get(10L, TimeUnit.SECONDS);
					AppUtils.logAdsInfo("ads shuffleResponseStr = " + shuffleResponseStr);
					if (!TextUtils.isEmpty(shuffleResponseStr)) {
						mainUrlRequestOk = true;
						mainResponseStr = shuffleResponseStr;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			long loadTime = System.currentTimeMillis();
			// Logged whatever the outcome. For example, 12500 ms is printed as 12.5s.
			AppUtils.logAdEvent("ads load success consume time = " + (loadTime - timer.startMillis) / 1000.0 + "s");

			// Only a validated response overwrites the cache and restarts the three-hour window.
			// On failure the old config and its timestamp remain.
			if (mainUrlRequestOk && !TextUtils.isEmpty(mainResponseStr)) {
				AppConfig.putString("key_ads_config", mainResponseStr);
				// remember when the config was cached
				AppConfig.putLong("key_ads_config_cache_time", System.currentTimeMillis());
			}

			// finalResponse is used only for debug output. It takes the new response, else the
			// cached string, with AppUtils.getStoredConfig as the default.
			String finalResponse = TextUtils.isEmpty(mainResponseStr) ? AppConfig.getString("key_ads_config", AppUtils.getStoredConfig()) : mainResponseStr;
			if (AdManager.getInstance().isDebugLogEnabled()) {
				Logger.t("Ads");
				Logger.json(finalResponse);
				Logger.t(null);
			}

			// Runs after the cache write above, whether or not a new response was stored.
			AdManager.getInstance().loadConfigFromCache();

			long firstInstallMs = AppUtils.getAppInstallTime();
			// An unknown install time (0) is treated as an install made just now, which gives an
			// age of zero.
			if (firstInstallMs == 0L) {
				firstInstallMs = System.currentTimeMillis();
			}
			// The install age is in seconds and is bucketed below by whole days.
			long secondsSinceInstall = TimeUtils.getTimeSpan(firstInstallMs,
					1000);
			int rangeIndex = 0;
			// range 1: installed at least 2 days ago
			if (secondsSinceInstall >= 2 * 24 * 3600) {
				rangeIndex = 1;
				// range 2: installed at least 6 days ago
				if (secondsSinceInstall >= 6 * 24 * 3600) {
					rangeIndex = 2;
				}
			}
			// The stored value is 1 under 2 days, 2 from 2 days up to under 6, and 3 from 6 days
			// on. Example: 3 days is 259200 s, which gives rangeIndex 1 and stores 2.
			AppConfig.putInt("key_ad_param_name_5", rangeIndex + 1);

			AdGroup adsGroup = AdManager.getInstance().getAdsConfig();
			if (adsGroup != null) {
				// The group name goes under this key. A null group leaves the previous value in
				// place.
				AppConfig.putString("key_ad_last_update_time_5", adsGroup.name);
			}
			AppConfig.putLong("key_ad_load_success_time_5", System.currentTimeMillis());

			AppConfig.putLong("key_load_ads_install_time_5", firstInstallMs);
			// Whole days since install, using 86400000 ms as the unit.
			AppConfig.putLong("key_load_ads_install_days_5", TimeUtils.getTimeSpan(firstInstallMs, 86400000));
			// Set even when both fetches returned nothing, as long as no exception escaped.
			AppConfig.putBoolean("key_load_ads_from_network_5", true);

		} catch (Exception e) {
			// The exception is swallowed so the finish event below is still posted.
			e.printStackTrace();
		}

		// the debug screen waits for the end of a load
		EventBus.getDefault().post(new AdsConfigLoadFinishedEvent());
	}
}
