package app.server.list2;

import app.base2.dialog.ConfirmDialog;
import app.vpn.connect.ConnectAgent;

public class ServerRefreshCallbackImpl implements ConfirmDialog.ActionCallback {
    public final ServerListFragment fragment;

    public ServerRefreshCallbackImpl(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancelling leaves the connection and the list untouched.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // Disconnect first, then refresh the server list
        ConnectAgent.disconnect();
        // requestRefresh shows a toast and returns while the servers are loading.
        fragment.refreshLayout.setRefreshing(true);
        fragment.requestRefresh();
    }
}
