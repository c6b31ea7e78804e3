/*
 * Runs the connect screen: taps on the connect button move through the connection states, and
 * ModeState events from EventBus refresh the views and open follow-up pages. A tap while DISABLED
 * either pings the current server's country through PingManager, whose ServerSelectListener saves
 * a server and calls tryConnect, or calls tryConnect at once. tryConnect checks the network and
 * the unblock limit, then asks for VPN permission with request code 2000, and onActivityResult
 * passes a granted result to connectVpn. connectVpn tries an ad and then runs startConnection,
 * either at once or after a delay; startConnection builds a queue of protocol and server pairs in
 * AUTO mode or starts one protocol. The static handler and ServerManager's recentServers list are
 * shared with the listener classes, which post delayed work or call back into this fragment.
 */
package app.connect.report;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.free.vpn.tunnel.ads.debug.AdsCacheStatusActivity;
import com.free.vpn.tunnel.allconnect.logger.LoggerActivity;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.conn.ConnectFailedActivity;
import com.free.vpn.tunnel.secure.main.conn.ConnectReportActivity;
import com.free.vpn.tunnel.secure.protocol.ConnectModeView;
import com.free.vpn.tunnel.secure.view.ConnectButton;
import com.free.vpn.tunnel.secure.view.ConnectStatusView;
import com.free.vpn.tunnel.secure.view.ConnectTimeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.core.AdManager;
import ads.listener.AdActionListener;
import app.util2.AppUtils;
import app.base2.AppConfig;
import app.base2.VpnApplication;
import app.base2.analytics.Analytics;
import app.vpn.client.core.common.dialog.ChoiceConfirmDialog;
import app.base2.dialog.ConfirmDialog;
import app.base2.util.ToastUtils;
import app.server.manager.ServerManager;
import app.base.BaseVpnFragment;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import vpn.connection.model.ConnectionBean;
import app.debug.state.ModeState;
import app.server.list.ServerComparator;
import app.config.loader.ConnectionManager;
import vpn.server.model.ServerItem;
import app.ping.PingManager;
import ui.dialog.NativeAdDialog;
import app.vpn.base.AppLog;

import static app.vpn.connect.ConnectionState.CONNECTED;
import static app.vpn.connect.ConnectionState.CONNECTING;
import static app.vpn.connect.ConnectionState.DISABLED;
import static app.vpn.connect.ConnectionState.DISCONNECTING;
import static app.vpn.connect.ConnectionState.SELECTING;

public class ConnectFragment extends BaseVpnFragment
        implements View.OnClickListener, View.OnLongClickListener, ConnectModeView.ConnectModeListener {

    /**
     * Static, so one Handler serves every instance and every listener class in this package that
     * posts delayed runnables through ConnectFragment.handler.
     */
    public static Handler handler = new Handler();

    public ConnectModeView connectModeView;
    public ConnectStatusView statusView;
    public ConnectTimeView timeView;
    public ConnectButton connectButton;
    /**
     * Kept so that a new disconnect tap can dismiss the previous dialog and onDestroyView can
     * dismiss a showing one; DisconnectDialogListener reads its nativeAdView.
     */
    public NativeAdDialog disconnectDialog;
    /**
     * Played when the state reaches CONNECTED; animationListener opens the report page when the
     * animation ends.
     */
    public LottieAnimationView animationView;

    /**
     * Set from the host Context in onAttach and cleared in onDetach. onDisconnectReport calls it
     * when no disconnect ad is to be tried.
     */
    public StateListener listener;
    /**
     * Kept so that a tap in the SELECTING state can cancel the ping that is running.
     */
    public PingManager serverSelector;
    /**
     * Set when a 2017 selection must first disconnect a live VPN. onStateChange clears it and
     * calls tryConnect once the state is DISABLED.
     */
    public boolean pendingConnect;

    /**
     * Implemented by the host activity. onConnectReady is the path taken after a session longer
     * than 600 s when the rate-app flag is off.
     */
    public interface StateListener {
        void onConnectReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement StateListener, otherwise attaching throws and the fragment
        // cannot be used.
        if (context instanceof StateListener) {
            listener = (StateListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnConnectFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_w01, container, false);
        connectModeView = view.findViewById(R.id.connect_mode);
        connectModeView.setListener(this);
        statusView = view.findViewById(R.id.status_view);
        statusView.setOnLongClickListener(this);
        timeView = view.findViewById(R.id.time_view);
        timeView.setOnLongClickListener(this);
        connectButton = view.findViewById(R.id.btn_connect);
        connectButton.setOnClickListener(this);
        connectButton.setOnLongClickListener(this);
        animationView = view.findViewById(R.id.animation_view);

        // Only the idle state starts the pulse when the view is built; later state changes reach
        // the button through refreshState in onStateChange.
        if (ConnectAgent.isDisabled()) {
            connectButton.startPulseAnimation();
        }

        // Registers for the ModeState events handled by onStateChange and onConnectionError.
        // onDestroyView unregisters, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reads the current state from ConnectAgent again, so the status and time
        // views match it even if they were stale.
        connectModeView.refreshModes();
        ConnectionState connectionState = ConnectAgent.getConnectionState();
        statusView.setConnectStatus(connectionState);
        timeView.setConnectStatus(connectionState);
    }

    @Override
    public void refreshUi() {
        // do nothing...
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed before the subscriber is unregistered, so no dialog outlives the
        // view it was opened for.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The state is read once, and that one value decides how the whole tap is handled.
        ConnectionState state = ConnectAgent.getConnectionState();
        switch (v.getId()) {
            case R.id.btn_connect:
                if (state == DISABLED) {
                    AppLog.log("conn fra tap conn btn");
                    // Marks an attempt that the user asked for. onConnectionError opens the
                    // failure page only while this is set.
                    vpnRequested = true;
                    ServerItem server = ServerManager.getInstance().getCurrentServer();
                    boolean loadingServers = ServerManager.getInstance().isLoadingServers();
                    // With a current server and nothing running, that server's country is pinged
                    // first and ServerSelectListener picks a server. Otherwise the permission and
                    // connect path runs at once.
                    if (server != null && !loadingServers) {
                        List<ServerItem> serverList = ServerManager.getInstance().getCountryServers(server);
                        ServerManager serverManager = ServerManager.getInstance();
                        // recentServers is replaced by the servers of the current server's
                        // country; startConnection later sorts this list and builds the AUTO queue
                        // from it.
                        serverManager.recentServers.clear();
                        serverManager.recentServers.addAll(serverList);
                        serverSelector = new PingManager(serverList);
                        serverSelector.listener = new ServerSelectListener(this);
                        serverSelector.startPing();
                    } else {
                        tryConnect();
                    }
                } else {
                    // 取消操作
                    if (state == CONNECTING) {
                        // CONNECTING: the connecting flag and auto mode are cleared, then the code
                        // falls through to disconnectWithDelay below.
                        ServerManager.getInstance().setConnectingVpn(false);
                        ServerManager.getInstance().autoConnectMode = false;
                    } else if (state == CONNECTED) {
                        // 弹出对话框
                        showDisconnectDialog(true);
                        // CONNECTED does not disconnect here; the confirm callback of the dialog
                        // does it.
                        return;
                    } else if (state == SELECTING) {
                        if (serverSelector != null) {
                            // SELECTING: the ping is cancelled and the state moves to
                            // DISCONNECTING before disconnectWithDelay runs.
                            serverSelector.cancel();
                        }
                        ServerManager.getInstance().setConnectingVpn(false);
                        setConnectionState(DISCONNECTING);
                    } else if (state == DISCONNECTING) {
                        // DISCONNECTING: a second tap forces DISABLED and a direct disconnect. The
                        // button stays disabled, and EnableButtonRunnable is posted to run after
                        // 1000 ms.
                        setConnectionState(DISABLED);
                        ConnectAgent.disconnect();
                        connectButton.setEnabled(false);
                        AppLog.log("conn fra btn disabled");
                        handler.postDelayed(new EnableButtonRunnable(this), 1000L);
                        return;
                    } else {
                        // Any other state, such as LOADING, ignores the tap.
                        return;
                    }
                    // Reached only from the CONNECTING and SELECTING branches; the other states
                    // return before this line.
                    ConnectAgent.getInstance().disconnectWithDelay();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.status_view:
            case R.id.time_view:
                // 显示广告缓存状态
                if (AppConfig.getBoolean("key_long_press_show_ads_status")) {
                    Context context = getContext();
                    context.startActivity(new Intent(context, AdsCacheStatusActivity.class));
                }
                break;
            case R.id.btn_connect:
                // 显示日志
                if (AppConfig.getBoolean("key_enable_show_log_window")) {
                    Context context = getContext();
                    context.startActivity(new Intent(context, LoggerActivity.class));
                }
                break;
        }
        return true;
    }

    public void showDisconnectDialog(boolean showReport) {
        Analytics.logEventMark("ClickDisconnect");
        // Any dialog that is still showing is dismissed first, so disconnectDialog holds only one.
        // The callback is set after show(), and showReport is handed to DisconnectDialogListener.
        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
        }
        FragmentActivity activity = getActivity();
        disconnectDialog = new NativeAdDialog(activity, R.string.disconnect_title);
        disconnectDialog.show();
        disconnectDialog.callback = new DisconnectDialogListener(this, showReport);
        Analytics.logEventMark("ClickDisconnectDialogShow");
    }

    /**
     * True from a user tap or a 2017 selection until the VPN reaches CONNECTED or
     * onConnectionError uses it up.
     */
    public boolean vpnRequested;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log("conn fra requestCode = " + requestCode + " resultCode = " + resultCode);
        // Three request codes are handled: 2000 for VPN permission, 2017 for server selection and
        // 30000; any other code is ignored.
        switch (requestCode) {
            // vpn权限请求结果
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // If permission is granted while something is already running, this waits
                        // in LOADING and stateListener's onPingFinished calls connectVpn. The add is
                        // locked on the listener list itself.
                        if (ServerManager.getInstance().isLoadingServers()) {
                            ConnectionManager connectionManager = ConnectionManager.getInstance();
                            if (stateListener != null) {
                                synchronized (connectionManager.listeners) {
                                    connectionManager.listeners.add(stateListener);
                                }
                            }
                            setConnectionState(ConnectionState.LOADING);
                        } else {
                            connectVpn();
                        }
                    } catch (Exception e) {
                        // Any exception on the permission path ends in a no-server toast; the
                        // state is not reset here.
                        e.printStackTrace();
                        ToastUtils.show(R.string.no_server_connect, Toast.LENGTH_SHORT);
                    }
                } else {
                    AppLog.log("cancel vpn permission...");
                    // A denied permission returns the state to DISABLED and stops the agent.
                    setConnectionState(DISABLED);
                    ConnectAgent.disconnect();
                }
                break;

            // 服务器选择结果
            case 2017:
                if (resultCode == Activity.RESULT_OK) {
                    vpnRequested = true;
                    ServerItem server = ServerManager.getInstance().getCurrentServer();
                    // With the select_target_server extra only the chosen server is queued;
                    // without it, every server of that server's country is queued.
                    if (data != null && data.getBooleanExtra("select_target_server", false)) {
                        List<ServerItem> serverList = new ArrayList<>();
                        serverList.add(server);
                        ServerManager serverManager = ServerManager.getInstance();
                        serverManager.recentServers.clear();
                        serverManager.recentServers.addAll(serverList);
                    } else {
                        List<ServerItem> serverList = ServerManager.getInstance().getCountryServers(server);
                        ServerManager serverManager = ServerManager.getInstance();
                        serverManager.recentServers.clear();
                        serverManager.recentServers.addAll(serverList);
                    }
                    // A live VPN is disconnected first, and pendingConnect leaves the retry to
                    // onStateChange; otherwise tryConnect runs 300 ms later.
                    if (ConnectAgent.isConnected()) {
                        ConnectAgent.disconnect();
                        pendingConnect = true;
                    } else {
                        handler.postDelayed(new TryConnectRunnable(this), 300L);
                    }
                }
                break;

            case 30000:
                // A result other than RESULT_OK leaves the state unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    ToastUtils.show(R.string.thank_watch, Toast.LENGTH_SHORT);
                    tryConnect();
                }
                break;
        }
    }

    public final void tryConnect() {
        // The checks run in order: network, then the unblock limit, then VPN permission. Each
        // failure sets DISABLED and disconnects before telling the user.
        if (!AppUtils.isNetworkConnected()) {
            setConnectionState(DISABLED);
            ConnectAgent.disconnect();
            ToastUtils.show(R.string.check_network, Toast.LENGTH_LONG);
            Analytics.logEventMark("ClickConnectNoNetwork");
        } else if (ServerManager.getInstance().isUnblockNeeded()) {
            setConnectionState(DISABLED);
            ConnectAgent.disconnect();
            // The dialog shows only when isAdded() holds, but the analytics event is logged either way.
            if (isAdded()) {
                FragmentActivity activity = getActivity();
                ConfirmDialog dialog = new ChoiceConfirmDialog(activity, R.string.connect_limit_tips, R.string.screen_confirm, false);
                dialog.show();
                // BanDialogListener finishes the host activity when the user confirms.
                dialog.callback = new BanDialogListener(this);
            }
            Analytics.logEventMark("ClickConnectBan");
        } else {
            Intent intent;
            try {
                // prepare can throw; that case resets the state and shows the permission error
                // dialog instead of continuing.
                intent = VpnService.prepare(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                setConnectionState(DISABLED);
                ConnectAgent.disconnect();
                showErrorDialog(R.string.dialog_no_vpn_permission);
                return;
            }
            // VpnService.prepare returns null when permission is already granted, so the else
            // branch feeds the result straight into onActivityResult as 2000 with RESULT_OK.
            if (intent != null) {
                try {
                    // Started with request code 2000, the code onActivityResult handles as the permission result.
                    getActivity().startActivityForResult(intent, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    setConnectionState(DISABLED);
                    ConnectAgent.disconnect();
                    showErrorDialog(2131887256);
                }
            } else {
                onActivityResult(2000, Activity.RESULT_OK, null);
            }
        }
    }

    public final void showErrorDialog(int messageId) {
        // Nothing is shown once the fragment is no longer added.
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            new ChoiceConfirmDialog(activity, 2131887259, messageId, false).show();
        }
    }

    public final void connectVpn() {
        // 显示连接广告
        boolean showed = AdManager.getInstance().showAdWithCallback("vpn_conn", new AdActionListener() {
            @Override
            public void onAdNotShown() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdReward() {
                if (ConnectAgent.isConnected()) {
                    startReportActivity(ConnectFragment.this, "action_start", true);
                } else if (ConnectAgent.isDisabled()) {
                    FragmentActivity activity = getActivity();
                    // launch is skipped when getActivity() returns null.
                    if (activity != null) {
                        ConnectFailedActivity.launch(activity);
                    }
                }
            }
        });
        if (!showed) {
            AdManager.getInstance().showAdWithCallback("vpn_msg", new AdActionListener() {

                @Override
                public void onAdNotShown() {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onAdReward() {

                    if (ConnectAgent.isConnected()) {
                        startReportActivity(ConnectFragment.this, "action_start", true);
                    } else if (ConnectAgent.isDisabled()) {
                        ConnectFailedActivity.launch(getActivity());
                    }
                }
            });

        }

        // After a shown ad, the state becomes CONNECTING and the button is disabled while
        // StartConnectionRunnable waits 2000 ms. startConnection runs only when no "vpn_conn"
        // ad showed.
        if (showed) {
            // The button is disabled so that no tap reaches onClick while StartConnectionRunnable
            // waits.
            setConnectionState(ConnectionState.CONNECTING);
            connectButton.setEnabled(false);
            handler.postDelayed(new StartConnectionRunnable(this), 2000L);
        } else {
            startConnection();
        }
    }

    /**
     * Sets up the session on ConnectAgent, starts by the chosen mode and logs ClickConnectStart.
     * AUTO builds a queue, IKEv2, V2Ray, UDP and TCP start one protocol, and any other mode
     * disconnects. A null current server disconnects and opens the failure page instead.
     */
    public final void startConnection() {
        AppLog.log("conn fra start connect.. connectingVpn = " + ServerManager.getInstance().connectingVpn);
        // 开始连接VPN服务器
        ServerItem server = ServerManager.getInstance().getCurrentServer();
        if (server != null) {
            Bundle bundle = ServerManager.getInstance().buildServerBundle(server);
            String action = null;
            ConnectAgent connectAgent = ConnectAgent.getInstance();
            if (!TextUtils.equals("com.free.vpn.tunnel.secure.ACTION_STOP", action)) {
                if (TextUtils.equals("com.free.vpn.tunnel.secure.ACTION_STOP_DELAY", action)) {
                    connectAgent.disconnectWithDelay();
                } else {
                    // The session fields are reset before any start, so each attempt gets a new
                    // start time and sessionId and a connectCount of 0.
                    connectAgent.connectBundle = bundle;
                    String mode = ServerManager.getInstance().getConnectMode();
                    connectAgent.connectTimeMillis = System.currentTimeMillis();
                    connectAgent.canReportConnect = true;
                    connectAgent.connectCount = 0;
                    connectAgent.sessionId = System.currentTimeMillis();
                    if (TextUtils.equals("AUTO", mode)) {
                        AppLog.log("startAutoService");
                        ServerManager.getInstance().autoConnectMode = true;
                        List<String> protocols = ServerManager.getInstance().parseModes(AppConfig.getAutoModeConfig());
                        ServerManager serverManager = ServerManager.getInstance();
                        // The current server is added when the list is empty, so get(0) below has
                        // an item.
                        if (serverManager.recentServers.isEmpty()) {
                            serverManager.recentServers.add(ServerManager.getInstance().getCurrentServer());
                        }
                        ServerComparator comparator = ServerComparator.INSTANCE;
                        // Sorted by ServerComparator, after which get(0) is taken as the best
                        // server.
                        Collections.sort(serverManager.recentServers, comparator);
                        // 当前服务器延迟过高时，从全部服务器中重新挑选
                        if (serverManager.recentServers.get(0).timeoutMs >= 1000L) {
                            // VIP users pick from getAlternateServers instead of
                            // getDefaultServers. If the first sorted candidate still has a
                            // timeoutMs of 1000 or more (for example 1200), the list is shuffled
                            // and a random server is taken. recentServers then becomes the
                            // candidates in that server's country.
                            List<ServerItem> candidates = ServerManager.getInstance().getDefaultServers();
                            if (ServerManager.getInstance().isVip()) {
                                candidates = ServerManager.getInstance().getAlternateServers();
                            }
                            Collections.sort(candidates, comparator);
                            ServerItem best = candidates.get(0);
                            if (best.timeoutMs >= 1000L) {
                                Collections.shuffle(candidates);
                                best = candidates.get(0);
                            }
                            List<ServerItem> filtered = AppUtils.getServerListByLocationList(Collections.singletonList(best.country), candidates);
                            serverManager.recentServers.clear();
                            serverManager.recentServers.addAll(filtered);
                        }
                        List<ServerItem> servers = serverManager.recentServers;
                        // pendingBeans is cleared so that no earlier queue carries over into this
                        // attempt.
                        connectAgent.pendingBeans.clear();
                        List<ConnectionBean> tasks = new ArrayList<>();
                        if (!servers.isEmpty()) {
                            // The queue pairs each server with every protocol, server first:
                            // servers A, B and protocols P, Q give A/P, A/Q, B/P, B/Q.
                            // startNextConnection then works through it.
                            for (ServerItem item : servers) {
                                for (String protocol : protocols) {
                                    tasks.add(new ConnectionBean(protocol, item));
                                }
                            }
                        }
                        connectAgent.pendingBeans.addAll(tasks);
                        AppLog.log("connect queue = " + connectAgent.pendingBeans);
                        connectAgent.startNextConnection();
                    } else if (TextUtils.equals("IKEv2", mode)) {
                        connectAgent.startStrongSwan(connectAgent.connectBundle);
                    } else if (TextUtils.equals("V2Ray", mode)) {
                        connectAgent.startV2Ray(connectAgent.connectBundle);
                    } else if (TextUtils.equals("UDP", mode)) {
                        // OpenVPN takes 1 for UDP and 2 for TCP.
                        connectAgent.startOpenVpn(connectAgent.connectBundle, 1);
                    } else if (TextUtils.equals("TCP", mode)) {
                        connectAgent.startOpenVpn(connectAgent.connectBundle, 2);
                    } else {
                        connectAgent.disconnectVpn();
                    }
                }
            } else {
                connectAgent.disconnectVpn();
            }
            // ClickConnectStart is logged whenever the server is non-null, whichever mode branch
            // ran.
            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString("mode", ServerManager.getInstance().getConnectMode());
            analyticsBundle.putString("ipIso", AppConfig.getLastCountry());
            analyticsBundle.putString("simIso", AppConfig.getNetworkOrSimCountry());
            Analytics.logEventWithBundle("ClickConnectStart", analyticsBundle);
        } else {
            ConnectAgent.disconnect();
            // The failure page opens only while the fragment is added and has an activity; the
            // disconnect happens in any case.
            Context context = getActivity();
            if (isAdded() && context != null) {
                context.startActivity(new Intent(context, ConnectFailedActivity.class));
            }
        }
    }

    /**
     * Added in onActivityResult while another connection is in progress. Its onPingFinished then starts the connect flow.
     */
    public ConnectionManager.Listener stateListener = new ConnectionManager.Listener() {

        public void onPingStarted() {
            // do nothing...
        }

        @Override
        public void onPingFinished() {
            AppLog.log("conn fra onPingFinished");
            // Ends the LOADING wait that onActivityResult set up, by running the ad and connect
            // step.
            connectVpn();
        }

        @Override
        public void onLoadFinished() {
            // do nothing...
        }

        @Override
        public void onLoadStarted() {
            // do nothing...
        }
    };

    public final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            AppLog.log("conn fra onAnimationEnd");
            // Opens the report page with the close-ad flag on once the connected animation ends.
            startReportActivity(ConnectFragment.this, "action_start", true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChange(ModeState state) {
        // EventBus delivers on the main thread. Every ModeState reaches both subscribers, so this
        // method acts only on mode 4 and onConnectionError only on mode 3.
        if (state.mode == 4) {
            // 刷新状态
            ConnectionState connectionState = ConnectAgent.getConnectionState();
            statusView.setConnectStatus(connectionState);
            timeView.setConnectStatus(connectionState);
            connectButton.refreshState();

            // An error in the logging or animation step is printed and does not stop the mode view
            // refresh below.
            try {
                AppLog.log("conn fra connectState = " + connectionState + " isConnectingVPN = " + ServerManager.getInstance().connectingVpn + " init = false");
                // 如果vpn已连接
                if (connectionState == ConnectionState.CONNECTED) {
                    // Reaching CONNECTED ends the user request, so a later error event opens no
                    // failure page for this attempt.
                    vpnRequested = false;
                    AppLog.log("conn fra on vpn connected isResumed = " + isResumed());
                    boolean inForeground = VpnApplication.activeCount > 0;
                    // The animation, and so the report page, runs only while some activity is
                    // active, getContext() is non-null and isResumed() holds.
                    if (inForeground && getContext() != null && isResumed()) {
                        animationView.setSpeed(1.25f);
                        animationView.playAnimation();
                        // The same animationListener instance is removed before it is added, so
                        // repeated CONNECTED events keep only one copy attached.
                        animationView.removeAnimatorListener(animationListener);
                        animationView.addAnimatorListener(animationListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 刷新模式入口
            connectionState = ConnectAgent.getConnectionState();
            connectModeView.setConnectStatus(connectionState);
            // Finishes the reconnect that onActivityResult set up for request 2017.
            if (pendingConnect && ConnectAgent.isDisabled()) {
                pendingConnect = false;
                tryConnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionError(ModeState state) {
        if (state.mode == 3) {
            boolean connectingVpn = ServerManager.getInstance().connectingVpn;
            AppLog.log("conn fra onConnectionError connectingVpn = " + connectingVpn + " isResumed = " + isResumed());
            // The failure page opens only for a user-requested attempt, while isResumed() holds and connectingVpn
            // is false. Clearing vpnRequested shows it once per attempt.
            if (!connectingVpn && isResumed() && vpnRequested) {
                vpnRequested = false;
                ConnectFailedActivity.launch(getActivity());
            }
        }
    }

    public static void startReportActivity(ConnectFragment fragment, String action, boolean showCloseAd) {
        // get context reference
        Context context = fragment.getContext();
        // When getContext() returns null, nothing is opened.
        if (context != null) {
            Intent intent = new Intent(context, ConnectReportActivity.class);
            intent.setAction(action);
            intent.putExtra("key_extra_show_close_ad", showCloseAd);
            // Starting an activity from a Context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Runs only when showReport is set, isAdded() holds and getContext() is non-null.
     */
    public static void onDisconnectReport(ConnectFragment fragment, boolean showReport) {
        if (showReport && fragment.isAdded() && fragment.getContext() != null) {
            Analytics.logEvent("vpn_conn");

            boolean rateApp = AppConfig.getBoolean("pref_rate_app_199");
            long connectSeconds = ServerManager.getInstance().getConnectedSeconds();
            AppLog.log("conn fra connectSeconds = " + connectSeconds + " rateApp " + rateApp);
            // An ad is tried when the rate-app flag is set or the session lasted 600 s or less.
            // For example, 900 s without the flag goes to onConnectReady instead, and no report
            // page opens from here.
            if (rateApp || connectSeconds <= 600L) {
                AdManager.getInstance().showAdWithCallback("vpn_conn", new ReportActionCallback(fragment));
            } else {
                StateListener listener = fragment.listener;
                if (listener != null) {
                    listener.onConnectReady();
                }
            }
            Analytics.logEventMark("ShowDisconnectReport");
        }
    }

}
