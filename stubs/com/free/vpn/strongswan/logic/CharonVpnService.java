// Stand-in for the strongSwan engine service (strongSwan CharonVpnService): a start with a server bundle reports connecting, then connected, through VpnStateService and appends log lines to the charon log; the DISCONNECT action reports it stopped. No tunnel is built.
package com.free.vpn.strongswan.logic;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Extends Service, not VpnService as strongSwan's service does, so no VPN permission or tun
 * interface is involved.
 */
public class CharonVpnService extends Service {

    public static final String LOG_FILE = "charon.log";
    public static final String DISCONNECT_ACTION = "com.supervpn.vpn.strongswan.CharonVpnService.DISCONNECT";
    /** Bundle key of the server host (as ServerManager.buildServerBundle writes it). */
    public static final String KEY_HOST = "l1ll1l1l";
    public static final long STEP_DELAY_MS = 500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VpnStateService stateService;
    private Runnable pending;
    private boolean running;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof VpnStateService.LocalBinder) {
                stateService = ((VpnStateService.LocalBinder) service).getService();
                if (pending != null) {
                    Runnable task = pending;
                    pending = null;
                    task.run();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            stateService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, VpnStateService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (DISCONNECT_ACTION.equals(intent.getAction())) {
            whenBound(new Runnable() {
                @Override
                public void run() {
                    stopConnection();
                }
            });
        } else {
            final Bundle bundle = intent.getExtras();
            whenBound(new Runnable() {
                @Override
                public void run() {
                    startConnection(bundle);
                }
            });
        }
        return START_NOT_STICKY;
    }

    private void whenBound(Runnable task) {
        if (stateService != null) {
            task.run();
        } else {
            pending = task;
        }
    }

    public void startConnection(Bundle bundle) {
        handler.removeCallbacksAndMessages(null);
        final String host = bundle == null ? null : bundle.getString(KEY_HOST);
        running = true;
        stateService.setState(VpnStateService.State.CONNECTING);
        log("initiating IKE_SA to " + host);
        // LOOKUP_FAILED comes only from an empty host here, since no name is ever resolved, and
        // the state stays CONNECTING.
        if (TextUtils.isEmpty(host)) {
            log("no server address given");
            stateService.setError(VpnStateService.ErrorState.LOOKUP_FAILED);
            return;
        }
        // A fixed 500 ms delay stands in for the IKE exchange; a new start or a stop removes it
        // while it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("IKE_SA established with " + host);
                log("CHILD_SA installed");
                stateService.setState(VpnStateService.State.CONNECTED);
            }
        }, STEP_DELAY_MS);
    }

    /** Only a running connection reports a stop; nothing happens otherwise. */
    public void stopConnection() {
        handler.removeCallbacksAndMessages(null);
        if (!running) {
            stopSelf();
            return;
        }
        running = false;
        // DISCONNECTING and DISABLED are posted back to back, with no teardown between them.
        stateService.setState(VpnStateService.State.DISCONNECTING);
        log("deleting IKE_SA");
        stateService.setState(VpnStateService.State.DISABLED);
        stopSelf();
    }

    private void log(String line) {
        String time = new SimpleDateFormat("MMM dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(getFilesDir(), LOG_FILE), true)) {
            writer.write(time + " 00[IKE] " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        try {
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
