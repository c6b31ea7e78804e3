/*
 * Robolectric tests for the settings screen and the about screen. They cover reaching settings
 * from the main drawer, four switches whose clicks are written to AppConfig and read back by a new
 * instance, and the battery row, which asks the system and then reads PowerManager again. They
 * also cover the about and privacy links, a hidden three-tap trigger for a test-code dialog, and
 * the about screen's version, logo and user id copy. Switch state is shared between screens and
 * tests only through AppConfig.
 */
package com.free.vpn.tunnel.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;
import com.free.vpn.tunnel.secure.main.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import app.base2.AppConfig;
import i.g.b.o.c.flags.DeviceInfo;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Builds a fresh SettingsActivity through its whole start-up with no extras; each call is a
     * new instance that reads saved state again.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void drawerOpensSettings_switchesSaveAndShowTheirKeys() throws Exception {
        // The stub server and bound engines are set up only here, because this is the one test
        // that builds MainActivity first.
        TestEnv.startStubServer();
        TestEnv.bindEngines();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(com.free.vpn.tunnel.secure.R.id.nav_view);
        // Selecting the drawer item only starts an intent; that captured intent is what builds the
        // settings screen, so the routing is checked too.
        main.onNavigationItemSelected(nav.getMenu().findItem(com.free.vpn.tunnel.secure.R.id.nav_settings));
        Intent next = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();

        // Defaults: notifications on, the rest off.
        assertFalse(settings.connectWhenStartSwitch.isChecked());
        assertTrue(settings.notificationSwitch.isChecked());
        assertFalse(settings.videoAdsMuteSwitch.isChecked());
        assertFalse(settings.connectWithTestSwitch.isChecked());

        // Each click flips one switch, and the reads below show the new values are stored at once
        // without leaving the screen.
        settings.connectWhenStartSwitch.performClick();
        settings.notificationSwitch.performClick();
        settings.videoAdsMuteSwitch.performClick();
        settings.connectWithTestSwitch.performClick();
        assertTrue(AppConfig.getBoolean("key_connect_when_start"));
        assertFalse(AppConfig.saveBoolean("key_show_notification", true));
        assertTrue(AppConfig.getBoolean("key_video_ads_mute"));
        assertTrue(AppConfig.getBoolean("key_connect_with_test"));

        // A second instance reads AppConfig on start, so each switch shows the opposite of its
        // default.
        SettingsActivity again = open();
        assertTrue(again.connectWhenStartSwitch.isChecked());
        assertFalse(again.notificationSwitch.isChecked());
        assertTrue(again.videoAdsMuteSwitch.isChecked());
        assertTrue(again.connectWithTestSwitch.isChecked());
    }

    @Test
    public void batteryRow_asksTheSystemAndReadsTheStateAgain() {
        SettingsActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.batteryOptLayout).getVisibility());
        assertFalse(settings.batteryOptSwitch.isChecked());

        // The click does not toggle the switch by itself; it starts a for-result request whose
        // data is "package:" followed by this app's package name.
        settings.batteryOptSwitch.performClick();
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:" + settings.getPackageName(), ask.getDataString());

        // The user allows it in the system dialog.
        PowerManager pm = (PowerManager) settings.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIgnoringBatteryOptimizations(settings.getPackageName(), true);
        // The switch follows what PowerManager reports when the result arrives, and the null check
        // shows no second request is started.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(settings.batteryOptSwitch.isChecked());
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void aboutUsAndPrivacyLinks() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.tv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The privacy button opens a browser view of a fixed web address, not a screen inside the
        // app.
        settings.findViewById(R.id.btnPrivacyPolicy).performClick();
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.vpn-vendor.example/about/security_privacy.html", browser.getDataString());
    }

    @Test
    public void threeQuickTapsOpenTheTestCodeDialog_aWrongCodeOpensNothing() throws Exception {
        SettingsActivity settings = open();
        // The app-name text is the hidden trigger for the test-code dialog.
        View hidden = settings.findViewById(R.id.tvSettingsAppName);

        // Three taps spread over 4 s (the screen reads the wall clock): no dialog.
        for (int i = 0; i < 3; i++) {
            // Sleeping after only the first two taps puts the third tap about 4 s after the first,
            // which the screen does not count as quick taps.
            hidden.performClick();
            Thread.sleep(i < 2 ? 2000 : 0);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Three taps with no pause fall inside the window and raise the dialog.
        for (int i = 0; i < 3; i++) {
            hidden.performClick();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Test code", shadowOf(dialog).getTitle().toString());
        // The input is the first child of the dialog's custom frame, where a view passed with
        // setView is placed.
        EditText input = (EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        input.setText("000000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs any work the positive button posted before checking that
        // nothing was started for a code the screen rejects.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aboutShowsVersionIconAndUserId_copyPutsTheIdOnTheClipboard() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version text is the version name with the "Version " prefix.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        assertTrue(((ImageView) about.findViewById(R.id.iv_logo)).getDrawable() != null);
        String userId = DeviceInfo.getUserId();
        // The id is checked to be non-empty, so the equality below cannot pass on two empty
        // strings.
        assertFalse(userId.isEmpty());
        assertEquals(userId, ((TextView) about.findViewById(R.id.tvUserId)).getText().toString());

        // Copy puts a clip whose label is the feedback user-id string and whose first item is the
        // id, then shows the success toast.
        about.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.getString(R.string.debug_feedback_user_id),
                clipboard.getPrimaryClip().getDescription().getLabel().toString());
        assertEquals(about.getString(R.string.debug_copy_success), ShadowToast.getTextOfLatestToast());
    }
}
