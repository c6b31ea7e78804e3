/*
 * A Runnable that marks the config load as finished. It first clears ServerManager's configLoading
 * flag while holding that manager's lock. It then calls onLoadFinished on every listener of its
 * ConnectionManager while holding the lock on the listener list, and it keeps the list intact.
 */
package app.config.loader;

import app.server.manager.ServerManager;

import java.util.Objects;

public final class LoadFinishedTask implements Runnable {
    public final ConnectionManager owner;

    @Override
    public final void run() {
        ConnectionManager connectionManager = this.owner;
        Objects.requireNonNull(connectionManager);
        ServerManager serverManager = ServerManager.getInstance();
        synchronized (serverManager) {
            serverManager.configLoading = false;
        }
        synchronized (connectionManager.listeners) {
            for (ConnectionManager.Listener listener : connectionManager.listeners) {
                listener.onLoadFinished();
            }
        }
    }

    public LoadFinishedTask(ConnectionManager connectionManager) {
        this.owner = connectionManager;
    }
}
