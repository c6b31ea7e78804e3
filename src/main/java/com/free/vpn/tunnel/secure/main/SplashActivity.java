/*
 * Runs the launch screen and decides when to move on to MainActivity. onCreate records an install
 * version as a Firebase user property and registers for ad events on the EventBus. When no VPN is
 * connected, it also starts IP lookups and custom config loading, then primes the ad cache.
 * onResume posts a timed fallback, then either proceeds directly (VIP or first guide open) or
 * drives OpenAdLoader for an open ad; onOpenAdFailed hands off to loadSplashAd for the
 * "vpn_qidong" launch ad. proceedToMain and the fallback both pass through
 * checkVersionThenProceed, which either shows a minimum-version dialog or posts SplashStartTask.
 * The adLoading flag ties an already-running launch ad load to the bus event that ends it.
 */
package com.free.vpn.tunnel.secure.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.free.vpn.tunnel.allconnect.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppUtils;
import app.vpn.base.AppLog;
import ads.core.AdManager;
import ads.core.OpenAdLoader;
import ads.place.AdConfig;
import ads.place.AdUnit;
import ads.event.AdLoadFailedEvent;
import ads.event.AdLoadedEvent;
import app.base2.AppConfig;
import app.base2.AppSettingsCallback;
import app.base2.BaseActivity;
import app.base2.dialog.MinVersionDialog;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.entry.listeners.SplashAdLoadCallback;
import app.entry.listeners.SplashAdStateListener;
import app.entry.listeners.SplashFinishTask;
import app.entry.listeners.SplashStartTask;
import app.server.manager.IpApiCallback;
import app.server.manager.IpInfoCallback;
import app.server.manager.ServerManager;
import app.config.loader.ConfigLoaderThread;
import app.config.loader.ConnectionManager;
import app.vpn.connect.ConnectAgent;

public class SplashActivity extends BaseActivity {

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity; it carries the delayed SplashStartTask and SplashFinishTask posts.
     */
    public final Handler handler = new Handler();

    public LottieAnimationView splashAnimation;

    public SplashActivity() {
        super(R.layout.activity_splash);
    }

    /**
     * Set only by loadSplashAd when a "vpn_qidong" load is already in flight; onAdLoadEnd clears
     * it, so only the first matching ad event after that moves on.
     */
    public boolean adLoading;

    @Override
    public void initContent() {
        splashAnimation = findViewById(R.id.splash_animation);
        // Plays the Lottie animation at half its normal speed.
        splashAnimation.setSpeed(0.5f);
    }

    /**
     * When fromAdsClose is true, an existing MainActivity is brought forward with REORDER_TO_FRONT
     * and told through "key_start_from" that it came from a closed ad; otherwise
     * MainActivity.start builds the intent. Either way the animation is hidden first and
     * SplashFinishTask is posted 100 ms after the start.
     */
    public final void goToMainScreen(boolean fromAdsClose) {
        if (splashAnimation != null) {
            splashAnimation.setVisibility(View.GONE);
        }
        if (fromAdsClose) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("key_start_from", "key_start_from_ads_close");
            startActivity(intent);
        } else {
            MainActivity.start(this);
        }
        handler.postDelayed(new SplashFinishTask(this), 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 记录用户版本
        ServerManager.getInstance();
        // A stored value of 0 means no install version has been recorded yet. For version code 57,
        // a user who is past the first guide open is stored as 56, which marks them as installed
        // before tracking began; a first-open user is stored as 57. Later launches read the
        // nonzero value and leave it alone. Any exception is printed and ignored, so an analytics
        // failure does not stop the splash.
        try {
            int userInsVersion = AppConfig.getInt("pref_ins_ver_key", 0);
            // 更新旧用户版本
            if (userInsVersion == 0) {
                if (!AppConfig.isGuideFirstOpen()) {
                    userInsVersion = AppInfo.getVersionCode() - 1;
                } else {
                    userInsVersion = AppInfo.getVersionCode();
                }
                AppConfig.putInt("pref_ins_ver_key", userInsVersion);
            }
            AppLog.log("userInsVer = " + userInsVersion);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AppContext.getContext());
            analytics.setUserProperty("ins_ver", String.valueOf(userInsVersion));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needed for the two onEvent handlers below; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // 未连接时加载 IP 信息
        if (!ConnectAgent.isConnected()) {
            // autoSelect is set before the IP lookups start, and both lookups report to the same
            // ServerManager instance.
            ServerManager.getInstance().autoSelect = true;
            ServerManager serverManager = ServerManager.getInstance();
            AppLog.log("start load IpInfo...");
            // Uses HTTPS on Lollipop and later and plain HTTP on older systems. Two IP services
            // are queried in parallel, each with its own callback type.
            AppLog.request(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "https://ipinfo.io/json" : "http://ipinfo.io/json")
                    .enqueue(new IpInfoCallback(serverManager));
            AppLog.request("http://ip-api.com/json").enqueue(new IpApiCallback(serverManager));

            // 加载自定义配置信息
            new ConfigLoaderThread(ConnectionManager.getInstance()).start();
        }

        // 初始化广告配置
        AdManager.getInstance().loadConfigFromCache();
        // Runs on every creation, whether or not a VPN is connected.
        AdManager.getInstance().startCacheThread();
    }

    /**
     * If "vpn_qidong" already has a valid cache, or no config exists for it, the method proceeds
     * at once. Otherwise it starts a load with SplashAdLoadCallback, or waits on adLoading when a
     * load is already running. Any exception also proceeds, so a failing ad lookup does not hold
     * the splash.
     */
    public static void loadSplashAd(SplashActivity activity) {
        try {
            AdConfig adPlaceBean = AdManager.getInstance().findAdConfig("vpn_qidong");
            boolean cacheValid = AdManager.getInstance().hasValidCache("vpn_qidong");
            if (cacheValid || adPlaceBean == null) {
                AppLog.log("vpn_qidong has valid cache ads...");
                activity.proceedToMain();
            } else {
                boolean currentLoading = AdManager.getInstance().isAdLoading(adPlaceBean);
                AppLog.log("vpn_qidong adPlaceBean loading = " + currentLoading);
                if (!currentLoading) {
                    AdManager.getInstance().loadAdWithCallback("vpn_qidong", new SplashAdLoadCallback(activity));
                } else {
                    // A load is already running. The flag makes the next AdLoadFailedEvent or
                    // AdLoadedEvent event for this place continue.
                    activity.adLoading = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.proceedToMain();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Drops the listener that onResume installed on the OpenAdLoader singleton around this
        // activity, along with the show listener.
        OpenAdLoader.getInstance().showListener = null;
        OpenAdLoader.getInstance().loadListener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdLoadFailedEvent event) {
        // Only events for the "vpn_qidong" place count. A successful load and a failed load both
        // end the wait in the same way.
        if (TextUtils.equals(event.value, "vpn_qidong")) {
            onAdLoadEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdLoadedEvent event) {
        if (TextUtils.equals(event.value, "vpn_qidong")) {
            onAdLoadEnd();
        }
    }

    /**
     * Clears the flag before proceeding, so a second matching event is a no-op.
     */
    private void onAdLoadEnd() {
        if (adLoading) {
            adLoading = false;
            proceedToMain();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdConfig adPlaceBean = AdManager.getInstance().findAdConfig("vpn_qidong");
        // The fallback timeout is maxRetry seconds, or 10 s when "vpn_qidong" has no config; with
        // maxRetry 5 this gives 5000 ms.
        long delayMillis = (adPlaceBean != null ? adPlaceBean.maxRetry : 10) * 1000;
        // Posts the timeout path, so SplashStartTask runs after delayMillis even if no ad result
        // ever arrives. It is gated on resumed as read after super.onResume.
        if (resumed) {
            // 如果没有 Ads 返回结果, 超时进入到主界面
            checkVersionThenProceed(delayMillis);
        }
        // VIP users skip every ad step; the early return also skips preloadVpnAds.
        if (ServerManager.getInstance().isVip()) {
            proceedToMain();
            return;
        }
        // 如果是第一次安装，则不load
        if (AppConfig.isGuideFirstOpen()) {
            proceedToMain();
        } else {
            OpenAdLoader.getInstance().loadListener = new SplashAdStateListener(this);
            OpenAdLoader openAdLoader = OpenAdLoader.getInstance();
            openAdLoader.application = getApplication();
            AppUtils.logAdsInfo("open ad start load open ad...");
            // A cached open ad is shown directly. When ads may not be loaded, the loader is told
            // to report failure instead.
            if (openAdLoader.isAdAvailable()) {
                AppUtils.logAdsInfo("open ad had cache, load success...");
                openAdLoader.showOpenAd();
            } else if (!AppConfig.canLoadAds()) {
                AppUtils.logAdsInfo("open ad check can load ads = false ... abort");
                openAdLoader.notifyLoadFailed();
            } else {
                // Resets the loader's per-attempt state (unit index, request params and start
                // time) before a fresh load.
                openAdLoader.configIndex = 0;
                openAdLoader.adRequestParams.clear();
                openAdLoader.loadStartTime = System.currentTimeMillis();
                AdConfig openAdConfig = AdManager.getInstance().findAdConfig("vpn_open");
                // A usable open-ad config needs a nonzero width and a non-null unit list; anything
                // else is reported as a failure.
                if (openAdConfig != null && openAdConfig.width != 0 && openAdConfig.adUnits != null) {
                    openAdLoader.openAdConfig = openAdConfig;
                    openAdLoader.openAdConfigs.clear();
                    // 只保留 admob 的开屏广告源
                    for (AdUnit unit : openAdConfig.adUnits) {
                        if (unit != null && TextUtils.equals(unit.provider, "admob") && TextUtils.equals(unit.type, "open")) {
                            openAdLoader.openAdConfigs.add(unit);
                        }
                    }
                    if (!openAdLoader.openAdConfigs.isEmpty()) {
                        openAdLoader.loadNextConfig();
                    } else {
                        AppUtils.logAdsInfo("open ad source is null, load failed");
                        openAdLoader.notifyLoadFailed();
                    }
                } else {
                    AppUtils.logAdsInfo("open ad config is null, load failed");
                    openAdLoader.notifyLoadFailed();
                }
            }
        }
        // load vpn ads
        AdManager.getInstance().preloadVpnAds();
    }

    /**
     * A "key_min_version" of -1 disables the check. Example: version code 40 with a minimum of 42
     * on SDK 21 or later shows the dialog, while below Lollipop the check never blocks. A new
     * dialog is created only when none is showing. Otherwise each call made while resumed posts
     * its own SplashStartTask after delayMillis.
     */
    public final void checkVersionThenProceed(long delayMillis) {
        int minVer = AppConfig.getInt("key_min_version");
        boolean hasNewVersion = false;
        if (minVer != -1) {
            hasNewVersion = AppInfo.getVersionCode() < minVer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
        if (hasNewVersion) {
            Dialog currentDialog = dialog;
            if (currentDialog == null || !currentDialog.isShowing()) {
                MinVersionDialog minVersionDialog = new MinVersionDialog(this);
                minVersionDialog.show();
                dialog = minVersionDialog;
                minVersionDialog.callback = new AppSettingsCallback(this);
            }
        } else {
            if (resumed) {
                handler.postDelayed(new SplashStartTask(this), delayMillis);
            }
        }
    }

    /**
     * Uses a fixed 500 ms delay, and does nothing while the activity is not resumed.
     */
    public final void proceedToMain() {
        if (resumed) {
            checkVersionThenProceed(500);
        }
    }

    /**
     * Called by OpenAdLoader when the open ad fails to load or to show: the splash tries its launch
     * ad instead.
     */
    public static void onOpenAdFailed(SplashActivity activity) {
        loadSplashAd(activity);
    }

}
