package com.free.vpn.tunnel.secure.main.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.free.vpn.tunnel.secure.main.MainActivity;
import com.free.vpn.tunnel.secure.main.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleManagerTest {

    /**
     * Robolectric keeps the process owner across tests, with the managers of earlier apps on it:
     * a fresh registry holds none of them, and is not yet started.
     */
    @After
    public void freshProcessLifecycle() throws Exception {
        Field registry = ProcessLifecycleOwner.class.getDeclaredField("registry");
        registry.setAccessible(true);
        registry.set(ProcessLifecycleOwner.get(), new LifecycleRegistry(ProcessLifecycleOwner.get()));
    }

    @Test
    public void backToForegroundBringsTheSplashBackUnlessItIsOnTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // only this app's manager on the process owner, registered as App.onCreate registers it
        freshProcessLifecycle();
        new AppLifecycleManager(app);
        // what the androidx.startup provider does before the app starts on a phone
        Robolectric.setupContentProvider(InitializationProvider.class, "com.free.vpn.tunnel.secure.androidx-startup");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).getNextStartedActivity();
        // to the background (ON_STOP comes 700 ms after the last stop), then back
        main.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.restart().start().resume();
        Intent back = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);

        // with the splash on top nothing more is started
        main.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, back).create().start();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
