/*
 * Shows servers grouped by country in a pull-to-refresh list and reports the user's pick back to
 * the host activity. loadServers reads the VIP or regular list from ServerManager, depending on
 * the "key_server_type" argument, groups it by countryName, sorts it and puts one recommended
 * server at the top. It runs on every resume and whenever a ModeState event reports mode one; the
 * EventBus subscription lasts from onStart to onStop. Every selection path saves the server in
 * ServerManager, sets the activity result and calls listener.onServersLoaded. A pull-to-refresh
 * first offers to disconnect an active connection, then polls once a second and gives up after 25
 * ticks.
 */
package app.server.list2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.servers.adapter.ServerListAdapter;

import app.base2.AppConfig;
import app.base2.dialog.ConfirmDialog;
import app.base2.dialog.DialogBuilder;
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
import app.server.list.ServerComparator;
import app.base.BaseVpnFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works as the adapter's action listener and the swipe layout's refresh listener, so every user
 * action on the list ends up in one of the methods below.
 */
public class ServerListFragment2 extends BaseVpnFragment
        implements SwipeRefreshLayout.OnRefreshListener, ServerListAdapter.ServerActionListener {

    /**
     * Counts the one-second pollHandler ticks since the last refreshServers call. It is reset to
     * ZERO there, and when it reaches 25 the spinner stops and a network toast is shown.
     */
    public int pollCount;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Stays null until onCreateView runs, which is why loadServers checks it before notifying.
     */
    public ServerListAdapter serverAdapter;
    public ServerListEvents listener;

    /**
     * loadServers clears and refills this same list object, then notifies the adapter that
     * onCreateView built over it.
     */
    public List<MultiItemEntity> serverItems = new ArrayList<>();
    /**
     * Only the exact value "PREMIUM" selects the VIP list; null or any other value uses the
     * regular list.
     */
    public String serverType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            serverType = bundle.getString("key_server_type");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits ModeState delivery to the started
        // state, so onEvent never runs while the fragment is stopped.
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
     * Mode one rebuilds the list and stops a running spinner, which also ends the pollHandler loop
     * because it only re-posts while refreshing. Mode two turns the spinner on.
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
        // Rebuilds on each resume so the list matches ServerManager's current lists after
        // returning from another screen.
        loadServers();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is cleared, notifyActivityFinish and refreshServers skip their host callbacks
        // after detach.
        listener = null;
    }

    /**
     * Builds serverItems in two phases: country groups from the chosen list, then a single-server
     * top group picked by ServerComparator and inserted at index 0.
     */
    public final void loadServers() {
        List<ServerItem> servers;
        if (TextUtils.equals(serverType, "PREMIUM")) {
            servers = ServerManager.getInstance().getVipServerList();
        } else {
            servers = ServerManager.getInstance().getServerList();
        }

        // A null list returns early and leaves the previous serverItems and the adapter untouched.
        if (servers == null) return;

        serverItems.clear();

        List<ServerGroupItem> groups = new ArrayList<>();
        // Each server is matched against the existing groups by a linear search on countryName.
        // For example, servers A(US), B(DE), C(US) and D with an empty name produce US[A,C], DE[B]
        // and a group of its own for D. Empty names skip the search, so every such server gets a
        // separate group.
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
                // Only the first server seen for a country sets the group's title, timeout,
                // sortIndex, autoConnect and serverName; later members are just appended.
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

        // At this point serverItems holds only the groups, so the second sort decides the final
        // order. Because Collections.sort is stable, the first comparator only breaks the second
        // one's ties.
        Collections.sort(groups, GroupTimeoutComparatorAlt.INSTANCE);
        serverItems.addAll(groups);
        Collections.sort(serverItems, ServerSortComparatorAlt.INSTANCE);

        // From here on, `servers` is reused for the top entry: subscribers switch to the VIP list,
        // and everyone else keeps the list loaded above.
        List<ServerItem> vipList = ServerManager.getInstance().getVipServerList();

        // 是否已经订阅
        boolean hasSub = BillingManager.getInstance().hasSubscription();

        // A separate group that is shown already expanded and holds exactly one recommended
        // server.
        ServerGroupItem groupItem = new ServerGroupItem();
        groupItem.expanded = true;

        ServerItem topServer = null;
        // 已经订阅, 使用VIP服务器列表
        if (hasSub) {
            servers = vipList;
        }

        if (servers != null && !servers.isEmpty()) {
            // A location filter read from AppConfig. It is used only when filterMode is 0,
            // filterValue is non-empty and AppUtils finds matching servers; otherwise the whole
            // list is ranked.
            String filterValue = AppConfig.getString("llllllll1l");
            int filterMode = AppConfig.getInt("lllllll11l");

            // Sorting this copy keeps ServerManager's own list in its original order.
            List<ServerItem> temp = new ArrayList<>(servers);

            List<ServerItem> items = AppUtils.getServerListByLocationList(Collections.singletonList(filterValue), temp);

            if (filterMode == 0 && !TextUtils.isEmpty(filterValue)
                    && !items.isEmpty()) {

                Collections.sort(items, ServerComparator.INSTANCE);
                // Takes the best-ranked match. For example, if three servers match the filter, the
                // top entry is the first of those three after sorting.
                topServer = items.get(0);
            } else {
                Collections.sort(temp, ServerComparator.INSTANCE);
                topServer = temp.get(0);
            }
        }

        if (topServer != null) {
            groupItem.title = topServer.country;
            // Uses getDisplayName rather than countryName, so this group is labelled differently
            // from the country groups.
            groupItem.country = topServer.getDisplayName();
            groupItem.defaultTimeout = topServer.timeoutMs;
            groupItem.sortIndex = topServer.serverType;
            groupItem.addSubItem(topServer);
            groupItem.autoConnect = topServer.favorite;
            // It is inserted after both sorts, so it stays first whatever the comparators decide.
            serverItems.add(0, groupItem);
        }

        if (serverAdapter != null) {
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
            // Selection is refused while the servers are loading, and the list is redrawn.
            ToastUtils.show(R.string.tips_disconnect_first, Toast.LENGTH_SHORT);
            serverAdapter.notifyDataSetChanged();
        } else {
            // A direct tap on a server clears autoSelect and sends true in "select_target_server";
            // the group paths send false instead.
            ServerManager.getInstance().saveCurrentServer(server);
            ServerManager.getInstance().autoSelect = false;

            Activity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("select_target_server", true);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
            // The host decides what to do next through onServersLoaded; this fragment does not
            // finish the activity itself.
            notifyActivityFinish();
        }
    }

    @Override
    public void refreshUi() {

    }

    @Override
    public void onGroupToggle(ServerGroupItem group) {
        // Takes the group's first server, and this is the only path that sets autoSelect to true.
        final ServerItem server = group.getSubItem(0);

        dismissProgress();

        // Nothing is saved unless a server exists and the fragment's resumed flag is set; the
        // progress dialog is dismissed in either case.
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
            // 如果已经连接状态
            if (ServerManager.getInstance().isConnected()) {
                // 直接选中
                selectServer(AppUtils.getFirstServerInGroup(group));
            } else {
                // Pings every server in the group. onCancelled shows the ping progress message,
                // and onResult hands the returned server to selectServer, which dismisses that
                // progress.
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
            }
        }
    }
    // endregion

    ///////////////////////////////////////////////////////////////////////////
    // region private method
    ///////////////////////////////////////////////////////////////////////////
    public final void notifyActivityFinish() {
        // After onDetach the listener is null, so a late ping result does not reach a detached
        // host.
        if (listener != null) {
            listener.onServersLoaded();
        }
    }

    /**
     * With a null server or a fragment that is not resumed, this only dismisses progress and saves
     * nothing.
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
     * While servers are loading, this only shows a toast. Otherwise it starts the spinner,
     * restarts the poll count with the first tick one second later, and tells the host that the
     * selection is cleared.
     */
    public final void refreshServers() {
        if (ServerManager.getInstance().isLoadingServers()) {
            ToastUtils.show(R.string.tips_disconnect_first, Toast.LENGTH_SHORT);
        } else {
            ServerManager.getInstance().autoSelect = false;

            refreshLayout.setRefreshing(true);

            // 重置
            pollCount = ZERO;
            pollHandler.sendEmptyMessageDelayed(ZERO, 1000L);
            if (listener != null) {
                listener.onServerSelectionCleared();
            }
        }
    }

    /**
     * Stops the spinner that the swipe started. Confirming disconnects and restarts the refresh;
     * cancelling leaves the spinner off and changes nothing.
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

    /**
     * Serves both as the poll message's `what` value and as the reset value of pollCount.
     */
    public static final int ZERO = 0;

    @SuppressLint("HandlerLeak")
    public Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ZERO) {
                pollCount++;
                if (pollCount < 25) {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        pollHandler.sendEmptyMessageDelayed(ZERO, 1000L);
                    }
                } else {
                    ToastUtils.show(R.string.tips_network_unavailable, Toast.LENGTH_SHORT);
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    };
    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The spinner starts in a state that matches ServerManager's loading flag, so reopening
        // the screen during a load keeps the spinner showing.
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

        Context context = getContext();
        if (context != null) {
            // Because the root is not null, View.inflate attaches the layout to the new
            // FrameLayout and returns that FrameLayout, so the footer added is this wrapper. It is
            // skipped when there is no context.
            View footer = View.inflate(context, R.layout.item_server_footer, new FrameLayout(context));
            serverAdapter.addFooterView(footer);
        }
        return layout;
    }


}
