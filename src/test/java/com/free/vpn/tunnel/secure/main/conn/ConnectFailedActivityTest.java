/*
 * Checks the two buttons of ConnectFailedActivity. try1 opens the system Wi-Fi settings, and try2
 * opens ServerListActivity with the free-server and close-ad extras set. Both finish the page.
 */
package com.free.vpn.tunnel.secure.main.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;

import ads.core.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectFailedActivityTest {

    @Test
    public void wifiSettingsAndChangeServerLeaveThePage() {
        // no ad loaded by an earlier test's ad manager comes up over the servers screen
        AdManager.instance = null;
        // Each click finishes its screen, so a fresh instance is built for each button.
        ConnectFailedActivity wifi = Robolectric.buildActivity(ConnectFailedActivity.class).setup().get();
        wifi.findViewById(R.id.try1).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi).getNextStartedActivity().getAction());
        assertTrue(wifi.isFinishing());

        ConnectFailedActivity change = Robolectric.buildActivity(ConnectFailedActivity.class).setup().get();
        change.findViewById(R.id.try2).performClick();
        Intent servers = shadowOf(change).getNextStartedActivity();
        assertEquals(ServerListActivity.class.getName(), servers.getComponent().getClassName());
        // Both extras default to false in these reads, so true proves the screen set them.
        assertTrue(servers.getBooleanExtra("key_show_free_servers", false));
        assertTrue(servers.getBooleanExtra("key_extra_show_close_ad", false));
        assertTrue(change.isFinishing());
    }
}
