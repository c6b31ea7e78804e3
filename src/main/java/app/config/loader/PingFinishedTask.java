/*
 * A Runnable that ends a ping round. It clears ServerManager's serverPinging flag while holding
 * that manager's lock and posts a ModeState(1) on the default EventBus. It then calls
 * onPingFinished on each ConnectionManager listener and removes that listener through the
 * iterator, so the list is empty afterwards.
 */
package app.config.loader;

import org.greenrobot.eventbus.EventBus;

import app.debug.state.ModeState;
import app.server.manager.ServerManager;

import java.util.Iterator;
import java.util.Objects;

public final class PingFinishedTask implements Runnable {
    public final ConnectionManager owner;

    @Override
    public final void run() {
        ConnectionManager connectionManager = this.owner;
        // This fails fast with a NullPointerException when the task was built with a null owner.
        Objects.requireNonNull(connectionManager);
        ServerManager serverManager = ServerManager.getInstance();
        synchronized (serverManager) {
            serverManager.serverPinging = false;
        }
        EventBus.getDefault().post(new ModeState(1));
        // Listeners are notified once and then dropped.
        synchronized (connectionManager.listeners) {
            Iterator<ConnectionManager.Listener> it = connectionManager.listeners.iterator();
            while (it.hasNext()) {
                it.next().onPingFinished();
                it.remove();
            }
        }
    }

    public PingFinishedTask(ConnectionManager connectionManager) {
        this.owner = connectionManager;
    }
}
