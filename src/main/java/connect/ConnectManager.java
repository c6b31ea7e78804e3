package connect;

import java.util.ArrayList;
import java.util.List;

import app.config.loader.ConfigLoaderThread;
import app.config.loader.ConnectionManager;
import app.server.manager.ServerManager;
import vpn.server.model.ServerItem;

/**
 * Reloads the server config for the connect-failure screen and tells its listeners how the
 * reload went.
 */
public class ConnectManager implements ConnectionManager.Listener {
    public static ConnectManager instance;

    public final List<ConnectListener> listeners = new ArrayList<>();

    public static ConnectManager getInstance() {
        if (instance == null) {
            synchronized (ConnectManager.class) {
                if (instance == null) {
                    instance = new ConnectManager();
                }
            }
        }
        return instance;
    }

    public void addListener(ConnectListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a config load. The loader's listeners are dropped after its final callback, so this
     * registers again on every refresh.
     */
    public void refresh() {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        synchronized (connectionManager.listeners) {
            if (!connectionManager.listeners.contains(this)) {
                connectionManager.listeners.add(this);
            }
        }
        new ConfigLoaderThread(connectionManager).start();
    }

    @Override
    public void onLoadStarted() {
        // the load has started
        for (ConnectListener listener : new ArrayList<>(listeners)) {
            listener.onRefreshing();
        }
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onPingStarted() {
    }

    /**
     * The load is over: a connect ban wins, then an empty server list; otherwise the servers are
     * fine and the connection itself failed.
     */
    @Override
    public void onPingFinished() {
        ServerManager serverManager = ServerManager.getInstance();
        List<ServerItem> servers = serverManager.getServerList();
        for (ConnectListener listener : new ArrayList<>(listeners)) {
            if (serverManager.isUnblockNeeded()) {
                listener.onConnectForbidden();
            } else if (servers == null || servers.isEmpty()) {
                listener.onServerUnavailable();
            } else {
                listener.onRefreshFailed();
            }
        }
    }

    public interface ConnectListener {
        void onRefreshing();

        void onServerUnavailable();

        void onRefreshFailed();

        void onConnectForbidden();
    }
}
