/*
 * Loads one ad for an ad place by trying its ad units in list order, starting at loadPosition.
 * startLoad sets a busy flag in AdManager for the place kind and requests the first unit through
 * loadAdSource. Every failure goes through onLoadFailed, which advances loadPosition and requests
 * the next unit. After the last unit fails, it clears the flag, notifies the listener, posts
 * AdLoadFailedEvent, reports the collected request parameters and destroys any created ad objects.
 * onLoadSuccess takes a finished ad, clears the same flag, adds the ad to AdManager's cache and
 * notifies the listener and the event bus.
 */
package ads.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.free.vpn.tunnel.base.report.param.AdRequestParam;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.logger.Logger;

import app.util.AppUtils;

import app.base2.AppConfig;
import app.base2.analytics.Analytics;
import app.base2.util.AppContext;
import app.base2.util.TimeUtils;
import app.report.AdReporter;
import app.util2.FbPackageList;

import ads.event.AdLoadFailedEvent;
import ads.event.AdLoadedEvent;
import ads.item.AdObject;
import ads.item.InterstitialAd;
import ads.item.AdEventBridge;
import ads.item.NativeAd;
import ads.listener.AdEventListener;
import ads.place.AdConfig;
import ads.place.AdUnit;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SyncAdLoader {

    /**
     * Its adUnits list becomes adSources. Its name labels every log line, analytics event and
     * EventBus event.
     */
    public final AdConfig adPlaceBean; // adPlaceId
    /**
     * Index into adSources of the unit being tried. It only grows, by one per failure. startLoad
     * does not reset it, so calling startLoad again on the same instance begins at the stored
     * position.
     */
    public int loadPosition = 0;
    public final List<AdUnit> adSources;
    /**
     * The latest wrapper objects built for admob units. Each new attempt replaces the reference,
     * and destroyAds releases whatever is held.
     */
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    /**
     * Set to true only after every unit in adSources has failed.
     */
    public boolean loadFailed;
    /**
     * Optional. Each call site checks it for null first.
     */
    public AdEventListener listener;
    public long loadStartTime; // When did we start loading
    /**
     * Filled by addAdRequestParam and sent by reportAdParams when the last unit fails.
     */
    public List<AdRequestParam> adParams = new ArrayList<>(); // 广告请求参数
    public final Context context;

    public SyncAdLoader(Context context, AdConfig adPlaceBean) {
        this.context = context;
        this.adPlaceBean = adPlaceBean;
        // adSources refers to the same list object as adPlaceBean.adUnits.
        adSources = adPlaceBean.adUnits;
    }

    public void destroyAds() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (null != nativeAd) {
            nativeAd.destroy();
        }
    }

    /**
     * Returns null without loading when there are no units or when a load for the same place kind
     * is already running. Otherwise it returns this after the first request has begun. The failure
     * chain can run synchronously inside loadAdSource (for example when every unit has weight 0),
     * so a non-null return does not mean an ad loaded.
     */
    public SyncAdLoader startLoad() {
        if (null == adSources || adSources.isEmpty()) return null;
        // Each of the five place kinds has its own AdManager flag. The flag is checked and then
        // set here, and it is cleared in onLoadFailed or onLoadSuccess, so a second startLoad for
        // that kind returns null until then. A place matching none of the five checks is not
        // guarded.
        if (adPlaceBean.isVpnQidong()) {
            if (AdManager.getInstance().launchAdLoading) { // # 防止重复请求广告
                AppUtils.logAdsWarning("adPlaceId = " + adPlaceBean.name + " already loading launcher ads, abort loading...");
                return null;
            }
            AdManager.getInstance().launchAdLoading = true;
        } else if (adPlaceBean.isVpnShouye2()) {
            if (AdManager.getInstance().homeAdLoading) { // # 防止重复请求广告
                AppUtils.logAdsWarning("adPlaceId = " + adPlaceBean.name + " already loading home ads, abort loading...");
                return null;
            }
            AdManager.getInstance().homeAdLoading = true;
        } else if (adPlaceBean.isVpnConn()) {
            if (AdManager.getInstance().connectAdLoading) { // # 防止重复请求广告
                AppUtils.logAdsWarning("adPlaceId = " + adPlaceBean.name + " already loading connect ads, abort loading...");
                return null;
            }
            AdManager.getInstance().connectAdLoading = true;
        } else if (adPlaceBean.isVpnMsg()) {
            if (AdManager.getInstance().msgAdLoading) { // # 防止重复请求广告
                AppUtils.logAdsWarning("adPlaceId = " + adPlaceBean.name + " already loading vpn msg ads, abort loading...");
                return null;
            }
            AdManager.getInstance().msgAdLoading = true;
        } else if (adPlaceBean.isVpnClose()) {
            if (AdManager.getInstance().closeAdLoading) { // # 防止重复请求广告
                AppUtils.logAdsWarning("adPlaceId = " + adPlaceBean.name + " already loading vpn close ads, abort loading...");
                return null;
            }
            AdManager.getInstance().closeAdLoading = true;
        }
        AppUtils.logAdEvent("adPlaceId = " + adPlaceBean.name + " start loading " + adPlaceBean.name + " ads...");
        // Record the time we started loading
        loadStartTime = System.currentTimeMillis();
        if (listener != null) {
            // onAdLoadStarted fires when the request starts, before any source is tried. A finished ad
            // is delivered through onAdReady.
            listener.onAdLoadStarted();
        }
        Analytics.logEvent("AdsRequest_" + adPlaceBean.name);
        // Only the first unit is requested here. Later units are reached only through
        // onLoadFailed.
        loadAdSource(adSources.get(loadPosition));
        return this;
    }

    /**
     * 根据ad source的参数发起广告请求
     * @param adUnit ad source
     */
    public final void loadAdSource(AdUnit adUnit) {
        // Every failure path calls onLoadFailed, which calls this method again for the next unit.
        // A run of failing units therefore unwinds as nested calls on one stack. Error codes: -200
        // for weight 0, -400 when AppConfig disallows ads, -100 for an unsupported pair or an
        // exception.
        String adType = adUnit.type; // ad format, e.g. adv_nav or int
        String adProvider = adUnit.provider; // ad network, e.g. admob or fb
        if (adUnit.weight == 0) {
            onLoadFailed(-200);
            return;
        }
        if (!AppConfig.isAdAllowed()) {
            onLoadFailed(-400);
            return;
        }
        // Only admob "adv_nav" and admob "int" units start a request. Any other provider and type
        // pair fails with -100, so the next unit is tried.
        if (adProvider.equals("admob") && adType.equals("adv_nav")) {
            try {
                // canLoad reports its own failure through onLoadFailed before returning false, so
                // on false nothing more is done here.
                if (canLoad(adUnit)) {
                    nativeAd = new NativeAd(adPlaceBean.name, adUnit);
                    // Records which position in adSources produced this ad.
                    nativeAd.index = loadPosition;
                    nativeAd.setStyle(adPlaceBean.priority);
                    nativeAd.listener = new LoadCallbackAdapter(this);
                    nativeAd.load();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                onLoadFailed(-100);
            }
        } else if (adProvider.equals("admob") && adType.equals("int")) {
            try {
                if (canLoad(adUnit)) {
                    // The SDK interstitial is built with this loader's context and the unit's ad
                    // id, and then stored inside the ads.item wrapper.
                    com.google.android.gms.ads.InterstitialAd admobInterstitial =
                            new com.google.android.gms.ads.InterstitialAd(context);
                    admobInterstitial.setAdUnitId(adUnit.getAdId());
                    interstitialAd = new InterstitialAd(adPlaceBean.name, adUnit);
                    interstitialAd.index = loadPosition;
                    interstitialAd.setStyle(adPlaceBean.priority);
                    interstitialAd.interstitialAd = admobInterstitial;
                    // The wrapper, not this loader, is registered as the SDK's ad listener through
                    // AdEventBridge.
                    admobInterstitial.setAdListener(new AdEventBridge(interstitialAd));
                    // The listener is attached before onRequest() so that no callback is missed.
                    interstitialAd.listener = new FallbackLoadCallback(this);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    // Test devices and location are added to the builder before build() makes
                    // the request.
                    AdManager.getInstance().addTestDevices(builder);
                    AdManager.attachLocation(builder);
                    admobInterstitial.loadAd(builder.build());
                    interstitialAd.onRequest();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                onLoadFailed(-100);
            }
        } else {
            onLoadFailed(-100);
        }
    }

    /**
     * 是否可以请求广告，Facebook广告还需检查已安装的应用
     *
     * @param adUnit 广告源
     * @return 是否可以进行请求
     */
    public final boolean canLoad(AdUnit adUnit) {
        // The checks run in order: VIP gives -300, a null unit -100 and weight 0 -200. A VIP user
        // therefore fails each admob unit in turn with -300 until the list is exhausted.
        if (AppConfig.getBoolean("is_vip")) {
            onLoadFailed(-300);
            return false;
        }
        if (adUnit == null) {
            onLoadFailed(-100);
            return false;
        }
        if (adUnit.weight == 0) {
            onLoadFailed(-200);
            return false;
        }
        // For provider "fb", the unit may load only if some installed package name appears in
        // FbPackageList.packages. No match, or an exception during the scan, leaves canLoad false
        // and fails with -100.
        if (TextUtils.equals(adUnit.provider, "fb")) {
            boolean canLoad = false;
            List<String> fbAppList = FbPackageList.packages;
            try {
                // The application context object serves as the lock for the package query. Other
                // code synchronizing on it waits meanwhile.
                synchronized (AppContext.getContext()) {
                    List<PackageInfo> packageList = AppContext.getContext().getPackageManager().getInstalledPackages(0);
                    for (PackageInfo pkg : packageList) {
                        if (fbAppList.indexOf(pkg.packageName) != -1) {
                            canLoad = true;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!canLoad) {
                onLoadFailed(-100);
                return false;
            }
        }
        return true;
    }

    public final void onLoadFailed(int errorCode) {
        // Logging sits in a try, so a failed lookup of the current unit still lets the position
        // advance below.
        try {
            AdUnit adUnit = adSources.get(loadPosition);
            if (adUnit != null) {
                AppUtils.logAdsWarning("adPlaceId = " + adPlaceBean.name + " load failed，start load next position = " + loadPosition + " adPlacementId = " + adUnit.getAdId());
            } else {
                AppUtils.logAdsWarning("adPlaceId = " + adPlaceBean.name + " load failed，start load next position = " + loadPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example with three units: a failure at position 2 makes loadPosition 3, which is not
        // below 3, so the final-failure branch runs.
        loadPosition += 1; //load next position
        if (loadPosition < adSources.size()) {
            loadAdSource(adSources.get(loadPosition));
        } else {
            // Only the last unit's errorCode reaches the listener and analytics. Codes from
            // earlier units appear only in the per-step warnings.
            String message = "adPlaceId = " + adPlaceBean.name + " load failed errorCode = " + errorCode + " size = " + adSources.size();
            if (AdManager.getInstance().isDebugLogEnabled()) {
                // The "Ads" tag is set for this one message and then cleared with null.
                Logger.t("Ads");
                Logger.e(message);
                Logger.t(null);
            }
            loadFailed = true;
            // Clears the flag startLoad set for this place kind, so a later load of that kind can
            // start.
            if (adPlaceBean.isVpnQidong()) {
                AdManager.getInstance().launchAdLoading = false;
            } else if (adPlaceBean.isVpnShouye2()) {
                AdManager.getInstance().homeAdLoading = false;
            } else if (adPlaceBean.isVpnConn()) {
                AdManager.getInstance().connectAdLoading = false;
            } else if (adPlaceBean.isVpnMsg()) {
                AdManager.getInstance().msgAdLoading = false;
            } else if (adPlaceBean.isVpnClose()) {
                AdManager.getInstance().closeAdLoading = false;
            }
            if (listener != null) {
                listener.onAdError(errorCode);
            }
            EventBus.getDefault().post(new AdLoadFailedEvent(adPlaceBean.name));
            Analytics.logLoadFailed(adPlaceBean.name, errorCode);
            // Parameters are reported before destroyAds releases the ad objects.
            reportAdParams();
            destroyAds();
        }
    }

    /**
     * 保存广告请求的参数用于日志上报使用
     * @param match 是否匹配成功
     */
    public void addAdRequestParam(boolean match) {
        // Appends an entry for the unit at loadPosition, with match written as "1" or "0". Nothing
        // is added when loadPosition is past the end or the unit is null.
        if (loadPosition < adSources.size()) {
            AdUnit adUnit = adSources.get(loadPosition);
            if (adUnit != null) {
                String adKey = adUnit.getAdId();
                String adFloor = adUnit.placement;
                String adFormat = adUnit.type;
                AdRequestParam adRequestParam = new AdRequestParam();
                adRequestParam.setAdKey(adKey);
                adRequestParam.setAdFloor(adFloor);
                adRequestParam.setAdFormat(adFormat);
                adRequestParam.setMatch(match ? "1" : "0");
                adParams.add(adRequestParam);
            }
        }
    }

    /**
     * 加载成功,保存到缓存
     */
    public void onLoadSuccess(AdObject ad) {
        // The busy flag is cleared first, whether or not ad is null.
        if (adPlaceBean.isVpnQidong()) {
            AdManager.getInstance().launchAdLoading = false;
        } else if (adPlaceBean.isVpnShouye2()) {
            AdManager.getInstance().homeAdLoading = false;
        } else if (adPlaceBean.isVpnConn()) {
            AdManager.getInstance().connectAdLoading = false;
        } else if (adPlaceBean.isVpnMsg()) {
            AdManager.getInstance().msgAdLoading = false;
        } else if (adPlaceBean.isVpnClose()) {
            AdManager.getInstance().closeAdLoading = false;
        }
        AdManager adManager = AdManager.getInstance();
        // A null ad is not cached, but the listener below still receives it.
        if (ad != null) {
            // loadedTime is stamped before the ad enters the cache. logCacheList then runs with the
            // new entry included.
            ad.loadedTime = System.currentTimeMillis();
            adManager.cachedAds.add(ad);
            adManager.logCacheList();
        }
        // Time since loadStartTime as computed by TimeUtils, used only in the log line.
        long elapsed = TimeUtils.getTimeSpan(loadStartTime, 1);
        // A failed lookup or log is recorded to Crashlytics and does not stop the notifications
        // below. Unlike onLoadFailed, this path does not call reportAdParams.
        try {
            AdUnit adUnit = adSources.get(loadPosition);
            if (adPlaceBean != null) {
                AppUtils.logAdsInfo("adPlaceId = " + adPlaceBean.name + " loadPosition = " + loadPosition + " adPlacementId = " + adUnit.getAdId() + " time = " + elapsed + " load success");
            } else {
                AppUtils.logAdsInfo("adPlaceId = null loadPosition = " + loadPosition + " time = " + elapsed + " load success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (listener != null) {
            listener.onAdReady(ad);
        }
        Analytics.logEvent("AdsRequestSuccess_" + adPlaceBean.name);
        EventBus.getDefault().post(new AdLoadedEvent(adPlaceBean.name));
    }

    /**
     * 上报广告请求参数及加载所花的时间
     */
    public void reportAdParams() {
        // Skipped when no parameters were collected or loading never started (loadStartTime still
        // 0).
        if (null != adPlaceBean && adParams.size() > 0 && loadStartTime > 0) {
            long elapsed = TimeUtils.getTimeSpan(loadStartTime, 1);
            AdReporter.reportAdRequest(adPlaceBean.name, adParams, String.valueOf(elapsed));
        }
    }

    @Override
    public String toString() {
        return "SyncAdLoader{" +
                "adPlaceBean=" + adPlaceBean +
                ", loadPosition=" + loadPosition +
                ", adSources=" + adSources +
                ", isLoadingError=" + loadFailed +
                ", loadStartTime=" + TimeUtils.formatTime(loadStartTime) +
                '}';
    }
}
