/*
 * Loads and shows full-screen app-open ads when the app returns to the foreground. Constructing
 * the manager registers it for activity callbacks, which track the current activity, and for
 * process lifecycle events. On process start, if ads are not blocked, no ad is showing and a fresh
 * ad is held, it shows that ad on the current activity. Otherwise it marks the open ad unavailable
 * and refetches the "vpn_open" placement. The refetch keeps only AdMob open-format units and tries
 * them one at a time until one loads.
 */
package com.free.vpn.tunnel.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adkit.core.sdk.ads.AdManager;
import com.adkit.core.sdk.ads.OpenAdShowCallback;
import com.adkit.core.sdk.ads.config.AdPlacement;
import com.adkit.core.sdk.ads.config.AdUnit;
import com.adkit.core.sdk.common.util.TimeUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.dynamic.ObjectWrapper;

import i.i.b.d.b.o.g_2;
import i.i.b.d.e.a.dg2;
import i.i.b.d.e.a.uf2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public AppOpenAd appOpenAd = null;
    public long loadTime = 0;
    /**
     * Static, so it is shared by all instances; onStart skips showing while it is true.
     */
    public static boolean isShowingAd = false;
    public Activity currentActivity;
    public final Application application;
    /**
     * Index of the next unit in adConfigs to try. fetchAdConfigs resets it to 0.
     */
    public int currentIndex = 0;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public List<AdUnit> adConfigs = new ArrayList<>();


    /**
     * Registration happens here, so activity tracking and onStart begin as soon as the manager
     * exists.
     */
    public AppOpenManager(Application myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get()
                .getLifecycle().addObserver(this);
    }

    public void fetchAdConfigs() {
        // A fresh ad is already held, so the units and index are left as they are.
        if (isAdAvailable()) {
            return;
        }
        currentIndex = 0;

        AdPlacement config = AdManager.getInstance().getPlacement("vpn_open");
        // A status of 0 counts as a disabled placement; returning here leaves the previous
        // adConfigs untouched.
        if (config == null || config.status == 0 || config.units == null) {
            return;
        }

        adConfigs.clear();
        for (AdUnit it : config.units) {
            if (it != null) {
                // Null units and any unit not both platform "admob" and format "open" are dropped.
                if (TextUtils.equals(it.platform, "admob") && TextUtils.equals(it.format, "open")) {
                    adConfigs.add(it);
                }
            }
        }
        loadAdByTurn();

    }


    public final void loadAdByTurn() {
        if (adConfigs.isEmpty()) {
            return;
        }

        // Every unit has been tried. For example, with 3 units an index of 3 ends the chain until
        // the next fetch resets it.
        if (currentIndex >= adConfigs.size()) {
            g.a0.s.h0("AppOpenManager by turn cur = " + currentIndex + " size = " + adConfigs.size());
            return;
        }

        // A new callback is made for each attempt. On failure it calls this method again, which
        // reads the already-incremented index and so tries the next unit.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                g.a0.s.h0("AppOpenManager onAppOpenAdFailedToLoad error = " + loadAdError.toString());
                loadAdByTurn();
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();

            }
        };

        try {
            AdUnit config = adConfigs.get(currentIndex);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdManager.prepareRequest(builder);
            AdManager.getInstance().applyRequestSettings(builder);
            AdRequest colonyBuilder = builder.build();
            // 1: portrait orientation
            AppOpenAd.load(application,
                    config.getUnitId(),
                    colonyBuilder, 1,
                    loadCallback);
            // This runs after load is issued, so a later failure callback moves on. If anything
            // above throws, the increment is skipped and the exception is only printed.
            currentIndex++;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A loaded ad counts as available for less than four hours.
     */
    public boolean isAdAvailable() {
        // 3600000 ms is one hour, the unit passed for measuring the ad's age.
        return appOpenAd != null && TimeUtil.elapsedUnits(loadTime, 3600000) < 4;
    }


    /**
     * The process lifecycle sends ON_START once when the app comes to the foreground, not for each
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        if (!AdManager.getInstance().isAdBlocked()) {
            if (!isShowingAd && this.isAdAvailable()) {
                g.a0.s.h0("AppOpenManager Will show ad.");
                // The flag is cleared before showing; the else branch sets it.
                AdManager.getInstance().openAdUnavailable = false;
                OpenAdShowCallback showCallback = new OpenAdShowCallback(this);
                // Shows the ad on the current activity through the SDK's implementation
                try {
                    ((dg2) appOpenAd).a.o5(ObjectWrapper.wrap(currentActivity), new uf2(showCallback));
                } catch (RemoteException e) {
                    g_2.j7("#007 Could not call remote method.", e);
                }
            } else {
                g.a0.s.J("AppOpenManager Can not show open ad.");
                AdManager.getInstance().openAdUnavailable = true;
                // The refetch lets a new ad load, ready for a later foreground start.
                fetchAdConfigs();
            }
        }

        g.a0.s.J("AppOpenManager onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed record the activity, so the ad uses whichever is in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared on any activity's destruction, so no destroyed activity stays
        // held here.
        currentActivity = null;
    }
}
