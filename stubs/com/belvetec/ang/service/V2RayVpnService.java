// Stand-in for the V2Ray engine service (v2rayNG V2RayVpnService): started with the config the app stored, it broadcasts start, then start success (or failure), keeps log lines, and answers the app's register and stop messages. No tunnel is built.
package com.belvetec.ang.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base2.AppConfig;

/**
 * Unlike the real engine service, which extends VpnService and runs V2Ray through a tun interface,
 * this stub is a plain Service that runs nothing. Starting it broadcasts MSG_STATE_START and then
 * MSG_STATE_START_SUCCESS after STEP_DELAY_MS. When the stored config is empty it broadcasts
 * MSG_STATE_START_FAILURE at once instead. Its log only records these steps. onBind returns null,
 * so it is driven only by startService and ACTION_SERVICE broadcasts.
 */
public class V2RayVpnService extends Service {

    public static final String ACTION_SERVICE = "com.free.vpn.tunnel.secure.action.service";
    public static final String ACTION_ACTIVITY = "com.free.vpn.tunnel.secure.action.activity";
    /** AppConfig key of the final config (ConnectAgent.startV2Ray writes it). */
    public static final String KEY_CONFIG = "ooo00ooo";

    // message keys (v2rayNG AppConfig.MSG_*)
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_STATE_START = 3;
    public static final int MSG_STATE_STOP = 4;
    public static final int MSG_STATE_RUNNING = 11;
    public static final int MSG_STATE_NOT_RUNNING = 12;
    public static final int MSG_STATE_START_SUCCESS = 31;
    public static final int MSG_STATE_START_FAILURE = 32;
    public static final int MSG_STATE_STOP_SUCCESS = 41;

    public static final long STEP_DELAY_MS = 500L;

    private static final StringBuilder logText = new StringBuilder();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("key", 0)) {
                case MSG_REGISTER_CLIENT:
                    send(running ? MSG_STATE_RUNNING : MSG_STATE_NOT_RUNNING);
                    break;
                case MSG_STATE_START:
                    startV2ray();
                    break;
                case MSG_STATE_STOP:
                    stopV2ray();
                    break;
            }
        }
    };

    /** Starts the service, which then starts the stored config. */
    public static void start(Context context) {
        context.startService(new Intent(context, V2RayVpnService.class));
    }

    /** The engine's log lines, one a line ("" when none). */
    public static String getLogText() {
        synchronized (logText) {
            return logText.toString();
        }
    }

    private static void log(String line) {
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (logText) {
            if (logText.length() > 0) {
                logText.append('\n');
            }
            logText.append(time).append(" [Info] ").append(line);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(ACTION_SERVICE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(ACTION_SERVICE));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startV2ray();
        return START_NOT_STICKY;
    }

    public void startV2ray() {
        if (running) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        String config = AppConfig.getString(KEY_CONFIG);
        running = true;
        send(MSG_STATE_START);
        if (TextUtils.isEmpty(config)) {
            log("config is empty, V2Ray not started");
            running = false;
            send(MSG_STATE_START_FAILURE);
            stopSelf();
            return;
        }
        log("V2Ray starting with a config of " + config.length() + " characters");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("V2Ray started");
                send(MSG_STATE_START_SUCCESS);
            }
        }, STEP_DELAY_MS);
    }

    /** Only a running engine reports a stop; nothing happens otherwise. */
    public void stopV2ray() {
        handler.removeCallbacksAndMessages(null);
        if (!running) {
            return;
        }
        running = false;
        send(MSG_STATE_STOP);
        log("V2Ray stopped");
        send(MSG_STATE_STOP_SUCCESS);
        stopSelf();
    }

    private void send(int key) {
        Intent intent = new Intent(ACTION_ACTIVITY);
        intent.setPackage(getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("content", "");
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
