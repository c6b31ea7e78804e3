/*
 * Holds the process-wide ad state: the parsed place configuration, the shared list of loaded ads
 * and one loading flag per known place kind. Places are looked up by name in the config, and
 * canShowAd allows one only when the VIP flag is off, ads are enabled and the place has a non-zero
 * width. A load goes through SyncAdLoader unless a usable cached ad already exists. A show uses a
 * cached ad for the place or borrows one of a matching unit type from another place. After a used
 * ad is removed, removeCachedAd refills every eligible place that has no usable ad left. The
 * config is parsed lazily from stored preferences on first access.
 */
package ads.core;

import android.location.Location;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.free.vpn.tunnel.ads.R;
import com.google.android.gms.ads.AdRequest;

import ads.item.AdObject;
import ads.item.ContentAd;
import ads.item.ContentAdsConfig;
import ads.listener.AdActionListener;
import ads.listener.AdEventListener;
import app.ads.loader.ConfigLoadThread;
import app.ads.loader.LoadTimer;
import ads.place.AdConfig;
import ads.place.AdGroup;
import ads.place.AdUnit;
import app.base2.AppConfig;
import app.base2.analytics.Analytics;
import app.base.ip.IpApiInfo;
import app.base.ip.IpInfo;
import app.base2.util.AppContext;
import app.base2.util.TimeUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

public class AdManager {
    /**
     * Created lazily by getInstance. The instance's field initializers read AppContext, so the
     * context must be set before the first call.
     */
    public static AdManager instance = null;
    /**
     * Parsed place configuration. getAdsConfig fills it lazily, loadConfigFromCache replaces it,
     * and findAdConfig reads it on every lookup.
     */
    public AdGroup adsConfig;

    /**
     * Overwritten by init and stays 0 until then.
     */
    public int adShowStyle = 0;
    //背景颜色
    public int adBackgroundColor = ContextCompat.getColor(AppContext.getContext(), R.color.ad_color_block_bg);

    /**
     * One flag per place kind. isAdLoading picks the flag from the first place predicate that
     * matches, and a set flag stops loadAd and removeCachedAd from starting another load for that
     * place.
     */
    public boolean launchAdLoading;
    public boolean homeAdLoading;
    public boolean connectAdLoading;
    public boolean msgAdLoading;
    public boolean closeAdLoading;

    /**
     * Shared cache of loaded ads. Entries can be null or unavailable, and removeInvalidCache
     * prunes those. findOtherPlaceAd can relabel an entry so that it belongs to another place.
     */
    public final List<AdObject> cachedAds = new ArrayList<>();

    public String adsIdListA =
            "4E3EFEAA788DA7F5457B723C80DF1EDF,"
                    + "20C00A21D6E416882A0DB4ADC9495647,"
                    + "FEE45B5128221C3FF43DCA57C9587328,"
                    + "0638D03897C7FDCC0F896519E34A9AE4,"
                    + "CFBF29E3962D90F5AE94C61205EC57D2,"
                    + "772925BA6588F0B9D479416781BD479B,"
                    + "7BA141D30E6784B34E0BA43320D8668A";

    /**
     * Read by addTestDevices, which splits it on commas.
     */
    public String adsIdListB =
            "A28CE1E093F4EE1E1C9ED0C65345EA01,"
                    + "71BBBB569C7F5AA83BD4BBE7ED11FC9B,"
                    + "0E47CAE2EBA6482F4BBEA2E8EE5BD6A4,"
                    + "77AE2B7DA76EBD9B04AF0E8BD57D36A1,"
                    + "4AEF0F4A8C01645871E89B1FCDCEE288,"
                    + "FACD13CC22D4AAC8169D25ACF79CBCD1,"
                    + "CD5BFE8CAB6969321D97A3AE359BADD6,"
                    + "AD5FD8C93E2168EC032D3E67A24BD539,"
                    + "1D92862D62FC21C4F9E45BFE242F4F6F,"
                    + "7C551D52D9A0BCB171A7E7C81EB8F224,"
                    + "DAE9E13F4A7CF83E8E3E88996DED6558,"
                    + "FB6689556DBCA26E80B6494BDD9A2826,"
                    + "04BB409E552B0D633113574A917AD7B8";

    /**
     * Builds the singleton on the first call and locks on the class, so concurrent first calls
     * create one instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Splits adsIdListB on commas and adds every entry to the builder as a test device. Calling it
     * twice on one builder adds the 13 entries twice.
     */
    public void addTestDevices(AdRequest.Builder builder) {
        List<String> testDeviceIds = new ArrayList<>();
        try {
            testDeviceIds.addAll(Arrays.asList(adsIdListB.split(",")));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        for (String deviceId : testDeviceIds) {
            builder.addTestDevice(deviceId);
        }
    }

    /**
     * Sets the request location from the last stored IP lookup, but only when pref_key_ad_location
     * equals 1. The IpInfo loc string is read as latitude and longitude separated by a comma:
     * "37.5,-122.3" gives latitude 37.5 and longitude -122.3. A string without a comma or with an
     * unparsable number throws, and the exception is caught and printed, so the request has no
     * location.
     */
    public static void attachLocation(AdRequest.Builder builder) {
        boolean enableAdLocation
                = AppConfig.getInt("pref_key_ad_location") == 1;
        app.util.AppUtils.logAdsInfo("enableAdLocation = " + enableAdLocation);
        if (!enableAdLocation) {
            return;
        }
        try {
            Location location = new Location("IPInfo");
            IpInfo info = AppConfig.getLastIpInfo();
            if (info != null) {
                String[] split = info.loc.split(",");
                double lat = Double.parseDouble(split[0]);
                double lng = Double.parseDouble(split[1]);
                // A zero in either coordinate returns at once, without trying IpApiInfo as a
                // fallback.
                if (lat == 0 || lng == 0) {
                    // invalid location
                    return;
                }
                location.setLatitude(Double.parseDouble(split[0]));
                location.setLongitude(Double.parseDouble(split[1]));
            } else {
                IpApiInfo ipApiInfo = AppConfig.getLastIpApiInfo();
                if (ipApiInfo == null) {
                    return;
                }
                double lat = ipApiInfo.lat;
                double lng = ipApiInfo.lon;
                if (lat == 0 || lng == 0) {
                    // invalid location
                    return;
                }
                location.setLatitude(lat);
                location.setLongitude(lng);
            }
            builder.setLocation(location);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Stores the style and the background colour, then runs the first-run seeding below.
     */
    public void init(
            boolean showAds,
            int adsStyle,
            int backgroundColor) {
        adShowStyle = adsStyle;
        adBackgroundColor = backgroundColor;

        // Guards the one-time seeding. The flag is set to false after the block even when seeding
        // threw, so a failed seed is not retried.
        if (AppConfig.saveBoolean("key_first_init_5", true)) {
            AppUtils.logAdsInfo("first run, init ads config");
            try {
                String adsData = AppUtils.getStoredConfig();
                AppConfig.putString("key_ads_config", adsData);
                AppConfig.putLong("key_ads_config_cache_time", -1);
                saveInstallInfo("local_ads_config");
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            AppConfig.putBoolean("key_first_init_5", false);
        }
    }

    /**
     * Records the config source name, the package install time and the whole days since install,
     * and resets key_load_ads_from_network_5 to false.
     */
    public final void saveInstallInfo(String adParamName) {
        AppConfig.putString("key_ad_param_name_5", adParamName);
        AppConfig.putLong("key_load_ads_install_time_5",
                AppUtils.getPackageInstallTime(AppContext.getContext(),
                        AppContext.getContext().getPackageName()));
        // Whole days since install. With a divisor of 86400000 ms, 36 hours since install stores 1
        // (getTimeSpan truncates).
        AppConfig.putLong("key_load_ads_install_days_5",
                TimeUtils.getTimeSpan(
                        AppUtils.getPackageInstallTime(AppContext.getContext(),
                                AppContext.getContext().getPackageName()),
                        86400000));
        AppConfig.putBoolean("key_load_ads_from_network_5", false);
    }

    public boolean isDebugLogEnabled() {
        return AppConfig.getBoolean("key_show_debug_log_5");
    }

    public void setDebugLog(boolean showLog) {
        AppConfig.putBoolean("key_show_debug_log_5", showLog);
    }

    public void setDebugToast(boolean showToast) {
        AppConfig.putBoolean("key_show_debug_toast_5", showToast);
    }

    /**
     * Reads the global ads switch through AppConfig.saveBoolean with true as the second argument.
     * Each load and show method checks it, either directly or through canShowAd.
     */
    public static boolean isAdsEnabled() {
        return AppConfig.saveBoolean("key_show_ads", true);
    }

    /**
     * A place can show only when the user is not VIP, ads are enabled, and its config exists with
     * a non-zero width. A width of 0 turns the place off here, in hasValidCache and in showAd.
     */
    public boolean canShowAd(String adPlaceId) {
        if (AppConfig.getBoolean("is_vip")) {
            return false;
        }
        if (!isAdsEnabled()) {
            return false;
        }

        AdConfig adConfig = findAdConfig(adPlaceId);
        return adConfig != null
                && adConfig.width != 0;
    }

    /**
     * Tests the place predicates in order and returns the flag of the first one that is true. A
     * null config or a place that matches none of them reports false, so such a place is never
     * treated as loading.
     */
    public boolean isAdLoading(AdConfig config) {
        if (config != null) {
            if (config.isVpnQidong()) {
                return launchAdLoading;
            } else if (config.isVpnShouye2()) {
                return homeAdLoading;
            } else if (config.isVpnConn()) {
                return connectAdLoading;
            } else if (config.isVpnMsg()) {
                return msgAdLoading;
            } else if (config.isVpnClose()) {
                return closeAdLoading;
            }
        }
        return false;
    }

    /**
     * Uses the same mapping as isAdLoading after resolving the name with findAdConfig. An unknown
     * name gives false.
     */
    public boolean isAdLoadingByPlace(String placeId) {
        AdConfig config = findAdConfig(placeId);
        if (config != null) {
            if (config.isVpnQidong()) {
                return launchAdLoading;
            } else if (config.isVpnShouye2()) {
                return homeAdLoading;
            } else if (config.isVpnConn()) {
                return connectAdLoading;
            } else if (config.isVpnMsg()) {
                return msgAdLoading;
            } else if (config.isVpnClose()) {
                return closeAdLoading;
            }
        }
        return false;
    }

    /**
     * Prunes the cache, then starts a SyncAdLoader for the place. It skips the load when the place
     * can't show, already holds a usable ad according to getValidCachedAd, or has its loading flag
     * set. No caller hears the load result.
     */
    public void loadAd(String adPlaceId) {
        removeInvalidCache();
        if (canShowAd(adPlaceId)) {
            AdConfig adConfig = findAdConfig(adPlaceId);
            if (getInstance().getValidCachedAd(adPlaceId) != null) {
                AppUtils.logAdEvent("adPlaceId = " + adPlaceId + " already cache a valid ads，abort loading");
                return;
            }
            if (isAdLoading(adConfig)) {
                AppUtils.logAdsWarning("adPlaceId = " + adConfig.name + " isLoading = true");
                return;
            }
            try {
                new SyncAdLoader(AppContext.getContext(), adConfig).startLoad();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Applies the same gates as canShowAd except the VIP flag, then returns true only when
     * getValidCachedAd finds a usable ad. Unlike loadAd, it does not prune the cache first.
     */
    public boolean hasValidCache(String adPlaceId) {
        if (!isAdsEnabled()) {
            return false;
        }
        AdConfig adConfig = getInstance().findAdConfig(adPlaceId);
        if (adConfig == null) {
            return false;
        }
        if (adConfig.width == 0) {
            return false;
        }
        try {
            if (getInstance().getValidCachedAd(adPlaceId) == null) {
                return false;
            }
            AppUtils.logAdsInfo("adPlaceId = " + adPlaceId + " has valid cache ads.");
            return true;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }

    /**
     * Works like loadAd but reports to the listener. A cached ad goes to onAdReady at once, a
     * place that can't show gets onAdError(-100), and otherwise the SyncAdLoader reports. The
     * loading flag is not checked here, so a call made during a running load starts a second
     * loader.
     */
    public void loadAdWithCallback(
            String adPlaceId, AdEventListener listener) {
        removeInvalidCache();
        if (canShowAd(adPlaceId)) {
            AdConfig adConfig = findAdConfig(adPlaceId);
            AdObject cached = getInstance().getValidCachedAd(adPlaceId);
            if (cached != null) {
                AppUtils.logAdEvent("adPlaceId = " + adPlaceId + " already cache a valid ads，abort loading");
                // Delivered synchronously, before this method returns.
                listener.onAdReady(cached);
            } else {
                try {
                    SyncAdLoader adLoader = new SyncAdLoader(AppContext.getContext(), adConfig);
                    adLoader.listener = listener;
                    adLoader.startLoad();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        } else {
            listener.onAdError(-100);
        }
    }

    /**
     * Shows a cached ad for the place, which findOtherPlaceAd may have borrowed from another
     * place, and logs analytics for a shown, rejected or missing ad. The not-ready event name ends
     * with the place's loading flag, so it reads, for example, vpn_conn_true.
     */
    public boolean showAd(String adPlaceId) {
        if (!isAdsEnabled()) {
            return false;
        }
        AdConfig adConfig = AdManager.getInstance().findAdConfig(adPlaceId);
        if (adConfig == null || adConfig.width == 0) {
            return false;
        }
        AdObject adObject = AdManager.getInstance().findOtherPlaceAd(adPlaceId);
        if (adObject != null) {
            boolean show = adObject.show();
            if (show) {
                AppUtils.logAdsInfo("adPlaceId = " + adPlaceId + " show");
                Analytics.logAdShow(adPlaceId);
            } else {
                AppUtils.logAdsInfo("adPlaceId = " + adPlaceId + " cache invalid");
                Analytics.logEvent("AdsCacheInvalid_" + adPlaceId);
            }
            return show;
        } else {
            Analytics.logAdNotReady(adPlaceId + "_" + isAdLoadingByPlace(adPlaceId));
        }
        return false;
    }

    /**
     * The listener receives onAdNotShown on every path where nothing is shown, so callers waiting on
     * it always continue. On success it is attached only after show() returned true.
     */
    public boolean showAdWithCallback(
            String adPlaceId, AdActionListener listener) {
        if (!isAdsEnabled()) {
            if (listener != null) {
                listener.onAdNotShown();
            }
            return false;
        }
        AdConfig adConfig = AdManager.getInstance().findAdConfig(adPlaceId);
        if (adConfig == null || adConfig.width == 0) {
            if (listener != null) {
                listener.onAdNotShown();
            }
            return false;
        }
        AdObject adObject = AdManager.getInstance().findOtherPlaceAd(adPlaceId);
        if (adObject != null) {
            boolean show = adObject.show();
            if (show) {
                adObject.interactionListener = listener;
                AppUtils.logAdsInfo("adPlaceId = " + adPlaceId + " show");
                Analytics.logAdShow(adPlaceId);
            } else {
                AppUtils.logAdsInfo("adPlaceId = " + adPlaceId + " cache invalid");
                Analytics.logEvent("AdsCacheInvalid_" + adPlaceId);
                if (listener != null) {
                    listener.onAdNotShown();
                }
            }
            return show;
        } else {
            Analytics.logAdNotReady(adPlaceId
                    + "_" + isAdLoadingByPlace(adPlaceId));
            if (listener != null) {
                listener.onAdNotShown();
            }
        }
        return false;
    }

    /**
     * Returns a usable ad for the place in two passes. The first pass takes an available ad whose
     * placeId equals the place name, and when several match it keeps the last one in list order.
     * Otherwise the second pass takes the first available ad whose placement type matches one of
     * this place's unit types, then sets its placeId to adPlaceId and its style from this place's
     * priority. For example, a place with unit types x and y can take a cached y ad from another
     * place, and that ad then counts as this place's ad.
     */
    public AdObject findOtherPlaceAd(String adPlaceId) {
        AdObject result = null;
        AdConfig adConfig = findAdConfig(adPlaceId);
        if (adConfig == null) {
            return null;
        }
        try {
            // step1. 获取当前广告位对应的广告
            for (AdObject cachedAd : cachedAds) {
                if (cachedAd != null
                        && TextUtils.equals(cachedAd.placeId, adConfig.name)
                        && cachedAd.isAvailable()) {
                    result = cachedAd;
                }
            }
            if (result != null) {
                return result;
            }
            // step2. 当前广告位无广告，继续搜索其他广告位可用广告
            List<String> adTypeList = new ArrayList<>();
            // A place with no units leaves the type list empty, so no ad is borrowed.
            if (adConfig.adUnits != null) {
                for (AdUnit bean : adConfig.adUnits) {
                    adTypeList.add(bean.type);
                }
            }
            for (AdObject cachedAd : cachedAds) {
                if (cachedAd != null
                        && adTypeList.contains(cachedAd.placement.type)
                        && cachedAd.isAvailable()) {
                    result = cachedAd;
                    AppUtils.logAdsInfo(
                            "get other place ads "
                                    + "adPlaceId = " + result.placeId);
                    // The relabel changes the shared cached object, so later lookups for its
                    // previous place no longer match it by name.
                    result.placeId = adPlaceId;
                    result.setStyle(adConfig.priority);
                    break;
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Creates the LoadTimer singleton if needed and starts a new ConfigLoadThread with it. Each
     * call starts another thread.
     */
    public void startCacheThread() {
        if (LoadTimer.instance == null) {
            synchronized (LoadTimer.class) {
                if (LoadTimer.instance == null) {
                    LoadTimer.instance = new LoadTimer();
                }
            }
        }
        LoadTimer loadTimer = LoadTimer.instance;
        new ConfigLoadThread(loadTimer).start();
    }

    /**
     * Drops a used ad and, if that ad was in the cache, tops the cache back up. With a network, it
     * first purges entries marked loadFailed. It then starts a SyncAdLoader for each configured
     * place that has a non-zero count, passes canShowAd, holds no available ad under its own name
     * and is not loading. An ad that is not in the list changes nothing.
     */
    public void removeCachedAd(AdObject adObject) {
        int removeCacheIndex = cachedAds.indexOf(adObject);
        if (removeCacheIndex != -1) {
            AppUtils.logAdsInfo(
                    AdManager.class.getName()
                            + " adPlaceId = " + adObject.placeId
                            + " style = " + adObject.style
                            + " removeCacheIndex = " + removeCacheIndex);
            cachedAds.remove(removeCacheIndex);
            logCacheList();

            // Without a network nothing is reloaded, but the used ad stays removed.
            if (!app.util2.AppUtils.isNetworkConnected()) {
                AppUtils.logAdsWarning("has no network...");
                return;
            }

            // Removal goes through the iterator because removing inside a for-each loop would
            // throw ConcurrentModificationException.
            for (Iterator<AdObject> it = cachedAds.iterator(); it.hasNext(); ) {
                AdObject cachedAd = it.next();
                if (cachedAd.loadFailed) {
                    it.remove();
                }
            }

            if (getAdsConfig() == null) {
                AppUtils.logAdsWarning("ads config null...");
                return;
            }
            List<AdConfig> adConfigs = getAdsConfig().ads;
            if (adConfigs == null
                    || adConfigs.isEmpty()) {
                return;
            }

            for (AdConfig adConfig : adConfigs) {
                // A place with count 0 is never refilled from here.
                if (adConfig.count == 0) {
                    continue;
                }
                if (!canShowAd(adConfig.name)) {
                    continue;
                }
                boolean hasValidCache = false;
                for (AdObject cachedAd : cachedAds) {
                    if (cachedAd != null
                            && cachedAd.isAvailable()
                            && cachedAd.placeId.equals(adConfig.name)) {
                        hasValidCache = true;
                        break;
                    }
                }
                if (hasValidCache) {
                    AppUtils.logAdsInfo("adPlaceId  = " + adConfig.name + " has valid cache ads.");
                    logCacheList();
                    continue;
                }
                if (getInstance().isAdLoading(adConfig)) {
                    AppUtils.logAdsInfo("has loading ads... adPlace = " + adConfig.name
                            + " toString = " + AdConfig.class.getName() + "@"
                            + Integer.toHexString(adConfig.hashCode()));
                    continue;
                }
                AppUtils.logAdsInfo(
                        "start sync load adPlace = " + adConfig.name);
                new SyncAdLoader(
                        AppContext.getContext(), adConfig).startLoad();
            }
        }
    }

    /**
     * Builds one log entry from the toString of every cached ad, each on its own line.
     */
    public final void logCacheList() {
        StringBuilder cacheList = new StringBuilder();
        for (AdObject adObject : cachedAds) {
            cacheList.append("\n");
            cacheList.append(adObject.toString());
            cacheList.append("\n");
        }
        AppUtils.logAdsInfo("cacheAdsList = " + cacheList.toString());
    }

    /**
     * Removes null entries and ads whose isAvailable() is false, using the iterator so that
     * removal during traversal is allowed.
     */
    public void removeInvalidCache() {
        for (Iterator<?> it = cachedAds.iterator(); it.hasNext(); ) {
            AdObject adObject = (AdObject) it.next();
            if (adObject != null
                    && adObject.isAvailable()) {
                continue;
            }
            AppUtils.logAdEvent(
                    "remove invalid cache ads adObject = "
                            + adObject);
            it.remove();
        }
    }

    /**
     * Searches the configured places by exact name and returns the first match. It returns null
     * for an empty id, a missing config or no match. It calls getAdsConfig, so the first lookup
     * can trigger parsing.
     */
    public AdConfig findAdConfig(String adPlaceId) {
        if (TextUtils.isEmpty(adPlaceId)
                || getAdsConfig() == null
                || getAdsConfig().ads == null) {
            return null;
        }
        for (AdConfig adConfig : getAdsConfig().ads) {
            if (adConfig.name.equals(adPlaceId)) {
                return adConfig;
            }
        }
        return null;
    }

    /**
     * Picks a cached ad according to the config height. A height of 0 takes the last available ad
     * with the place's name, a height of 1 chooses among all such ads by weight, and any other
     * height returns null. Unlike findOtherPlaceAd, it never borrows another place's ad.
     */
    public AdObject getValidCachedAd(String adPlaceId) {
        AdConfig adConfig = findAdConfig(adPlaceId);
        if (adConfig == null) {
            return null;
        }
        AdObject adObject = null;
        // 单广告位直接取广告
        if (adConfig.height == 0) {
            for (AdObject cachedAd : cachedAds) {
                if (cachedAd != null
                        && TextUtils.equals(cachedAd.placeId, adConfig.name)
                        && cachedAd.isAvailable()) {
                    adObject = cachedAd;
                }
            }
        } else if (adConfig.height == 1) {
            // 多广告位权重
            List<AdObject> validList = new ArrayList<>();
            for (AdObject cachedAd : cachedAds) {
                if (TextUtils.equals(cachedAd.placeId, adConfig.name)
                        && cachedAd.isAvailable()) {
                    validList.add(cachedAd);
                }
            }
            if (!validList.isEmpty()) {
                if (adConfig.height == 0) {
                    adObject = validList.get(0);
                } else {
                    WeightedAdSources ads = new WeightedAdSources(validList);
                    if (!ads.weightedAds.isEmpty()) {
                        // A single weighted entry is returned without a random draw.
                        if (ads.weightedAds.size() == 1) {
                            adObject = ads.weightedAds.get(ads.weightedAds.firstKey());
                        } else if (ads.weightedAds.size() > 1) {
                            // Draws a uniform value below the largest key and takes the smallest
                            // key strictly above it. With keys 2.0 and 5.0, a draw under 2.0 picks
                            // the first ad and a draw from 2.0 up to 5.0 picks the second, a 40/60
                            // split.
                            double value = ads.weightedAds.lastKey();
                            double random = Math.random() * value;
                            SortedMap<Double, AdObject> tailMap = ads.weightedAds.tailMap(random, false);
                            adObject = ads.weightedAds.get(tailMap.firstKey());
                        }
                    }
                }
            }
        }
        return adObject;
    }

    /**
     * Requests the four places in turn. Each loadAd call skips a place that already has a usable
     * ad or is loading.
     */
    public void preloadVpnAds() {
        AdManager.getInstance().loadAd("vpn_shouye2");
        AdManager.getInstance().loadAd("vpn_conn");
        AdManager.getInstance().loadAd("vpn_msg");
        AdManager.getInstance().loadAd("vpn_close");
    }

    /**
     * Re-parses key_ads_config on every call, passing AppUtils.getStoredConfig() as the second
     * argument of the lookup. It replaces adsConfig only when the string is non-empty, and an
     * exception leaves the old config in place.
     */
    public void loadConfigFromCache() {
        try {
            String adsConfigStr = AppConfig.getString(
                    "key_ads_config",
                    AppUtils.getStoredConfig());
            if (!TextUtils.isEmpty(adsConfigStr)) {
                adsConfig = AppUtils.parseAdConfig(adsConfigStr);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Parsed only while adsConfig is null. A failed or null parse is retried on the next call.
     */
    public AdGroup getAdsConfig() {
        try {
            if (adsConfig == null) {
                String adConfigStr = AppConfig.getString(
                        "key_ads_config",
                        AppUtils.getStoredConfig());
                adsConfig = AppUtils.parseAdConfig(adConfigStr);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return adsConfig;
    }

    /**
     * Returns the first non-null entry of the content ads list, which getContentAdsConfig parses
     * anew on each call. A missing config, a null list or a parse failure gives null.
     */
    public ContentAd getFirstContentAd() {
        ContentAdsConfig config = getContentAdsConfig();
        if (config != null) {
            try {
                for (ContentAd ad : config.adsList) {
                    if (ad != null) {
                        return ad;
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses key_content_ads_config_5 on every call without caching the result. An empty value or
     * an exception gives null.
     */
    public ContentAdsConfig getContentAdsConfig() {
        try {
            String content_ads_config = AppConfig
                    .getString("key_content_ads_config_5");
            AppUtils.logAdsInfo("get content ads config = "
                    + content_ads_config);
            if (!TextUtils.isEmpty(content_ads_config)) {
                return AppUtils.parseContentAdResponse(content_ads_config);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }
}
