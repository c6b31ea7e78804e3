package com.free.vpn.tunnel.secure.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.privacy.PrivacyActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstOpenLeadsToThePrivacyScreen() throws Exception {
        TestEnv.startStubServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterThePrivacyIsAcceptedTheLauncherLeadsToTheMainScreen() throws Exception {
        TestEnv.startStubServer();
        PrivacyActivityNew privacy = Robolectric.buildActivity(PrivacyActivityNew.class).setup().get();
        privacy.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
