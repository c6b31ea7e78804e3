/*
 * Shows only the VIP servers, grouped by country, and lets the user pick one only with an active
 * subscription or a stored pay-result flag. Without either, it opens BillingClientActivity with
 * the tag "servers_premium". loadServers runs on resume and on mode-one ModeState events received
 * between onStart and onStop, and it refills the list the adapter was built over. Permitted picks
 * save the server in ServerManager, set the activity result and call listener.onServersLoaded. A
 * pull-to-refresh offers to disconnect first, then shows the spinner and tells the host the
 * selection is cleared; only a mode-one event or the retry dialog turns the spinner off.
 */
package app.server.list2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.servers.adapter.ServerListAdapter;

import app.base2.AppConfig;
import app.base2.dialog.ConfirmDialog;
import app.base2.dialog.DialogBuilder;
import app.base2.util.AppContext;
import app.base2.util.ToastUtils;
import app.util2.AppUtils;
import billing.BillingManager;
import app.servers.listeners.ServerListEvents;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import app.debug.state.ModeState;
import vpn.server.model.ServerGroupItem;
import vpn.server.model.ServerItem;
import app.ping.PingManager;
import app.base.BaseVpnFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works as both the list adapter's action listener and the swipe layout's refresh listener.
 */
public class ServerListGateFragment extends BaseVpnFragment
        implements SwipeRefreshLayout.OnRefreshListener, ServerListAdapter.ServerActionListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ServerListAdapter serverAdapter;
    public ServerListEvents listener;

    /**
     * loadServers refills this same list object, and the adapter built in onCreateView is then
     * notified.
     */
    public List<MultiItemEntity> serverItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads no arguments, because the list source is always the VIP list.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Limits ModeState delivery to the period between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        if (context instanceof ServerListEvents) {
            listener = (ServerListEvents) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ServerFragmentListener");
        }
    }

    /**
     * Mode one rebuilds the list and stops the spinner. Since this class has no poll timeout, this
     * is how a spinner started by refreshServers ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModeState state) {
        if (state.isModeOne()) {
            loadServers();
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } else if (state.isModeTwo()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on every resume, for example after returning from the billing screen.
        loadServers();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, the host callbacks in notifyActivityFinish and refreshServers are skipped
        // after detach.
        listener = null;
    }

    /**
     * Groups the VIP list by countryName with a linear search. For example, A(US), B(DE) and C(US)
     * give US[A,C] and DE[B]. Servers with an empty name each get their own group.
     */
    public final void loadServers() {
        List<ServerItem> servers = ServerManager.getInstance().getVipServerList();

        serverItems.clear();

        List<ServerGroupItem> groups = new ArrayList<>();
        for (ServerItem server : servers) {
            // 取出数据的国家名称字段, 需要用此字段做分组的依据
            String country = server.countryName;
            ServerGroupItem group = null;

            // 根据Country分组
            if (!TextUtils.isEmpty(country)) {
                for (MultiItemEntity item : groups) {
                    if (item instanceof ServerGroupItem) {
                        ServerGroupItem g = (ServerGroupItem) item;
                        if (TextUtils.equals(country, g.country)) {
                            group = g;
                            break;
                        }
                    }
                }
            }

            // 已经存在, 添加到已有的分组中
            if (group != null) {
                group.addSubItem(server);
            } else {
                // The first server of a country sets the group's title, timeout, sortIndex,
                // autoConnect and serverName.
                group = new ServerGroupItem();
                group.title = server.country;
                group.country = server.countryName;
                group.defaultTimeout = server.timeoutMs;
                group.sortIndex = server.serverType;
                group.addSubItem(server);
                group.autoConnect = server.favorite;
                group.serverName = server.protocol;
                groups.add(group);
            }
        }

        // serverItems holds only the groups here, so the second, stable sort decides the order,
        // and the first comparator only breaks its ties.
        Collections.sort(groups, GroupTimeoutComparatorOther.INSTANCE);
        serverItems.addAll(groups);
        Collections.sort(serverItems, ServerSortComparatorOther.INSTANCE);

        if (serverAdapter != null) {
            // The adapter is null before onCreateView, and a rebuild at that point only refills
            // serverItems.
            serverAdapter.notifyDataSetChanged();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // region implements SwipeRefreshLayout.OnRefreshListener
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onRefresh() {
        // 已连接状态下, 先断开连接
        if (ConnectAgent.isConnected()) {
            // 显示取消连接的对话框
            showRetryDialog();
        } else {
            refreshServers();
        }
    }
    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region ServerActionListener
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onServerClick(ServerItem server) {
        if (ServerManager.getInstance().isLoadingServers()) {
            ToastUtils.show(R.string.tips_disconnect_first, Toast.LENGTH_SHORT);
            serverAdapter.notifyDataSetChanged();
        } else {
            // The pay-result flag comes from AppConfig under a key held in a string resource;
            // either it or an active subscription unlocks selection.
            boolean purchase = AppConfig.getBoolean(AppContext.get().getString(R.string.key_pay_result));

            if (BillingManager.getInstance().hasSubscription() || purchase) {
                ServerManager.getInstance().saveCurrentServer(server);
                ServerManager.getInstance().autoSelect = false;

                Activity activity = getActivity();
                Intent intent = new Intent();
                // A direct server pick sends true; the group paths send false.
                intent.putExtra("select_target_server", true);
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                notifyActivityFinish();
            } else {
                // Without access, the billing screen opens and nothing is saved or returned to the
                // host.
                BillingClientActivity.start(getContext(), "servers_premium");
            }
        }
    }

    @Override
    public void refreshUi() {

    }

    @Override
    public void onGroupToggle(ServerGroupItem group) {
        // Applies no purchase check, takes the first server and sets autoSelect to true.
        final ServerItem server = group.getSubItem(0);

        dismissProgress();
        if (server != null && resumed) {
            ServerManager.getInstance().autoSelect = true;
            ServerManager.getInstance().saveCurrentServer(server);

            Activity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("select_target_server", false);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
            notifyActivityFinish();
        }
    }

    @Override
    public void onGroupClick(ServerGroupItem group) {
        if (ServerManager.getInstance().isLoadingServers()) {
            ToastUtils.show(R.string.tips_disconnect_first, Toast.LENGTH_SHORT);
            serverAdapter.notifyDataSetChanged();
        } else {
            // Both branches recheck access on each click, so a purchase made meanwhile takes
            // effect immediately.
            if (ServerManager.getInstance().isConnected()) {
                boolean purchase = AppConfig.getBoolean(AppContext.get().getString(R.string.key_pay_result));
                if (BillingManager.getInstance().hasSubscription() || purchase) {
                    // While connected, the first server of the group is chosen without pinging.
                    selectServer(AppUtils.getFirstServerInGroup(group));
                } else {
                    BillingClientActivity.start(getContext(), "servers_premium");
                }
            } else {
                boolean purchase = AppConfig.getBoolean(AppContext.get().getString(R.string.key_pay_result));
                if (BillingManager.getInstance().hasSubscription() || purchase) {
                    // Pings the group's servers; onResult passes the chosen server to
                    // selectServer, which also dismisses the progress that onCancelled shows.
                    PingManager manager = new PingManager(group.getSubItems());
                    manager.listener = new PingManager.PingListener() {
                        @Override
                        public void onCancelled() {
                            showProgress(R.string.progress_testing_ping);
                        }

                        @Override
                        public void onResult(ServerItem item) {
                            selectServer(item);
                        }
                    };
                    manager.startPing();
                } else {
                    BillingClientActivity.start(getContext(), "servers_premium");
                }
            }
        }
    }
    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region private method
    ///////////////////////////////////////////////////////////////////////////
    public final void notifyActivityFinish() {
        if (listener != null) {
            listener.onServersLoaded();
        }
    }

    /**
     * With a null server or a fragment that is not resumed, this only dismisses progress.
     */
    public final void selectServer(ServerItem server) {
        dismissProgress();

        if (server != null && resumed) {
            ServerManager.getInstance().saveCurrentServer(server);
            ServerManager.getInstance().autoSelect = false;

            Activity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("select_target_server", false);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
            notifyActivityFinish();
        }
    }

    /**
     * While servers are loading, this only shows a toast. Otherwise it starts the spinner, clears
     * autoSelect and tells the host; no timer stops the spinner here.
     */
    public final void refreshServers() {
        if (ServerManager.getInstance().isLoadingServers()) {
            ToastUtils.show(R.string.tips_disconnect_first, Toast.LENGTH_SHORT);
        } else {
            refreshLayout.setRefreshing(true);

            ServerManager.getInstance().autoSelect = false;

            if (listener != null) {
                listener.onServerSelectionCleared();
            }
        }
    }

    /**
     * Stops the swipe spinner first. Confirming disconnects and restarts the refresh; cancelling
     * leaves everything as it was.
     */
    public final void showRetryDialog() {
        refreshLayout.setRefreshing(false);
        DialogBuilder.showConfirm(getActivity(), R.string.tips_disconnect_dialog_message).callback =
                new ConfirmDialog.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        ConnectAgent.disconnect();
                        refreshLayout.setRefreshing(true);
                        refreshServers();
                    }

                    @Override
                    public void onCancel() {

                    }
                };
    }

    public static final int ZERO = 0;
    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the same layout and adapter wiring with no footer. The spinner starts in a state
        // that matches ServerManager's loading flag.
        View layout = inflater.inflate(R.layout.fragment_server_list, container, false);

        refreshLayout = layout.findViewById(R.id.srl_content);
        // 设置下拉刷新事件监听
        refreshLayout.setOnRefreshListener(this);
        // 根据当前状态设置刷新进度
        refreshLayout.setRefreshing(ServerManager.getInstance().isLoadingServers());

        recyclerView = layout.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        serverAdapter = new ServerListAdapter(serverItems);
        serverAdapter.listener = this;
        recyclerView.setAdapter(serverAdapter);
        return layout;
    }


}
