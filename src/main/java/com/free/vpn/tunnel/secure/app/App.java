package com.free.vpn.tunnel.secure.app;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.lifecycle.AppLifecycleManager;

import ads.core.AdManager;
import app.base2.AppConfig;
import core.vpn.app.module.base.flags.DebugFlags;
import ads.admob.AdmobInitListener;
import app.server.manager.ServerManager;
import app.base.VpnApplication;
import app.vpn.connect.ConnectAgent;
import core.vpn.common.AppLog;
import core.vpn.common.TrackerConfig;
import core.vpn.common.tracking.AppTracker;
import i.f.a.b;
import i.f.a.f_2;

import java.text.DateFormat;
import java.util.Map;

/**
 * Main application setup. Setup that touches ads, servers, locale and tracking runs only in the
 * main process, while initAppsFlyer runs in every process.
 */
public class App extends VpnApplication {

    public static final int DEFAULT_FLAG = 0x0;

    @Override
    public void onCreate() {
        super.onCreate();
        i.k.a.e.a(new i.k.a.a() {
            @Override
            public boolean b(int type, String message) {
                return false;
            }
        });

        b.a builder = new b.a();
        builder.b(true);
        builder.c(true);
        builder.e(2);
        builder.d(false);
        builder.f(f_2.a);
        builder.a(this, "YOUR_FLURRY_API_KEY");

        // Everything in this block runs only in the main process. Other processes of the app get
        // only the base setup above and the attribution start below.
        if (AppLog.isMainProcess()) {
            AppConfig.initLocaleLanguage();
            ConnectAgent.init(this);
            AppLog.initAds(App.this, AdmobInitListener.INSTANCE);

            new AppLifecycleManager(this);
            AppLog.setVideoAdsMuted(AppConfig.isVideoAdsMuted());

            initTracking();
            ServerManager.getInstance().loadLocalConfig(false, AppLog.getConfig("s"));

            AdManager.getInstance().init(false, 0, g.i.b.a.b(this, R.color.color_accent));

            DateFormat dateFormat = AppConfig.dateFormat;

            AdManager.getInstance().setDebugLog(false);
            AdManager.getInstance().setDebugToast(false);
        }
        initAppsFlyer();
    }

    /**
     * A config value of DEFAULT_FLAG (0) disables attribution entirely; any other value starts it.
     * DebugFlags.appsFlyerStarted makes repeat calls in the same process return early.
     */
    public final void initAppsFlyer() {
        int appsFlyerValue = AppConfig.getAppsFlyerValue();
        AppLog.debug("appsflyer = " + appsFlyerValue);
        if (appsFlyerValue == DEFAULT_FLAG) {
            return;
        }
        if (DebugFlags.appsFlyerStarted) {
            return;
        }

        // The callbacks only log what they receive; no conversion or attribution data is stored.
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

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);
        AppsFlyerLib.getInstance().start(this);

        // This is set only after init and start return, so if either throws, the flag stays false
        // and a later call tries again.
        DebugFlags.appsFlyerStarted = true;

    }

    /**
     * Installs a tracker config containing only AppTracker as AppLog's tracker config.
     */
    public final void initTracking() {
        TrackerConfig.Builder builder = TrackerConfig.newBuilder();

        builder.add(new AppTracker(this));

        TrackerConfig answers = builder.build();
        AppLog.setTrackerConfig(answers);
    }

}
