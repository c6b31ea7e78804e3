/*
 * Application entry point that registers a local certificate key-store provider with java.security
 * when the class loads. On startup it creates the app's notification channels on API 26 and later,
 * runs the component initializer with the application context, and registers the app monitor on
 * API 21 and later. The static block runs before onCreate, so the provider is in place before any
 * initialization code asks for keys.
 */
package app.base;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.free.vpn.R;
import com.free.vpn.strongswan.security.LocalCertificateKeyStoreProvider;

import app.vpn.client.init.AppComponentInitializer;
import app.vpn.client.init.InitBytes;
import app.vpn.client.monitor.AppMonitor;

import java.security.Security;

public class VpnApplication extends app.base2.VpnApplication {

    static {
        Security.addProvider(new LocalCertificateKeyStoreProvider());//安全密钥实现
    }

    /**
     * Kept as a field so the initializer created in onCreate stays reachable after init returns.
     */
    public AppComponentInitializer vpnInitializer;

    @Override
    public void onCreate() {
        super.onCreate();
        byte[] initBytes = InitBytes.DATA;// 触发类加载
        //以下是各模块初始化
        final int sdkInt = Build.VERSION.SDK_INT;
        // NotificationChannel exists only from Android O, so older devices skip channel creation.
        if (sdkInt >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
        vpnInitializer = new AppComponentInitializer();
        vpnInitializer.init(getApplicationContext());
        // AppMonitor registration is limited to Lollipop and later.
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            AppMonitor.getInstance(this).register(this);
        }
    }

    //for android >= O
    @TargetApi(26)
    private void createNotificationChannels() {
        // Three channels are made with rising importance: background (MIN, no lights), status
        // (LOW, blue light) and user requests (HIGH, vibration). Creating a channel whose ID
        // already exists does not reset the importance or lights a user changed, so repeating this
        // on each launch keeps user choices.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // create android channel
        NotificationChannel mBackgroundChannel = new NotificationChannel("myvpn_bg", getString(R.string.channel_name_background), NotificationManager.IMPORTANCE_MIN);
        mBackgroundChannel.setDescription(getString(R.string.channel_description_background));
        // Sets whether notifications posted to this channel should display notification lights
        mBackgroundChannel.enableLights(false);
        mBackgroundChannel.setLightColor(Color.DKGRAY);
        mNotificationManager.createNotificationChannel(mBackgroundChannel);

        // create android channel
        NotificationChannel mStatusChannel = new NotificationChannel("myvpn_newstat", getString(R.string.channel_name_status), NotificationManager.IMPORTANCE_LOW);
        mStatusChannel.setDescription(getString(R.string.channel_description_status));
        // Sets whether notifications posted to this channel should display notification lights
        mStatusChannel.enableLights(true);
        mStatusChannel.setLightColor(Color.BLUE);
        mNotificationManager.createNotificationChannel(mStatusChannel);

        // create android channel
        NotificationChannel mUserRequestChannel = new NotificationChannel("myvpn_userreq", getString(R.string.channel_name_userreq), NotificationManager.IMPORTANCE_HIGH);
        mUserRequestChannel.setDescription(getString(R.string.channel_description_userreq));
        mUserRequestChannel.enableVibration(true);
        mUserRequestChannel.setLightColor(Color.CYAN);
        mNotificationManager.createNotificationChannel(mUserRequestChannel);
    }
}
