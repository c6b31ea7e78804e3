/*
 * Loads one app open ad by trying the configured ad units in list order, then shows it on the
 * splash screen. loadNextConfig requests the unit at configIndex. A failure records the attempt in
 * adRequestParams and moves to the next index, while a success stores the ad, reports all attempts
 * and calls showOpenAd. openAdConfigs, application and loadListener must be set, with configIndex
 * pointing at the first unit, before loadNextConfig runs. A shown ad gets an AdBridge, which keeps
 * isShowing and appOpenAd current until the ad is dismissed or fails to show.
 */
package ads.core;

import android.app.Application;

import com.free.vpn.tunnel.base.report.param.AdRequestParam;
import com.free.vpn.tunnel.secure.main.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.listener.OpenAdShowListener;
import ads.listener.OpenAdLoadListener;
import ads.place.AdConfig;
import ads.place.AdUnit;
import app.report.AdReporter;
import app.base2.util.TimeUtils;
import app.entry.listeners.SplashAdClickListener;
import app.entry.listeners.SplashAdStateListener;
import app.util.AppUtils;

import app.vpn.base.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpenAdLoader {
    public static OpenAdLoader instance = null;

    public AdConfig openAdConfig;
    /**
     * Ad units tried in order, where configIndex is the position of the unit currently being
     * requested.
     */
    public final List<AdUnit> openAdConfigs = new ArrayList<>();
    /**
     * Holds one entry per attempted unit, appended in attempt order, which reportLoadResult sends.
     */
    public final List<AdRequestParam> adRequestParams = new ArrayList<>();
    public OpenAdLoadListener loadListener;
    public OpenAdShowListener showListener;

    public int configIndex = 0;
    // 开屏广告
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback openAdCallback;

    // 开屏广告是否正在展示
    public boolean isShowing = false;
    // 上次开屏广告加载成功的时间
    public long lastLoadTime = 0L;
    // When the current round of loading started
    public long loadStartTime = 0L;


    /**
     * Context passed to AppOpenAd.load, which must be set before loadNextConfig runs.
     */
    public Application application;

    /**
     * Records the outcome for the unit at configIndex, with match "1" for a success and "0" for a
     * failure. An index past the end of the list records nothing, so this must run before
     * configIndex advances.
     */
    public void addAdRequestParam(boolean success) {
        try {
            if (configIndex < openAdConfigs.size()) {
                AdUnit bean = openAdConfigs.get(configIndex);
                if (bean != null) {
                    String adKey = bean.getAdId();
                    String adFloor = bean.placement;
                    String adFormat = bean.type;
                    AdRequestParam adRequestParam = new AdRequestParam();
                    adRequestParam.setAdKey(adKey);
                    adRequestParam.setAdFloor(adFloor);
                    adRequestParam.setAdFormat(adFormat);
                    adRequestParam.setMatch(success ? "1" : "0");
                    adRequestParams.add(adRequestParam);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public final void loadNextConfig() {
        // Each attempt builds its own callback and stores it in openAdCallback.
        openAdCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                AppUtils.logAdsInfo("open ad load failed error = "
                        + loadAdError.toString());
                // Recorded before the increment, so the entry names the unit that just failed.
                addAdRequestParam(false);
                configIndex += 1;
                // With three units, failures at indexes 0, 1 and 2 leave configIndex at 3. That
                // ends the chain with a report and the splash failure path.
                if (configIndex >= openAdConfigs.size()) {
                    AppUtils.logAdsInfo("open ad by turn"
                            + " cur = " + configIndex
                            + " size = " + openAdConfigs.size());
                    reportLoadResult();
                    notifyLoadFailed();
                    return;
                }
                loadNextConfig();
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Set before reportLoadResult, which skips reporting while lastLoadTime is 0.
                lastLoadTime = (new Date()).getTime();
                AppUtils.logAdsInfo("open ad load success");
                addAdRequestParam(true);
                reportLoadResult();
                showOpenAd();
            }
        };
        try {
            // An empty list or an index past the end throws here. The exception is only printed,
            // and no load callback fires.
            AdUnit adUnit = openAdConfigs.get(configIndex);
            AppUtils.logAdsInfo(
                    "open ad send ad request index = "
                            + configIndex
                            + " adUnitId = "
                            + adUnit.getAdId());

            AdRequest.Builder builder = new AdRequest.Builder();
            AdManager.attachLocation(builder);
            AdManager.getInstance().addTestDevices(builder);
            AdRequest request = builder.build();

            AppOpenAd.load(application,
                    adUnit.getAdId(),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    openAdCallback);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Whether an open ad is loaded and was loaded less than 4 hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null
                && TimeUtils.getTimeSpan(lastLoadTime, 3600000) < 4;
    }


    /**
     * loadListener is expected to be a SplashAdStateListener; any other OpenAdLoadListener makes the cast
     * throw.
     */
    public final void notifyLoadFailed() {
        OpenAdLoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            SplashAdStateListener stateListener = (SplashAdStateListener) loadListener;
            AppLog.log("open ad on load failed.");
            SplashActivity.onOpenAdFailed(stateListener.activity);
        }
    }

    /**
     * Shows the loaded ad only while the splash activity is resumed; otherwise it does nothing and
     * the ad stays loaded. Before showing, it installs a SplashAdClickListener as showListener,
     * which AdBridge uses on dismissal. If an ad is already on screen, or the loaded ad is missing
     * or over 4 hours old, the splash takes its open-ad failure path instead.
     */
    public final void showOpenAd() {
        OpenAdLoadListener loadListener = this.loadListener;
        if (loadListener != null) {
            final SplashActivity activity = ((SplashAdStateListener) loadListener).activity;
            if (activity.resumed) {
                OpenAdLoader.getInstance().showListener = new SplashAdClickListener(activity);
                OpenAdLoader loader = OpenAdLoader.getInstance();
                AppUtils.logAdsInfo("open ad will show ad."
                        + " is show = " + loader.isShowing
                        + " available = " + loader.isAdAvailable());
                // If the app open ad is already showing, do not show the ad again.
                if (!loader.isShowing && loader.isAdAvailable()) {
                    loader.appOpenAd.show(activity, new AdBridge(loader));
                } else {
                    OpenAdShowListener showListener = loader.showListener;
                    if (showListener != null) {
                        SplashAdClickListener clickListener = (SplashAdClickListener) showListener;
                        AppLog.log("open ad on show failed.");
                        SplashActivity.onOpenAdFailed(clickListener.activity);
                    }
                }
            }
        }
    }

    public void reportLoadResult() {
        // Nothing is reported before a first successful load, so a run where every unit fails is
        // never reported. The cost is milliseconds since loadStartTime.
        if (openAdConfig == null
                || adRequestParams.size() <= 0
                || lastLoadTime <= 0) {
            return;
        }
        long costTime = TimeUtils.getTimeSpan(loadStartTime, 1);
        AdReporter.reportAdRequest(
                openAdConfig.name,
                adRequestParams,
                String.valueOf(costTime));
    }

    /**
     * Creates the singleton on the first call. showOpenAd reaches the shared loader through it and
     * passes that loader to AdBridge.
     */
    public static OpenAdLoader getInstance() {
        if (instance == null) {
            synchronized (OpenAdLoader.class) {
                if (instance == null) {
                    instance = new OpenAdLoader();
                }
            }
        }
        return instance;
    }
}
