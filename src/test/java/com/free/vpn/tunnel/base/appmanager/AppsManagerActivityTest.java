/*
 * Installs fake packages in Robolectric's package manager and opens the app picker screen. It
 * checks both the list the screen builds and how VpnProfileBuilder.applyAllowedApps reads the same
 * AppConfig keys. listed renders the loaded list as package names, with a plus on ticked ones. The
 * list loads in the background, so the test waits for the spinner to go after opening and after
 * each mode change.
 */
package com.free.vpn.tunnel.base.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.free.vpn.tunnel.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.base2.AppConfig;
import app.core.module.vpn.base2.apps.model.AppInfo;
import app.vpn.ui.VpnProfile;
import app.vpn.ui.VpnProfileBuilder;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AppsManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds one package with a label and the default icon; passing system sets FLAG_SYSTEM.
     */
    private void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> listed(AppsManagerActivity screen) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : screen.appInfos) {
            names.add(info.packageName + (info.selected ? "+" : ""));
        }
        return names;
    }

    /** Nothing in the app starts this screen: it is opened by its intent. */
    @Test
    public void listsRanksAndMarksTheApps_theVpnProfileReadsTheSameKeys() throws Exception {
        install("com.example.notes", "Notes", false);
        install("com.example.chat", "Chat", false);
        install("com.example.clock", "Clock", true);
        install("com.android.chrome", "Chrome", false);
        install("com.example.torrent", "Torrent", false);
        // Torrent is marked as P2P so the screen leaves it out; in per-app mode, chat starts as
        // the only allowed app.
        AppConfig.putString("key_p2p_pkgs", "[\"com.example.torrent\"]");
        AppConfig.putBoolean(AppConfig.KEY_IF_ALLOWED_ALL_APPS_1, false);
        AppConfig.putString(AppConfig.KEY_ALLOW_APP_LIST_1, "com.example.chat");

        AppsManagerActivity screen = Robolectric.buildActivity(AppsManagerActivity.class,
                new Intent(app, AppsManagerActivity.class)).setup().get();
        TestEnv.waitUntil(() -> screen.progressBar.getVisibility() == View.GONE);
        // Ticked first, then the sort list, then user apps, then system apps; not this app, no P2P.
        assertEquals(Arrays.asList("com.example.chat+", "com.android.chrome", "com.example.notes", "com.example.clock"),
                listed(screen));
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The adapter shows the same four rows.
        assertEquals(4, rows.getAdapter().getItemCount());

        VpnProfile profile = new VpnProfile("test");
        VpnProfileBuilder.applyAllowedApps(profile);
        assertFalse(profile.excludeListedApps);
        // In per-app mode, the profile includes just the allowed list.
        assertEquals(new HashSet<>(Arrays.asList("com.example.chat")), profile.appPackages);

        // Ticking a row stores it for the next connect.
        rows.measure(0, 0);
        // Measuring and laying out creates the view holders; position 2 is notes, and tapping it
        // adds it to the stored list after chat.
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("com.example.chat,com.example.notes", AppConfig.getString(AppConfig.KEY_ALLOW_APP_LIST_1));

        // All apps: nothing is ticked and the profile excludes the P2P apps instead.
        ((SwitchCompat) screen.findViewById(R.id.switchAllApps)).performClick();
        TestEnv.waitUntil(() -> screen.progressBar.getVisibility() == View.GONE);
        // With all apps on, no row carries a plus; chrome still leads the user apps and the system
        // app comes last.
        assertEquals(Arrays.asList("com.android.chrome", "com.example.chat", "com.example.notes", "com.example.clock"),
                listed(screen));
        profile = new VpnProfile("test");
        VpnProfileBuilder.applyAllowedApps(profile);
        assertTrue(profile.excludeListedApps);
        // The profile switches to excluding and lists only the P2P app.
        assertEquals(new HashSet<>(Arrays.asList("com.example.torrent")), profile.appPackages);
    }
}
