/*
 * Receives PingManager's outcome for a connect tap. A result is saved as the current server and
 * tryConnect carries on; a cancel puts the fragment into SELECTING.
 */
package app.connect.report;

import app.server.manager.ServerManager;
import app.vpn.connect.ConnectionState;
import app.ping.PingManager;
import vpn.server.model.ServerItem;

/**
 * 服务器选择回调
 */
public class ServerSelectListener implements PingManager.PingListener {

    public final ConnectFragment fragment;

    public ServerSelectListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ServerItem server) {
        ServerManager.getInstance().saveCurrentServer(server);
        fragment.tryConnect();
    }

    @Override
    public void onCancelled() {
        fragment.setConnectionState(ConnectionState.SELECTING);
    }
}
