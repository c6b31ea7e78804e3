/*
 * Applies a connection-state change and spreads it. The callable updates the agent's state, and
 * only if it reports a change does this refresh connection status and update counters, timer and
 * ad permission. It then tells the server manager, every registered listener and EventBus
 * subscribers.
 */
package app.vpn.connect;

import app.server.manager.ServerManager;
import app.debug.state.ModeState;
import app.base2.AppConfig;
import app.base2.traffic.ConnectionTimer;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Callable;

public final class ConnectResultHandler implements Runnable {
    public final ConnectAgent manager;
    public final Callable<Boolean> stateCallable;

    public ConnectResultHandler(ConnectAgent manager, Callable<Boolean> callable) {
        this.manager = manager;
        this.stateCallable = callable;
    }

    @Override public void run() {
        try {
            if (stateCallable.call()) {//设置状态是否成功
                // Runs before the CONNECTED and DISABLED checks, so those branches see the state
                // as this call leaves it.
                manager.checkConnectionStatus();
                if (manager.connectionState == ConnectionState.CONNECTED) {//判断连接成功
                    manager.canReportDisconnect = true;
                    // The success count grows by one for each change into CONNECTED, e.g. 3
                    // becomes 4.
                    AppConfig.putInt("pref_connect_success_count", AppConfig.getInt("pref_connect_success_count", 0) + 1);
                    ConnectionTimer.getInstance().start();
                    ServerManager.getInstance().connectedAt = System.currentTimeMillis();
                    AppConfig.getInstance().adsAllowed = true;
                }

                if (manager.connectionState == ConnectionState.DISABLED) {//连接断开
                    ServerManager.getInstance().disconnectedAt = System.currentTimeMillis();
                    AppConfig.getInstance().adsAllowed = false;
                    final ConnectionTimer appTimer = ConnectionTimer.getInstance();
                    appTimer.stop();
                    // Stopping and then resetting leaves the timer at zero for the next
                    // connection.
                    appTimer.reset();
                }

                ServerManager.getInstance().onConnectStateChanged(manager.connectionState);
                for (ConnectAgent.StateListener listener : manager.listeners) {
                    listener.stateChanged();//通知订阅者
                }
                EventBus.getDefault().post(new ModeState(manager.connectionState));//通知订阅者，更新状态
            }
        } catch (Exception e) {
            // An exception from any step, including a listener, ends the run there, so later
            // listeners and the EventBus post are skipped.
            e.printStackTrace();
        }
    }
}
