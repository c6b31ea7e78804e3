/*
 * Sets up app-wide state when the process starts: AppContext and MMKV are initialised first, a
 * background notification channel is created on Android 8.0 and later, and lifecycle callbacks are
 * registered. Those callbacks keep a count of started activities and a list of live BaseActivity
 * instances.
 */
package app.base2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.free.vpn.tunnel.base.R;
import com.tencent.mmkv.MMKV;

import app.base2.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class VpnApplication extends Application {
    /**
     * Started minus stopped activities of any type, so a value above zero means at least one
     * activity is between onStart and onStop.
     */
    public static int activeCount;
    /**
     * Holds each BaseActivity from its creation until its destruction; other activity types are
     * never added.
     */
    public List<BaseActivity> activities;

    public VpnApplication() {
        new Handler();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final void createBackgroundChannel() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CharSequence cname = getString(R.string.channel_name_background);
        NotificationChannel mChannel = new NotificationChannel("myvpn_bg", cname, NotificationManager.IMPORTANCE_MIN);
        String description = getString(R.string.channel_description_background);
        mChannel.setDescription(description);
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.DKGRAY);
        nm.createNotificationChannel(mChannel);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // AppContext is initialised first so code that runs later, in this method or elsewhere,
        // can get the application context from it.
        AppContext.init(this);

        MMKV.initialize(this);

        // NotificationChannel exists only from API 26, hence this version check and the TargetApi
        // mark on the method.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createBackgroundChannel();
        }

        activities = new ArrayList<>();

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity) {
                    activities.add((BaseActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof BaseActivity) {
                    activities.remove(activity);
                }
            }
        });
    }
}
