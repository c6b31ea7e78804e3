package com.free.vpn.tunnel.secure.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;

import androidx.core.content.ContextCompat;

import com.free.vpn.tunnel.secure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.AdManager;
import app.base2.AppConfig;
import app.vpn.connect.ConnectAgent;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Robolectric creates App and runs its onCreate as the phone does, before the test. */
    @Test
    public void onCreateSetsUpTheChannelsTheAgentAndTheAds() {
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("myvpn_bg"));
        assertNotNull(notifications.getNotificationChannel("myvpn_newstat"));
        assertNotNull(notifications.getNotificationChannel("myvpn_userreq"));
        assertNotNull(app.vpnInitializer);
        assertNotNull(ConnectAgent.instance);
        // the main-process block ran to its end: the ads take the accent colour and the first run
        // seeds the ads config
        assertEquals(ContextCompat.getColor(app, R.color.color_accent), AdManager.getInstance().adBackgroundColor);
        assertEquals("local_ads_config", AppConfig.getString("key_ad_param_name_5"));
    }
}
