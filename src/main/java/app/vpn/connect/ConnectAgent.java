/*
 * Drives VPN connections over three engines (an IKEv2 state service, an OpenVPN service and a
 * V2Ray service) from a queue of server beans, and folds their callbacks into one connection
 * state. A connect polls pendingBeans, saves the bean's server as current and launches the engine
 * for its protocol, usually starting a 15-second countdown first. The engines report back through
 * stateChanged, updateState and the StateReceiver broadcast; each writes the pending field state
 * and posts a ConnectResultHandler task to the handler. checkConnectionStatus then keeps a
 * finished connection, tries the next queued bean in auto-connect mode, or records a failure and
 * posts ModeState(3). Connect and disconnect reports go through AdReporter behind one-shot flags,
 * and the same handler drives a once-per-second ConnectionTimer tick.
 */
package app.vpn.connect;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.greenrobot.eventbus.EventBus;

import com.free.vpn.core.OpenVPNService;
import com.free.vpn.core.OpenVPNStatusService;
import com.free.vpn.openvpn.OpenVpnManager;
import com.free.vpn.strongswan.logic.CharonVpnService;
import com.free.vpn.strongswan.logic.VpnStateService;
import com.free.vpn.tunnel.base.report.event.ReportDisconnectEvent;
import com.free.vpn.tunnel.base.report.param.ConnParam;
import com.free.vpn.tunnel.base.report.param.DisConnParam;
import com.belvetec.ang.service.V2RayVpnService;

import ads.core.AdManager;
import app.ads.signature.SignatureUtils;
import app.base2.AppConfig;
import app.report.AdReporter;
import app.base2.traffic.ConnectionTimer;
import app.base2.util.AppContext;
import app.base2.util.TimeUtils;
import app.util.AppUtils;
import app.server.manager.ServerManager;
import vpn.connection.model.ConnectionBean;
import vpn.connection.model.ConnectionHelper;
import app.debug.state.ModeState;
import vpn.server.model.ServerItem;
import app.vpn.base.AppLog;
import app.vpn.ui.VpnProfile;
import app.vpn.ui.VpnProfileBuilder;
import core.vpn.openvpn.ConfigParser;
import app.core.ConnectLevel;
import core.vpn.openvpn.IOpenVpnService;
import core.vpn.openvpn.IOpenVpnStatusService;
import core.vpn.openvpn.OpenVpnConfig;
import core.vpn.openvpn.ProfileManager;
import app.core.ServiceHelper;
import v2ray.config.V2rayConfigUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Implements three callback interfaces: VpnStateListener for the IKEv2 state service,
 * ServiceHelper.StateListener for OpenVPN status, and Handler.Callback for timer messages. Every
 * engine callback writes the same pending state field and the same reporting flags.
 */
public class ConnectAgent implements VpnStateService.VpnStateListener, ServiceHelper.StateListener, Handler.Callback {

    /**
     * Set by init or getInstance on first use; later calls return the same object.
     */
    public static ConnectAgent instance;

    /**
     * Built with Handler(Callback), which attaches to the Looper of the constructing thread, so
     * the agent must be created on a thread that has one. State tasks, the connect timeout and the
     * timer tick all run through it.
     */
    public final Handler handler;

    /**
     * Read by the static getters and by checkConnectionStatus; within this class it is only
     * assigned in the constructor, to DISABLED.
     */
    public ConnectionState connectionState;
    /**
     * Pending state, written by setConnectionState and by every engine callback before a
     * ConnectResultHandler task is posted. updateState and stateChanged compare new engine states
     * against it to tell a first connect from a disconnect.
     */
    public ConnectionState state;
    /**
     * Assigned under serviceLock by strongSwanConnection. It is null until the bind completes or
     * after the service disconnects, and stateChanged does nothing while it is null.
     */
    public VpnStateService strongSwanService;
    /**
     * AIDL proxy set by openVpnConnection; stopAllVpn skips stopping OpenVPN while it is null.
     */
    public IOpenVpnService openVpnService;
    /**
     * Profile built by the latest startOpenVpn, or null if building it threw. stopAllVpn removes
     * it from ProfileManager, and statusConnection sends its UUID and launches it.
     */
    public VpnProfile currentProfile;
    /**
     * Bundle from which statusConnection reads the user id sent along with the profile info.
     */
    public Bundle connectBundle;
    /**
     * Attempt index sent as connIndex in OpenVPN and IKEv2 connect reports. It goes up by one each
     * time checkConnectionStatus moves on to the next queued bean.
     */
    public int connectCount;
    /**
     * Sent as the session id in every connect and disconnect report.
     */
    public long sessionId;
    /**
     * reportDisconnect clears this on its first call even when the duration is zero and nothing is
     * sent, so later disconnect callbacks send nothing until it is set true again.
     */
    public boolean canReportDisconnect;
    /**
     * Gates only successful OpenVPN and IKEv2 connect reports: the first success clears it, and
     * failures are sent regardless. The V2Ray reportConnect ignores it.
     */
    public boolean canReportConnect;
    /**
     * Reset when an IKEv2 start begins and set when the service reaches its connected ordinal.
     * stateChanged sends a disconnect report only while it is true, so an attempt that never
     * connected is not reported as a disconnect.
     */
    public boolean everConnected;
    /**
     * Start point passed to TimeUtils.getTimeSpan for the consume-time field of connect reports.
     */
    public long connectTimeMillis;

    /**
     * Beans still to try. startNextConnection polls the head; checkConnectionStatus only peeks it
     * to decide whether a retry is possible.
     */
    public final LinkedList<ConnectionBean> pendingBeans;
    public final List<StateListener> listeners;
    public final ConnectionHelper beanStore;

    /**
     * One shared Runnable instance, so the removeCallbacks in cancelConnectCountdown finds the
     * same task that startConnectCountdown posted.
     */
    public final Runnable connectTimeoutTask = new ConnectCountdownCheck(this);
    /**
     * Wall-clock time of the latest countdown start.
     */
    public long connectCountdownStart;

    public Context context;

    /**
     * Receives V2Ray state broadcasts on the activity action; it is registered in the constructor.
     */
    public StateReceiver stateReceiver;


    /**
     * Creates the shared agent only if none exists yet, using the caller's context instead of
     * AppContext.
     */
    public static void init(Context cx) {
        if (instance == null) {
            instance = new ConnectAgent(cx);
        }
    }

    public ConnectAgent(Context cx) {
        this.handler = new Handler(this);
        this.connectionState = ConnectionState.DISABLED;
        this.connectCount = 0;
        this.pendingBeans = new LinkedList<>();
        this.listeners = new ArrayList<>();
        try {
            if (strongSwanService != null) {
                context.unbindService(strongSwanConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (openVpnService != null) {
                context.unbindService(openVpnConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            if (stateReceiver != null) {
                context.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            ConnectionTimer.getInstance().stopUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The application context is kept so that the bindings and the receiver are tied to the
        // process rather than to whichever component called init.
        this.context = cx.getApplicationContext();
        // BIND_AUTO_CREATE creates the IKEv2 state service if needed. strongSwanConnection then
        // registers this agent as its listener, and only after that does stateChanged start
        // receiving calls.
        context.bindService(new Intent(context, VpnStateService.class), strongSwanConnection, Context.BIND_AUTO_CREATE);
        Intent openVpnIntent = new Intent(context, OpenVPNService.class);
        openVpnIntent.setAction("com.free.vpn.START_SERVICE");
        // The proxy arrives asynchronously in openVpnConnection, so openVpnService is still null
        // right after construction.
        context.bindService(openVpnIntent, openVpnConnection, Context.BIND_AUTO_CREATE);
        // Registers for the OpenVPN status callbacks that arrive in updateState.
        ServiceHelper.addStateListener(this);
        this.beanStore = new ConnectionHelper();
        this.stateReceiver = new StateReceiver();
        // androidx.core 1.6 has no ContextCompat.registerReceiver: the same call by API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(stateReceiver, new IntentFilter("com.free.vpn.tunnel.secure.action.activity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(stateReceiver, new IntentFilter("com.free.vpn.tunnel.secure.action.activity"));
        }

        // traffic timer ticks through this handler with message 9202
        ConnectionTimer timer = ConnectionTimer.getInstance();
        timer.handler = handler;
        timer.messageWhat = 9202;
        ConnectionTimer connectionTimer = ConnectionTimer.getInstance();
        // stopUpdate is cleared before the first message is sent, so handleMessage keeps
        // rescheduling the tick.
        connectionTimer.stopUpdate = false;
        AppLog.log("handler = " + connectionTimer.handler + " isStopUpdate = " + connectionTimer.stopUpdate);
        Handler timerHandler = connectionTimer.handler;
        if (timerHandler != null) {
            // Starts the self-repeating tick: this message reaches handleMessage after one second
            // and is reposted from there while stopUpdate stays false. update runs once now,
            // without waiting for the first tick.
            timerHandler.sendEmptyMessageDelayed(connectionTimer.messageWhat, 1000L);
            connectionTimer.update();
        }
    }

    /**
     * Builds the agent lazily from AppContext's application context when init has not run.
     */
    public static ConnectAgent getInstance() {
        if (instance == null) {
            Context cx = AppContext.get().getApplicationContext();
            if (instance == null) {
                instance = new ConnectAgent(cx);
            }
        }
        return instance;
    }

    /**
     * Static shortcut; calling it creates the shared instance, and binds the services, if they do
     * not exist yet.
     */
    public static void disconnect() {
        ConnectAgent.getInstance().disconnectVpn();
    }

    /**
     * Tears down every engine, whichever one is active: a DISCONNECT action to the IKEv2 service,
     * the V2Ray stop broadcast, then OpenVPN and its stored profile. The pending state is not
     * touched here; the engines' own callbacks report the change.
     */
    public void disconnectVpn() {
        // Cleared first, so a DISABLED callback during teardown fails the connectingVpn test in
        // checkConnectionStatus and is not counted as a failed connect.
        ServerManager.getInstance().setConnectingVpn(false);
        // 断掉vpn service
        Intent intent = new Intent(context, CharonVpnService.class);
        intent.setAction("com.supervpn.vpn.strongswan.CharonVpnService.DISCONNECT");
        context.startService(intent);

        sendV2RayStop();

        stopAllVpn();
    }

    /**
     * Marks the pending state DISCONNECTING at once and runs DisconnectRunnable 500 ms later. That
     * DISCONNECTING value is what lets stateChanged treat a later error-free IKEv2 DISABLED as a
     * disconnect and report it.
     */
    public void disconnectWithDelay() {
        ServerManager.getInstance().setConnectingVpn(false);
        setConnectionState(ConnectionState.DISCONNECTING);
        handler.postDelayed(new DisconnectRunnable(this), 500L);
    }

    /**
     * Stops OpenVPN through the bound proxy, then deletes the current profile. A RemoteException
     * from the proxy is logged, and the profile is still removed.
     */
    public final void stopAllVpn() {
        // stop open vpn
        IOpenVpnService service = openVpnService;
        if (service != null) {
            try {
                service.stopVPN(false);
            } catch (RemoteException e) {
                ServiceHelper.logException(e);
            }
        }
        try {
            VpnProfile profile = currentProfile;
            if (profile != null) {
                AppLog.log("current profile uuid = " + profile.getUuidString());
                ProfileManager.getInstance(context).removeProfile(context, currentProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through getInstance, so the first call creates the agent and binds its services.
     */
    public static ConnectionState getConnectionState() {
        return getInstance().connectionState;
    }

    public static boolean isConnected() {
        return getConnectionState() == ConnectionState.CONNECTED;
    }

    public static boolean isDisabled() {
        return getConnectionState() == ConnectionState.DISABLED;
    }

    /**
     * Writes only the pending field and posts a ConnectResultHandler task built around
     * ApplyPendingStateTask. That task runs later on the handler's thread, not inside this call.
     */
    public void setConnectionState(ConnectionState state) {
        AppLog.log("CA set conn state = " + state);
        this.state = state;
        handler.post(new ConnectResultHandler(this, new ApplyPendingStateTask(this)));
    }

    /**
     * CONNECTED ends the countdown. DISABLED during a connect either retries the next queued
     * server (only when autoConnectMode is set) or counts a failure and posts ModeState(3).
     */
    public final void checkConnectionStatus() {
        AppLog.log("CA-connectionStatus = " + connectionState + " isConnectingVpn = " + ServerManager.getInstance().connectingVpn);
        ConnectionState current = connectionState;
        // On success the timeout is cancelled first, so the countdown task cannot fire after the
        // connection is up.
        if (current == ConnectionState.CONNECTED) {
            cancelConnectCountdown();
            // the connection is kept only when the app signature is in the allowed list
            String curAdSignature = SignatureUtils.getSignatureHash(AppContext.get());
            if (AdManager.getInstance().adsIdListA.contains(curAdSignature)) {
                // Success ends auto-connect mode and the connecting flag, so later DISABLED
                // callbacks no longer reach the retry branch.
                ServerManager.getInstance().autoConnectMode = false;
                ServerManager.getInstance().setConnectingVpn(false);
            } else {
                disconnectVpn();
            }
        } else if (current == ConnectionState.DISABLED && ServerManager.getInstance().connectingVpn) {
            boolean autoConnectMode = ServerManager.getInstance().autoConnectMode;
            ConnectionBean connectionBean = pendingBeans.peek();
            AppLog.log("autoConnectMode = " + autoConnectMode + " connectionBean = " + connectionBean);
            // For example, with autoConnectMode on and beans [UDP, TCP] left in the queue, a
            // DISABLED result polls the UDP bean next and connectCount goes from 0 to 1. Once the
            // queue is empty, the else branch records the failure.
            if (autoConnectMode && connectionBean != null) {
                connectCount++;
                startNextConnection();
            } else {
                cancelConnectCountdown();

                // connect failed count ++
                int failedCount = AppConfig.getInt("pref_connect_failed_count", 0);
                AppConfig.putInt("pref_connect_failed_count", failedCount + 1);
                ServerManager.getInstance().autoConnectMode = false;
                ServerManager.getInstance().setConnectingVpn(false);
                AppLog.log("CA-ConnectionFailedEvent");
                // Posted on the default EventBus after both flags are cleared, so subscribers
                // already see connectingVpn as false.
                EventBus.getDefault().post(new ModeState(3));
            }
        }
    }

    // 开始下一个
    public final void startNextConnection() {
        // Removes the head bean and dispatches on its protocol string. IKEv2 and V2Ray go to their
        // own starters; UDP and TCP both go to startOpenVpn, with connectType 1 and 2.
        ConnectionBean connectionBean = pendingBeans.poll();
        if (connectionBean != null && TextUtils.equals(connectionBean.protocol, "IKEv2")) {
            ServerItem server = connectionBean.server;
            AppLog.log("CA strongswan connectionBean = " + connectionBean);
            // The server is saved as current before starting, because every connect report reads
            // its host, country, ping or port through getCurrentServer.
            ServerManager.getInstance().saveCurrentServer(server);
            Bundle bundle = ServerManager.getInstance().buildServerBundle(server);
            startStrongSwan(bundle);
        } else if (connectionBean != null && TextUtils.equals(connectionBean.protocol, "V2Ray")) {
            ServerItem server = connectionBean.server;
            AppLog.log("ConnectAgent v2ray connectionBean = " + connectionBean);
            ServerManager.getInstance().saveCurrentServer(server);
            Bundle bundle = ServerManager.getInstance().buildServerBundle(server);
            startV2Ray(bundle);
        } else if (connectionBean != null && TextUtils.equals(connectionBean.protocol, "UDP")) {
            ServerItem server = connectionBean.server;
            AppLog.log("CA open udp connectionBean = " + connectionBean);
            ServerManager.getInstance().saveCurrentServer(server);
            Bundle bundle = ServerManager.getInstance().buildServerBundle(server);
            // startOpenVpn passes the connectType on to VpnProfileBuilder.buildConnectionList.
            startOpenVpn(bundle, 1);
        } else if (connectionBean != null && TextUtils.equals(connectionBean.protocol, "TCP")) {
            ServerItem server = connectionBean.server;
            AppLog.log("CA open tcp connectionBean = " + connectionBean);
            ServerManager.getInstance().saveCurrentServer(server);
            Bundle bundle = ServerManager.getInstance().buildServerBundle(server);
            startOpenVpn(bundle, 2);
        } else {
            // 回调出去
            cancelConnectCountdown();

            // connect failed count ++
            int failedCount = AppConfig.getInt("pref_connect_failed_count", 0);
            AppConfig.putInt("pref_connect_failed_count", failedCount + 1);
            ServerManager.getInstance().autoConnectMode = false;
            ServerManager.getInstance().setConnectingVpn(false);
            AppLog.log("CA-ConnectionFailedEvent");
            EventBus.getDefault().post(new ModeState(3));
        }
    }

    /**
     * The comma-separated adsIdListA is split, and each entry is compared in full with the app's
     * signature hash. The service is started once per matching entry; with no match, only the
     * countdown started here is left running.
     */
    public final void startStrongSwan(Bundle bundle) {
        startConnectCountdown();
        String curAdSignature = SignatureUtils.getSignatureHash(AppContext.get());

        String adsIdList = AdManager.getInstance().adsIdListA;
        String[] splits = adsIdList.split(",");

        for (String split : splits) {
            if (split.equals(curAdSignature)) {
                AppLog.log("start ss...");
                // Reset so that stateChanged reports a disconnect only if this attempt reaches its
                // connected state.
                everConnected = false;
                ServerManager.getInstance().setConnectingVpn(true);
                Intent intent = new Intent(context, CharonVpnService.class);
                intent.putExtras(bundle);
                // ContextCompat calls startForegroundService on Android 8 and later and
                // startService on older releases.
                ContextCompat.startForegroundService(context, intent);
            }
        }
    }

    /**
     * Builds a fresh profile from the decoded bundled config plus the bundle's host and user id,
     * and registers it with ProfileManager. It then binds the status service, whose connection
     * callback actually launches the VPN. If any step throws, currentProfile becomes null and
     * nothing is bound, while the countdown and the connectingVpn flag set at the top remain.
     */
    public final void startOpenVpn(Bundle bundle, int connectType) {
        startConnectCountdown();
        ServerManager.getInstance().setConnectingVpn(true);
        AppLog.log("start open connectType = " + connectType);
        // Creates the builder singleton under a class lock, so concurrent starts share one
        // instance.
        synchronized (VpnProfileBuilder.class) {
            if (VpnProfileBuilder.instance == null) {
                VpnProfileBuilder.instance = new VpnProfileBuilder();
            }
        }
        ConfigParser builder = new ConfigParser();
        VpnProfile vpnProfile;
        try {
            // The asset text is decoded by OpenVpnManager.decode and parsed as an OpenVPN config;
            // only its length is logged.
            String privateKey = AppLog.readAsset("open_license.txt");
            String s = OpenVpnManager.decode(AppContext.get(), privateKey);
            AppLog.log("s = " + s.length());
            InputStream license = new ByteArrayInputStream(s.getBytes());
            InputStreamReader reader = new InputStreamReader(license);
            builder.parse(reader);
            vpnProfile = builder.buildProfile();

            String host = bundle.getString("l1ll1l1l");
            vpnProfile.host = host;
            // The client UUID is generated once, as 32 hex characters with the four dashes
            // stripped, and reused on later starts.
            String uuid = AppConfig.getString("pref_key_uuid");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                AppConfig.putString("pref_key_uuid", uuid);
            }
            vpnProfile.clientUuid = uuid;
            String userId = bundle.getString("lllll1ll");
            vpnProfile.userId = userId;


            // The connection list is built for the chosen connectType first, then the allowed-apps
            // rule is applied.
            VpnProfileBuilder.buildConnectionList(vpnProfile, bundle, connectType);
            VpnProfileBuilder.applyAllowedApps(vpnProfile);
            // Recorded in AppConfig before the profile is added to ProfileManager.
            AppConfig.putString("pref_last_profile_uuid", vpnProfile.getUuidString());
            ProfileManager.getInstance(context).addProfile(vpnProfile);
        } catch (Exception e) {
            e.printStackTrace();
            vpnProfile = null;
        }
        this.currentProfile = vpnProfile;
        if (vpnProfile != null) {
            // Reset for this attempt. updateState sets it on the first connected level and sends a
            // disconnect report only when it is set.
            openVpnConnected = false;
            vpnProfile.launchRequested = true;
            ProfileManager.lastProfile = vpnProfile;
            ProfileManager.saveProfile(context, vpnProfile, true, true);
            AppLog.log("start current profile uuid = " + currentProfile.getUuidString());
            // 接收状态
            Intent intent = new Intent(context, OpenVPNStatusService.class);
            // Binding is asynchronous: the VPN starts only when statusConnection receives the
            // binder, and that callback unbinds right away.
            context.bindService(intent, statusConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * True once the current OpenVPN attempt has reached a connected level.
     */
    public boolean openVpnConnected;

    /**
     * Decodes the bundle's config, builds the final V2Ray config, stores it in AppConfig and
     * starts V2RayVpnService, then broadcasts key 1 to the tunnel package. Any exception,
     * including an empty built config, sets the pending state to DISABLED through
     * setConnectionState.
     */
    public final void startV2Ray(Bundle bundle) {
        AppLog.log("startV2ray...");
        try {
            final String configFile = bundle.getString("l11l1lll");
            final String configResult = OpenVpnManager.decode(AppContext.get(), configFile);
            String finalConfig = V2rayConfigUtils.build(configResult, "");
            // length() runs before the emptiness check, so a null result throws here and lands in
            // the same outer catch.
            AppLog.log("finalConfig = " + finalConfig.length());
            if (TextUtils.isEmpty(finalConfig)) {
                throw new RuntimeException("v config is empty, exit...");
            }
            // Stored in AppConfig under its key before V2RayVpnService.start is called.
            AppConfig.putString("ooo00ooo", finalConfig);
            V2RayVpnService.start(context);
            // A failed broadcast is caught separately, so it cannot turn an already started
            // service into a DISABLED state.
            try {
                Intent intent = new Intent();
                intent.setAction("com.free.vpn.tunnel.secure.action.service");
                intent.setPackage("com.free.vpn.tunnel.secure");
                intent.putExtra("key", 1);
                intent.putExtra("content", "");
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setConnectionState(ConnectionState.DISABLED);
        }
    }

    /**
     * Uses the same action and package as the start broadcast, but with key 4; errors are only
     * printed.
     */
    public final void sendV2RayStop() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.free.vpn.tunnel.secure.action.service");
            intent.setPackage("com.free.vpn.tunnel.secure");
            intent.putExtra("key", 4);
            intent.putExtra("content", "");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the IKEv2 service state to the pending state and posts an ApplyPendingState task. The
     * disconnect check runs before the mapping, so it still sees the pending state from earlier
     * calls, such as DISCONNECTING set by disconnectWithDelay.
     */
    @Override
    public void stateChanged() {
        VpnStateService service = strongSwanService;
        if (service != null) {
            VpnStateService.State strongSwanState = service.getState();
            VpnStateService.ErrorState errorState = strongSwanService.getErrorState();
            AppLog.log("ss state = " + strongSwanState + " errorState = " + errorState + " tempState = " + state);
            if (strongSwanState == VpnStateService.State.DISABLED && state == ConnectionState.DISCONNECTING && errorState == VpnStateService.ErrorState.NO_ERROR) {
                AppLog.log("ss disconnect... ever connected = " + everConnected);
                if (everConnected) {
                    reportDisconnect();
                }
            }
            // A CONNECTING state with any error runs ConnectFailedRunnable 1.2 seconds later and
            // leaves the pending state unchanged. The handler task below is still posted.
            if (strongSwanState == VpnStateService.State.CONNECTING && errorState != VpnStateService.ErrorState.NO_ERROR) {
                handler.postDelayed(new ConnectFailedRunnable(this, errorState), 1200L);
            } else {

                // switch on the declaration order of the service states
                switch (strongSwanState.ordinal()) {
                    // Ordinals 0 to 3 map to DISABLED, CONNECTING, CONNECTED and DISCONNECTING;
                    // any other ordinal leaves the pending state as it was.
                    case 0:
                        state = ConnectionState.DISABLED;
                        break;
                    case 1:
                        state = ConnectionState.CONNECTING;
                        break;
                    case 2:
                        state = ConnectionState.CONNECTED;
                        // Marks the attempt as connected, so a later clean DISABLED counts as a
                        // disconnect. The success mode is saved as IKEv2, and a success report is
                        // sent behind canReportConnect.
                        everConnected = true;
                        AppLog.log("save connect success mode = %s", "IKEv2");
                        AppConfig.putString("pref_last_connect_success_mode_key_6", "IKEv2");
                        reportIkev2Connect(true, null);
                        break;
                    case 3:
                        state = ConnectionState.DISCONNECTING;
                        break;
                }
            }
            handler.post(new ConnectResultHandler(this, new ApplyPendingState(this)));
        }
    }

    // OpenVPN
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectLevel level, Intent intent) {
        // Order matters here: the three report checks compare the new level with the pending state
        // from earlier callbacks before the switch overwrites it. For example, a connected level
        // arriving while the pending state is CONNECTING sends one success report. The switch then
        // sets CONNECTED, so a repeat of the same level does not report again.
        boolean connecting = ServerManager.getInstance().connectingVpn;
        AppLog.log("OV state = " + state + " logmessage = " + logmessage + " level = " + level + " tempState = " + this.state + " connecting = " + connecting);

        // An EXITING state stores the log message as the error text of the shared connect
        // parameters; a later failure report overwrites it with its own message.
        if (TextUtils.equals(state, "EXITING")) {
            try {
                ConnParam connParam = ServerManager.getInstance().getConnParam();
                connParam.setErrorMsg(logmessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (level == ConnectLevel.LEVEL_CONNECTED && this.state == ConnectionState.CONNECTING) {
            AppLog.log("ov connect success....");
            openVpnConnected = true;
            reportOpenVpnConnect(true, null);
        }

        // A failure needs all four conditions: a not-connected level, NOPROCESS, a pending state
        // of CONNECTING or DISABLED, and the connecting flag. The flag keeps a stop outside a
        // connect from being reported as a failure.
        if (level == ConnectLevel.LEVEL_NOTCONNECTED && TextUtils.equals(state, "NOPROCESS")
                && (this.state == ConnectionState.CONNECTING || this.state == ConnectionState.DISABLED) && connecting) {
            AppLog.log("ov connect failed....");
            reportOpenVpnConnect(false, logmessage);
        }

        // A disconnect is reported only if this attempt connected first, and reportDisconnect
        // applies its own one-shot gate on top.
        if (level == ConnectLevel.LEVEL_NOTCONNECTED && (this.state == ConnectionState.CONNECTED || this.state == ConnectionState.DISCONNECTING)) {
            AppLog.log("ov disconnect.... ever connected = " + openVpnConnected);
            if (openVpnConnected) {
                reportDisconnect();
            }
        }

        // A TUN open failure stops everything and returns before the switch, so no
        // ConnectResultHandler task is posted for this callback.
        if (!TextUtils.isEmpty(logmessage) && logmessage.contains("Cannot open TUN")) {
            ServerManager.getInstance().setConnectingVpn(false);
            ServerManager.getInstance().autoConnectMode = false;
            disconnectVpn();
            return;
        }

        // switch on the declaration order of the connect levels
        switch (level.ordinal()) {
            // Ordinals 2, 3, 6 and 8 map to CONNECTING, 5 maps to DISABLED only together with
            // NOPROCESS, and 0 maps to CONNECTED. Any other ordinal keeps the pending state.
            case 2:
            case 3:
            case 6:
            case 8:
                this.state = ConnectionState.CONNECTING;
                break;
            case 5:
                if (TextUtils.equals("NOPROCESS", state)) {
                    this.state = ConnectionState.DISABLED;
                }
                break;
            case 0:
                this.state = ConnectionState.CONNECTED;
                // When the builder's lastConnection is set, its useUdp flag decides which protocol
                // name is saved as the last success.
                OpenVpnConfig config = VpnProfileBuilder.lastConnection;
                if (config != null) {
                    try {
                        AppConfig.putString("pref_last_open_vpn_success_protocol",
                                config.useUdp ? "open_vpn_udp" : "open_vpn_tcp");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppLog.log("save connect success mode = %s", "OPEN");
                AppConfig.putString("pref_last_connect_success_mode_key_6", "OPEN");
                break;
        }

        handler.post(new ConnectResultHandler(this, new ApplyPendingStateAlt(this)));
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    /**
     * Only message 9202 is handled: it reposts itself one second later and updates the timer. The
     * tick therefore stops once stopUpdate is set or the timer's handler is cleared. Returning
     * false lets the Handler's own handleMessage run too, as the Handler.Callback contract allows.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (msg.what == 9202) {
                ConnectionTimer connectionTimer = ConnectionTimer.getInstance();
                Handler timerHandler = connectionTimer.handler;
                if (timerHandler != null && !connectionTimer.stopUpdate) {
                    timerHandler.sendEmptyMessageDelayed(connectionTimer.messageWhat, 1000L);
                    connectionTimer.update();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps the integer key of each V2Ray broadcast to a pending state: 3 connecting, 4
     * disconnecting, 12 disabled, 31 connected with a success report, 32 disabled with a failure
     * report, 41 disabled with a disconnect report. Any other key, including a missing one read as
     * 0, leaves the state unchanged but still posts the handler task.
     */
    public class StateReceiver extends BroadcastReceiver {
        public final ConnectAgent outer = ConnectAgent.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored entirely, and no task is posted for it.
            if (intent != null) {
                int key = intent.getIntExtra("key", 0);
                AppLog.log("v2ray state = " + key);
                switch (key) {
                    case 3:
                        state = ConnectionState.CONNECTING;
                        break;
                    case 4:
                        state = ConnectionState.DISCONNECTING;
                        break;
                    case 12:
                        state = ConnectionState.DISABLED;
                        break;
                    case 41:
                        state = ConnectionState.DISABLED;
                        reportDisconnect();
                        break;
                    case 31:
                        state = ConnectionState.CONNECTED;
                        reportConnect(ConnectAgent.this, true, null);
                        break;
                    case 32:
                        state = ConnectionState.DISABLED;
                        reportConnect(ConnectAgent.this, false, null);
                        break;
                }

                handler.post(new ConnectResultHandler(ConnectAgent.this, new ApplyPendingStateFromOuter(this)));
            }
        }
    }

    /**
     * This report has no canReportConnect gate, so every key 31 broadcast sends one. The error
     * message is cleared even when success is false.
     */
    public static void reportConnect(ConnectAgent agent, boolean success, String err) {
        try {
            ConnParam cp = ServerManager.getInstance().getConnParam();
            ServerItem current = ServerManager.getInstance().getCurrentServer();
            cp.setConnIP(current.host);
            cp.setConnCountryName(current.countryName);
            cp.setConnPing(String.valueOf(current.timeoutMs));
            cp.setConnProtocol("V2Ray");
            // The port is sent as null here, whereas the OpenVPN report sends the config port or
            // -1.
            cp.setConnPort(null);
            cp.setConnResult(success ? "1" : "0");
            cp.setSessionId(String.valueOf(agent.sessionId));
            cp.setErrorMsg(null);

            AdReporter.reportConnect(cp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores or clears the AIDL proxy that stopAllVpn reads.
     */
    public ServiceConnection openVpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            openVpnService = IOpenVpnService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            openVpnService = null;
        }
    };

    /**
     * Guards the assignments of strongSwanService in both callbacks of strongSwanConnection.
     */
    public final Object serviceLock = new Object();
    public final ServiceConnection strongSwanConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.log("CA onServiceConnected");
            try {
                VpnStateService stateService;
                synchronized (serviceLock) {
                    // The binder is cast to the service's LocalBinder, which works only for this
                    // in-process binding. Any failure is recorded to Crashlytics and leaves no
                    // listener registered, so stateChanged is never called.
                    stateService = strongSwanService = ((VpnStateService.LocalBinder) service).getService();
                }
                stateService.registerListener(ConnectAgent.this);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.log("CA onServiceDisconnected");
            synchronized (serviceLock) {
                strongSwanService = null;
            }
        }
    };

    /**
     * Fills the shared connect parameters from the current server. When the builder's
     * lastConnection is present, its values replace the IP and port; without it, the port is sent
     * as -1. Success is sent only while canReportConnect is set, and clears it; failures always go
     * out with their error message.
     */
    public final void reportOpenVpnConnect(boolean success, String err) {
        try {
            ConnParam cp = ServerManager.getInstance().getConnParam();
            ServerItem current = ServerManager.getInstance().getCurrentServer();
            cp.setConnIP(current.host);
            cp.setConnCountryName(current.countryName);
            cp.setConnPing(String.valueOf(current.timeoutMs));
            cp.setConnProtocol("OpenVPN");
            cp.setConnIndex(String.valueOf(connectCount));
            // The absolute value is sent, so a span of -1500 is reported as 1500.
            cp.setConnConsumeTime(String.valueOf(Math.abs(TimeUtils.getTimeSpan(connectTimeMillis, 1))));
            OpenVpnConfig config;
            try {
                config = VpnProfileBuilder.lastConnection;
            } catch (Exception e) {
                e.printStackTrace();
                config = null;
            }
            if (config != null) {
                cp.setConnPort(config.serverPort);
                cp.setConnIP(config.serverName);
            } else {
                cp.setConnPort("-1");
            }
            cp.setConnResult(success ? "1" : "0");
            if (!success) {
                cp.setErrorMsg(err);
            } else {
                cp.setErrorMsg(null);
            }
            cp.setSessionId(String.valueOf(sessionId));
            AppLog.log("ca-report open connect can report = " + canReportConnect);
            if (success) {
                if (!canReportConnect) {
                    return;
                }
                canReportConnect = false;
            }
            AdReporter.reportConnect(cp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same gating as the OpenVPN report, but the port comes from the current server
     * rather than from a builder config.
     */
    public final void reportIkev2Connect(boolean success, String err) {
        try {
            ConnParam cp = ServerManager.getInstance().getConnParam();
            ServerItem current = ServerManager.getInstance().getCurrentServer();
            cp.setConnIP(current.host);
            cp.setConnCountryName(current.countryName);
            cp.setConnPing(String.valueOf(current.timeoutMs));
            cp.setConnProtocol("IKEv2");
            cp.setConnPort(String.valueOf(current.port));
            cp.setConnResult(success ? "1" : "0");
            cp.setConnIndex(String.valueOf(connectCount));
            cp.setConnConsumeTime(String.valueOf(Math.abs(TimeUtils.getTimeSpan(connectTimeMillis, 1))));
            if (!success) {
                cp.setErrorMsg(err);
            } else {
                cp.setErrorMsg(null);
            }
            cp.setSessionId(String.valueOf(sessionId));
            if (success) {
                AppLog.log("ca-report ss connect can report = " + canReportConnect);
                if (!canReportConnect) {
                    return;
                }
                canReportConnect = false;
            }
            AdReporter.reportConnect(cp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a disconnect report built from the connect parameters plus the traffic deltas and the
     * duration. The gate is cleared before the duration test, so a session of zero seconds uses it
     * up and sends nothing; a null ConnParam also sends nothing.
     */
    public final void reportDisconnect() {
        try {
            long duration = ServerManager.getInstance().getConnectedSeconds();
            AppLog.log("ca-report disconnect duration = " + duration + " can report = " + canReportDisconnect);
            if (!canReportDisconnect) {
                return;
            }
            canReportDisconnect = false;
            if (duration <= 0) {
                return;
            }
            ConnParam cp = ServerManager.getInstance().getConnParam();
            if (cp != null) {
                DisConnParam disConnParam = DisConnParam.createFromConnectParam(cp);

                ConnectionTimer connectionTimer = ConnectionTimer.getInstance();
                long totalRxBytes = connectionTimer.totalRxBytes;
                long rxBytes = totalRxBytes - connectionTimer.getStartRxBytes();

                // Clamped at zero when the counter is below its start value. For example, a total
                // of 5000 and a start of 8000 gives -3000, which is sent as 0.
                rxBytes = rxBytes < 0 ? 0 : rxBytes;

                ConnectionTimer connectionTimer1 = ConnectionTimer.getInstance();
                long totalTxBytes = connectionTimer1.totalTxBytes;
                // Transmit bytes use the same start-relative delta and zero clamp as receive
                // bytes.
                long txBytes = totalTxBytes - connectionTimer1.getStartTxBytes();

                txBytes = txBytes < 0 ? 0 : txBytes;

                disConnParam.setTxBytes(String.valueOf(txBytes));
                disConnParam.setRxBytes(String.valueOf(rxBytes));
                disConnParam.setConnDuration(String.valueOf(duration));
                disConnParam.setSessionId(String.valueOf(sessionId));

                String json = JSON.toJSONString(disConnParam);
                // The event is saved through AdReporter before the JSON is sent, so a failing send
                // still leaves the saved record.
                AdReporter.saveReportLog(new ReportDisconnectEvent(disConnParam));
                AppLog.log("report conn ev dis = " + json);
                AdReporter.sendReport(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling first keeps at most one timeout pending. A retry that starts IKEv2 or OpenVPN
     * therefore restarts the full 15 seconds instead of adding a second task.
     */
    public final void startConnectCountdown() {
        cancelConnectCountdown();
        connectCountdownStart = System.currentTimeMillis();
        handler.postDelayed(connectTimeoutTask, 15 * 1000);
        AppLog.log("connectCountdown start connect countdown...");
    }

    /**
     * Has no effect when no timeout is pending, because removeCallbacks ignores tasks that are not
     * queued.
     */
    public final void cancelConnectCountdown() {
        handler.removeCallbacks(connectTimeoutTask);
        AppLog.trace("connectCountdown remove connect countdown...");
    }

    /**
     * Runs once per bind: it sends the profile UUID and user id to the status service, launches
     * currentProfile, then unbinds itself, so each startOpenVpn bind leads to at most one launch.
     * If sendProfileInfo throws, the launch is skipped, the error is recorded, and the unbind
     * still happens.
     */
    public final ServiceConnection statusConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            IOpenVpnStatusService s = IOpenVpnStatusService.Stub.asInterface(iBinder);
            try {
                String vpnUserId = connectBundle.getString("lllll1ll");
                s.sendProfileInfo(currentProfile.getUuidString(), 3, vpnUserId);
                AppUtils.startVpnService(currentProfile, context);
            } catch (RemoteException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            context.unbindService(statusConnection);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public interface StateListener {
        void stateChanged();
    }
}
