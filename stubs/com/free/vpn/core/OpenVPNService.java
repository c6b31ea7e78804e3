// Stand-in for the OpenVPN engine service (ics-openvpn OpenVPNService): a started profile reports connecting, then connected, with log lines, through ServiceHelper; stopVPN reports it stopped. No tunnel is built.
package com.free.vpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.core.ConnectLevel;
import app.core.ServiceHelper;
import app.vpn.ui.VpnProfile;
import core.vpn.openvpn.IOpenVpnService;
import core.vpn.openvpn.OpenVpnConfig;
import core.vpn.openvpn.ProfileManager;

/**
 * Extends Service rather than VpnService, which the ics-openvpn engine service extends, so no VPN
 * permission or tun interface is involved, and onBind gives null where VpnService would answer its
 * own binding action.
 */
public class OpenVPNService extends Service {

    public static final String START_SERVICE = "com.free.vpn.START_SERVICE";
    public static final long STEP_DELAY_MS = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VpnProfile profile;
    private boolean running;

    private final IOpenVpnService.Stub binder = new IOpenVpnService.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return stopRunning();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(getPackageName() + ".profileUUID");
        if (uuid == null) {
            return START_NOT_STICKY;
        }
        handler.removeCallbacksAndMessages(null);
        profile = ProfileManager.get(this, uuid);
        running = true;
        ServiceHelper.updateState("VPN_GENERATE_CONFIG", "", 0, ConnectLevel.LEVEL_START);
        if (profile == null || profile.connections == null || profile.connections.length == 0) {
            final String error = profile == null ? "No profile with UUID " + uuid : "No server entries in profile " + profile.name;
            // the engine gives up a moment after its start, as the real one does
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ServiceHelper.logError(error);
                    running = false;
                    ServiceHelper.updateState("NOPROCESS", "No process running.", 0, ConnectLevel.LEVEL_NOTCONNECTED);
                }
            }, STEP_DELAY_MS);
            return START_NOT_STICKY;
        }
        final OpenVpnConfig server = profile.connections[0];
        ServiceHelper.logInfo("Building configuration for " + profile.name);
        // A fixed timeline replaces the server exchange: CONNECTING comes 500 ms after the start
        // and CONNECTED at 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceHelper.logInfo("Connecting to " + server.serverName + ":" + server.serverPort + (server.useUdp ? " (UDP)" : " (TCP)"));
                ServiceHelper.updateState("CONNECTING", "", 0, ConnectLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            }
        }, STEP_DELAY_MS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceHelper.logInfo("Initialization Sequence Completed");
                ServiceHelper.updateState("CONNECTED", "SUCCESS," + server.serverName, 0, ConnectLevel.LEVEL_CONNECTED);
                ServiceHelper.setConnectedVPN(profile.getUuidString());
            }
        }, 2 * STEP_DELAY_MS);
        return START_NOT_STICKY;
    }

    /** Only a running profile reports a stop; nothing happens otherwise. */
    public boolean stopRunning() {
        handler.removeCallbacksAndMessages(null);
        if (!running) {
            return false;
        }
        running = false;
        ServiceHelper.logInfo("Process exited");
        ServiceHelper.updateState("NOPROCESS", "No process running.", 0, ConnectLevel.LEVEL_NOTCONNECTED);
        ServiceHelper.setConnectedVPN("");
        stopSelf();
        return true;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
