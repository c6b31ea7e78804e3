package com.free.vpn.tunnel.secure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.privacy.PrivacyActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.base2.AppConfig;
import app.base2.dialog.MinVersionDialog;
import app.base2.util.AppInfo;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent runSplash(SplashActivity splash) {
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstOpenAcceptLeadsToMainAndLaterStartsGoStraightThere() throws Exception {
        TestEnv.startStubServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toPrivacy = runSplash(splash);
        assertEquals(PrivacyActivityNew.class.getName(), toPrivacy.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PrivacyActivityNew privacy = Robolectric.buildActivity(PrivacyActivityNew.class, toPrivacy).setup().get();
        privacy.findViewById(R.id.pp).performClick();
        Intent browser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());

        privacy.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        assertFalse(AppConfig.isGuideFirstOpen());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), runSplash(later).getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void disagreeOnlyClosesThePrivacyScreen() {
        PrivacyActivityNew privacy = Robolectric.buildActivity(PrivacyActivityNew.class).setup().get();
        privacy.findViewById(R.id.disagree).performClick();
        assertTrue(privacy.isFinishing());
        assertNull(shadowOf(privacy).getNextStartedActivity());
        assertTrue(AppConfig.isGuideFirstOpen());
    }

    @Test
    public void aVersionBelowTheMinimumGetsTheUpdateDialogInsteadOfMain() throws Exception {
        TestEnv.startStubServer();
        AppConfig.putBoolean("key_guide_first_open", false);
        AppConfig.putInt("key_min_version", AppInfo.getVersionCode() + 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MinVersionDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.min_version_update).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + splash.getPackageName()));
        assertTrue(dialog.isShowing());
    }
}
