/*
 * Shows VPN servers grouped by country in a RecyclerView with pull-to-refresh, and turns taps into
 * a saved server choice. loadServers rebuilds serverItems from ServerManager's free and VIP lists
 * through groupByCountry and sorts the groups. It then puts one best-server group at index 0; it
 * runs on every onResume and on a mode-one ModeState event. Tap handlers check loading state,
 * connection and subscription, save the chosen server in ServerManager, set RESULT_OK with a
 * select_target_server extra on the activity, and report to the host through ServerListEvents. The
 * host must implement that interface, and the EventBus subscription lasts from onCreateView to
 * onDestroyView.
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
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseVpnFragment;
import app.base2.AppConfig;
import app.base2.dialog.DialogBuilder;
import app.base2.util.AppContext;
import app.base2.util.ToastUtils;
import app.debug.state.ModeState;
import app.ping.PingManager;
import app.server.list.ServerComparator;
import app.server.manager.ServerManager;
import app.servers.listeners.ServerListEvents;
import app.util2.AppUtils;
import app.vpn.connect.ConnectAgent;
import vpn.server.model.ServerGroupItem;
import vpn.server.model.ServerItem;

import billing.BillingManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.servers.adapter.ServerListAdapter;

import app.vpn.base.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * show servers
 */
public class ServerListFragment extends BaseVpnFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ServerListAdapter.ServerActionListener {
    /**
     * Index of the group sub-item that onGroupToggle takes as the group's server.
     */
    public static final int ZERO_INDEX = 0;

    public RecyclerView recyclerView;
    public ServerListAdapter serverAdapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Rows for the adapter, passed to the ServerListAdapter constructor; loadServers clears and
     * refills this same list in place rather than replacing it, then notifies the adapter.
     */
    public List<MultiItemEntity> serverItems = new ArrayList<>();
    
    /**
     * Host callback set in onAttach and cleared in onDetach, so every use first checks it for
     * null.
     */
    public ServerListEvents listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ServerListEvents; any other context makes attachment
        // fail with a RuntimeException.
        if (context instanceof ServerListEvents) {
            this.listener = (ServerListEvents)context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement ServerFragmentListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the rows on each resume, so a subscription or server list that changed while
        // the fragment was paused shows up.
        loadServers();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_server_list, container, false);

        refreshLayout = rootView.findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(this);
        // Starts with the spinner on when ServerManager is already loading at the time the view is
        // created.
        refreshLayout.setRefreshing(ServerManager.getInstance().isLoadingServers());

        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        serverAdapter = new ServerListAdapter(serverItems);
        // Routes the adapter's server and group tap callbacks back to this fragment.
        serverAdapter.listener = this;

        recyclerView.setAdapter(serverAdapter);

        Context context = getContext();
        if (context != null) {
            // The footer row is added only for users without a subscription.
            if(!BillingManager.getInstance().hasSubscription())
                serverAdapter.addFooterView(View.inflate(context, R.layout.view_server_footer, new FrameLayout(context)));
        }

        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        return rootView;
    }

    /**
     * 加载服务器列表
     */
    public final void loadServers() {
        List<ServerItem> allServers = ServerManager.getInstance().getServerList();
        List<ServerItem> vipServers = ServerManager.getInstance().getVipServerList();
        
        AppLog.debug("free = " + allServers.size() + " vip = " + vipServers.size());
        
        // Every VIP server gets favorite set to true. groupByCountry copies this flag into
        // autoConnect, and onServerClick uses it to decide whether a subscription is needed.
        for (ServerItem item : vipServers) {
            item.favorite = true;
        }
        
        // Clearing first keeps repeated calls, one per resume, from stacking duplicate groups.
        serverItems.clear();
        List<ServerGroupItem> freeCountry = groupByCountry(allServers);
        List<ServerGroupItem> vipCountry = groupByCountry(vipServers);
        
        AppLog.debug("freeCountry = " + freeCountry.size() + " vipCountry = " + vipCountry.size());
        
        serverItems.addAll(freeCountry);
        serverItems.addAll(vipCountry);
        
        // Groups are sorted before the best group is inserted, so that group stays at index 0
        // whatever its timeout.
        Collections.sort(serverItems, ServerSortComparator.INSTANCE);
        
        // 添加最佳服务器
        boolean isVip = BillingManager.getInstance().hasSubscription();
        ServerGroupItem bestItem = new ServerGroupItem();
        bestItem.expanded = true;
        ServerItem server;
        // Subscribers pick from the VIP list and others from the free list. The new ArrayList
        // means the sort below reorders this copy, not the list ServerManager returned.
        ArrayList<ServerItem> targetServers = new ArrayList<>(isVip ? vipServers : allServers);
        // The last country and sub-country value are read from AppConfig under the keys shown.
        String lastCountry = AppConfig.getString("llllllll1l");
        int lastSubCountry = AppConfig.getInt("lllllll11l");
        List<ServerItem> myServers = AppUtils.getServerListByLocationList(Collections.singletonList(lastCountry), targetServers);
        // The stored country is used only when the stored int is 0, the country is non-empty and
        // it matches at least one server. With a stored int of 1, the whole target list is ranked
        // even if matches exist.
        if (lastSubCountry == 0 && !TextUtils.isEmpty(lastCountry) && !myServers.isEmpty()){
            Collections.sort(myServers, ServerComparator.INSTANCE);
            server = myServers.get(0);
        }else {
            Collections.sort(targetServers, ServerComparator.INSTANCE);
            // An empty target list leaves server null, and then no best group is added.
            server = targetServers.isEmpty() ? null : targetServers.get(0);
        }
        // The best group is a one-server group built from the chosen server, using the same fields
        // groupByCountry copies.
        if (server != null) {
            bestItem.title = server.country;
            bestItem.country = server.getDisplayName();
            bestItem.defaultTimeout = server.timeoutMs;
            bestItem.sortIndex = server.serverType;
            bestItem.addSubItem(server);
            bestItem.autoConnect = server.favorite;
            serverItems.add(0, bestItem);
        }

        // Covers a call made before onCreateView has created the adapter.
        if (serverAdapter != null) {
            serverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分组
     */
    public final List<ServerGroupItem>  groupByCountry(List<ServerItem> serverList) {
        // A linear search over groups found so far: each server scans the list for a group whose
        // country equals its countryName.
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        ServerGroupItem targetItem;
        for (ServerItem item : serverList) {
            String countryName = item.countryName;
            targetItem = null;
            // An empty countryName never matches, so each such server gets a group of its own.
            if (!TextUtils.isEmpty(countryName)) {
                for (MultiItemEntity entity : items) {
                    if (entity instanceof ServerGroupItem) {
                        if (TextUtils.equals(countryName,
                                ((ServerGroupItem) entity).country)) {
                            targetItem = (ServerGroupItem) entity;
                            break;
                        }
                    }
                }
            }
            if (targetItem != null) {
                targetItem.addSubItem(item);
            }else {
                // A new group takes title, timeout, type, favorite and protocol from the first
                // server seen for that country; later servers of the same country are only added
                // as sub-items.
                targetItem = new ServerGroupItem();
                targetItem.title = item.country;
                targetItem.country = item.countryName;
                targetItem.defaultTimeout = item.timeoutMs;
                targetItem.sortIndex = item.serverType;
                targetItem.addSubItem(item);
                targetItem.autoConnect = item.favorite;
                targetItem.serverName = item.protocol;
                items.add(targetItem);
            }
        }
        
        // Groups are ordered by timeout before they are copied out.
        Collections.sort(items, GroupTimeoutComparator.INSTANCE);
        List<ServerGroupItem> response = new ArrayList<>();
        for (MultiItemEntity item : items) {
            // Every element was created as a ServerGroupItem above, so this cast holds for each
            // item.
            response.add((ServerGroupItem) item);
        }
        
        return response;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the EventBus subscription started in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onServerClick(ServerItem serverItem) {
        // Selection is refused while the servers are loading.
        if (ServerManager.getInstance().isLoadingServers()) {
            // The tap is refused with a toast, and the rows are redrawn.
            ToastUtils.show(R.string.common_disconnecting_tip, Toast.LENGTH_SHORT);
            serverAdapter.notifyDataSetChanged();
            return;
        }

        // The server can be selected if it is a free server or has been paid for
        int identification = R.string.vip_vip_pro;
        // A boolean read from AppConfig under the key given by that string resource. When true,
        // even non-favorite servers take the subscription path.
        boolean v = AppConfig.getBoolean(AppContext.getContext().getString(identification));
        if (serverItem.favorite || v) {
            // Without a subscription, the user is sent to the purchase screen with the
            // servers_premium source and nothing is saved.
            boolean vipUser = BillingManager.getInstance().hasSubscription();
            if (!vipUser) {
                BillingClientActivity.start(getContext(), "servers_premium");
            }else {
                // autoSelect false and the extra true mark a server the user picked directly,
                // unlike the group paths, which set the extra to false.
                ServerManager.getInstance().autoSelect = false;
                ServerManager.getInstance().saveCurrentServer(serverItem);
                Activity activity = getActivity();
                Intent intent = new Intent();
                intent.putExtra("select_target_server", true);
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                notifyListenerDone();
            }
        } else {
            // Non-favorite servers with the flag off are saved with no subscription check.
            ServerManager.getInstance().autoSelect = false;
            ServerManager.getInstance().saveCurrentServer(serverItem);
            Activity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("select_target_server", true);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }
            notifyListenerDone();
        }

    }

    @Override
    public void onGroupToggle(ServerGroupItem groupItem) {
        // Null when the group has no sub-items, and then nothing is saved.
        ServerItem serverItem = groupItem.getSubItem(ZERO_INDEX);

        dismissProgress();

        // The selection applies only while the fragment is resumed. It sets autoSelect to true,
        // unlike onServerClick and selectServer, which set it to false.
        if (serverItem != null && resumed) {
            ServerManager.getInstance().autoSelect = true;
            ServerManager.getInstance().saveCurrentServer(serverItem);

            Activity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("select_target_server", false);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }

            notifyListenerDone();
        }
    }

    /**
     * request refresh.
     */
    public final void requestRefresh() {
        // While servers are loading, the request is refused and the spinner turned off. Otherwise
        // autoSelect is turned on and the host is asked to clear the current selection.
        if (ServerManager.getInstance().isLoadingServers()) {
            ToastUtils.show(R.string.common_disconnecting_tip, Toast.LENGTH_SHORT);
            refreshLayout.setRefreshing(false);
            return;
        }

        ServerManager.getInstance().autoSelect = true;

        if (listener != null) {
            listener.onServerSelectionCleared();
        }
    }

    @Override
    public void onGroupClick(ServerGroupItem groupItem) {
        if (ServerManager.getInstance().isLoadingServers()) {
            ToastUtils.show(R.string.common_disconnecting_tip, Toast.LENGTH_SHORT);
            serverAdapter.notifyDataSetChanged();
            return;
        }

        // While connected, a group without autoConnect switches at once to its first server with
        // no ping. A group with autoConnect needs a subscription or the AppConfig flag, or the
        // user is sent to purchase.
        if (ServerManager.getInstance().isConnected()) {
            if (!groupItem.autoConnect) {
                ServerItem serverItem = AppUtils.getFirstServerInGroup(groupItem);
                selectServer(serverItem);
                return;
            }
            int identification = R.string.vip_vip_pro;
            boolean v = AppConfig.getBoolean(AppContext.getContext().getString(identification));
            boolean vipUser = BillingManager.getInstance().hasSubscription();
            if (!(vipUser || v)) {
                BillingClientActivity.start(getContext(), "servers_premium");
                return;
            }else {
                ServerItem serverItem = AppUtils.getFirstServerInGroup(groupItem);
                selectServer(serverItem);
                return;
            }
        }

        // While disconnected, the group's servers are pinged. onResult passes the chosen item to
        // selectServer, which dismisses the progress that onCancelled shows.
        if (!groupItem.autoConnect) {
            // Choose the best server for ping detection
            PingManager manager = new PingManager(groupItem.getSubItems());
            manager.listener = new PingManager.PingListener() {
                @Override
                public void onCancelled() {
                    showProgress(R.string.common_detecting);
                }

                @Override
                public void onResult(ServerItem item) {
                    selectServer(item);
                }
            };
            manager.startPing();
        } else {
            int identification = R.string.vip_vip_pro;
            boolean v = AppConfig.getBoolean(AppContext.getContext().getString(identification));
            boolean vipUser = BillingManager.getInstance().hasSubscription();
            // autoConnect groups get the same ping flow only for subscribers or when the flag is
            // set; all others go to the purchase screen.
            if (vipUser || v) {
                // Choose the best server for ping detection
                PingManager manager = new PingManager(groupItem.getSubItems());
                manager.listener = new PingManager.PingListener() {
                    @Override
                    public void onCancelled() {
                        showProgress(R.string.common_detecting);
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

    /**
     * saveCurrentServer.
     */
    public final void selectServer(ServerItem item) {
        // refreshUi always runs; the save and the listener callback happen only for a non-null
        // item while resumed holds.
        dismissProgress();

        if (item != null && resumed) {
            ServerManager.getInstance().autoSelect = false;
            ServerManager.getInstance().saveCurrentServer(item);

            Activity activity = getActivity();
            Intent intent = new Intent();
            // false here, as in onGroupToggle; only onServerClick puts true in this extra.
            intent.putExtra("select_target_server", false);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            }

            notifyListenerDone();
        }
    }

    /**
     * Called after every saved selection to let the host react through onServersLoaded.
     */
    public final void notifyListenerDone() {
        if (listener != null) {
            listener.onServersLoaded();
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing while connected first needs confirmation: the spinner is stopped, and
        // ServerRefreshCallbackImpl disconnects and then calls requestRefresh if the user
        // confirms.
        if (ConnectAgent.isConnected()) {
            refreshLayout.setRefreshing(false);
            DialogBuilder.showConfirm(getActivity(), R.string.dialog_abort_connection_ex_tip).callback = new ServerRefreshCallbackImpl(this);
        } else {
            requestRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModeState event) {
        // Mode one reloads the rows and stops a running spinner; mode two only turns the spinner
        // on.
        if (event.isModeOne()) { // 刷新服务器
            loadServers();

            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } else if (event.isModeTwo()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void refreshUi() {

    }

    public void initData() {

    }
}
