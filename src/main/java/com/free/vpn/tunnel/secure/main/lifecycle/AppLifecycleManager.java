/*
 * Tracks which activity is in front and reacts when the whole app process comes to the foreground
 * or goes to the background. The activity callbacks keep currentActivity up to date. When the
 * process starts again, the app is sent back through an ACTION_VIEW intent limited to its own
 * package, unless the splash screen is already in front. When the process stops while an open ad
 * is showing, that is reported as a click on the ad. Both process-level reactions read
 * currentActivity, so they depend on the activity callbacks having run first.
 */
package com.free.vpn.tunnel.secure.main.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;
import com.free.vpn.tunnel.secure.main.SplashActivity;

import app.vpn.base.AppLog;
import ads.core.OpenAdLoader;
import ads.place.AdUnit;
import app.report.AdReporter;
import app.base2.util.AppInfo;
import app.util.AppUtils;

/**
 * app lifecycle event hub, monitor app foreground and background change etc.
 */
public class AppLifecycleManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public final Application application;
    /**
     * Set by onActivityStarted and onActivityResumed, and cleared by onActivityDestroyed,
     * whichever activity is destroyed. It stays null until the next activity starts.
     */
    public Activity currentActivity;

    /**
     * Registers both listeners in the constructor, so tracking begins as soon as the manager is
     * created with the Application.
     */
    public AppLifecycleManager(Application app) {
        this.application = app;

        // 生命周期打点的事件的监听
        app.registerActivityLifecycleCallbacks(this);

        // 生命周期监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Nothing is relaunched when the splash screen is already the tracked activity, so
        // returning to the app there does not stack a second splash.
        if (!isSplashActivity()) {
            if (!isSplashActivity()) {
                AppLog.log("app lifecycle start splash activity...");
                // The intent names only an action and this app's package, so the system chooses
                // the activity inside the app that handles ACTION_VIEW.
                Intent splashIntent = new Intent(Intent.ACTION_VIEW);
                splashIntent.setPackage(AppInfo.getPackageName());
                currentActivity.startActivity(splashIntent);
            } else {
                AppLog.log("app lifecycle already splash activity... abort start!");
            }
            // The native ad activity is finished after the relaunch is requested, so the user does
            // not come back to a leftover ad screen.
            if (isNativeAdActivity()) {
                AppLog.log("app lifecycle ca is native, start splash and finish native");
                if (isNativeAdActivity()) {
                    currentActivity.finish();
                }
            }
        }
    }

    /**
     * Leaving the app while the open ad is on screen is counted as a click on that ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        OpenAdLoader openAdLoader = OpenAdLoader.getInstance();
        if (openAdLoader.isShowing) {
            AppUtils.logAdsInfo("open ad on ad click");
            // The index is checked against the list size before get(), so a stale configIndex is
            // skipped and does not throw.
            if (openAdLoader.configIndex < openAdLoader.openAdConfigs.size() && openAdLoader.openAdConfig != null) {
                AdUnit adUnit = openAdLoader.openAdConfigs.get(openAdLoader.configIndex);
                String provider = openAdLoader.openAdConfig.name;
                String adId = adUnit.getAdId();
                AdReporter.reportAdClick(provider, adId, adUnit.placement);
            }
        }
    }

    public final boolean isNativeAdActivity() {
        // Compares simple class names only, so a class with the same simple name in another
        // package also matches.
        return currentActivity != null && TextUtils.equals(currentActivity.getClass().getSimpleName(), NativeIntAd.class.getSimpleName());
    }

    public final boolean isSplashActivity() {
        return currentActivity != null && TextUtils.equals(currentActivity.getClass().getSimpleName(), SplashActivity.class.getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

}
