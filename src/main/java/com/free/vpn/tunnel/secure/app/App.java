/*
 * Sets up each process of the app when it starts. Logger output is silenced and Flurry analytics
 * starts in every process. Only the main process then sets up language, the connection agent, ads,
 * lifecycle tracking, event tracking, the local server config and the ad manager, in that order.
 * Every process then reaches initAppsFlyer, which starts attribution only when a config value
 * allows it and a static flag shows it has not already run.
 */
package com.free.vpn.tunnel.secure.app;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.lifecycle.AppLifecycleManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import androidx.core.content.ContextCompat;

import ads.core.AdManager;
import app.base2.AppConfig;
import app.base2.debug.DebugFlags;
import ads.admob.AdmobInitListener;
import app.server.manager.ServerManager;
import app.base.VpnApplication;
import app.vpn.connect.ConnectAgent;
import app.vpn.base.AppLog;
import core.vpn.common.TrackerConfig;
import core.vpn.common.tracking.AppTracker;

import android.util.Log;

import java.util.Map;

public class App extends VpnApplication {

    /**
     * Config value that turns AppsFlyer off: initAppsFlyer returns at once when
     * AppConfig.getAppsFlyerValue() equals 0.
     */
    public static final int DEFAULT_FLAG = 0x0;

    @Override
    public void onCreate() {
        super.onCreate();
        // This adapter's isLoggable returns false for every type and message, so nothing sent
        // through Logger is printed by it.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int type, String message) {
                return false;
            }
        });

        // Flurry setup runs before the main-process check, so every process of the app starts it.
        // It captures uncaught exceptions, counts background sessions, logs at verbose level and
        // records all performance metrics.
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withCaptureUncaughtExceptions(true);
        builder.withIncludeBackgroundSessionsInMetrics(true);
        builder.withLogLevel(Log.VERBOSE);
        builder.withDataSaleOptOut(false);
        builder.withPerformanceMetrics(FlurryPerformance.ALL);
        builder.build(this, "YOUR_FLURRY_API_KEY");

        // Processes other than the main one skip this whole block and get only the Logger, Flurry
        // and AppsFlyer setup.
        if (AppLog.isMainProcess()) {
            AppConfig.initLocaleLanguage();
            ConnectAgent.init(this);
            AppLog.initAds(App.this, AdmobInitListener.INSTANCE);

            new AppLifecycleManager(this);
            AppLog.setVideoAdsMuted(AppConfig.isVideoAdsMuted());

            initTracking();
            ServerManager.getInstance().loadLocalConfig(false, AppLog.getConfig("s"));

            // The accent color is resolved from resources here and passed to the ad manager as an
            // int.
            AdManager.getInstance().init(false, 0, ContextCompat.getColor(this, R.color.color_accent));

            AdManager.getInstance().setDebugLog(false);
            AdManager.getInstance().setDebugToast(false);
        }
        // Sits outside the main-process block, so every process calls it. The guards inside decide
        // whether the SDK actually starts.
        initAppsFlyer();
    }

    public final void initAppsFlyer() {
        // Any value other than 0 lets setup go on.
        int appsFlyerValue = AppConfig.getAppsFlyerValue();
        AppLog.debug("appsflyer = " + appsFlyerValue);
        if (appsFlyerValue == DEFAULT_FLAG) {
            return;
        }
        // The static flag is set only after start() returns, so a second call in the same process
        // returns here. If start() throws, the flag stays false.
        if (DebugFlags.appsFlyerStarted) {
            return;
        }

        // Every callback only writes to the log. Both attribute callbacks print one line per key,
        // for example "attribute: k = v".
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    AppLog.info("attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                AppLog.info("error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    AppLog.info("attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                AppLog.info("error onAttributionFailure : " + errorMessage);
            }
        };

        // The listener is registered in init before start, so it is in place for the first
        // conversion result.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);
        AppsFlyerLib.getInstance().start(this);

        DebugFlags.appsFlyerStarted = true;

    }

    /**
     * Builds a tracker config holding one AppTracker bound to this application and hands it to
     * AppLog.
     */
    public final void initTracking() {
        TrackerConfig.Builder builder = TrackerConfig.newBuilder();

        builder.add(new AppTracker(this));

        AppLog.setTrackerConfig(builder.build());
    }

}
