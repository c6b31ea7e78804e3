/*
 * Countdown check on a connect attempt: if the server manager still reports CONNECTING or
 * DISCONNECTING when it runs, the VPN is disconnected and the countdown cancelled; any other state
 * leaves things untouched.
 */
package app.vpn.connect;

import app.server.manager.ServerManager;
import app.base2.util.TimeUtils;
import app.vpn.base.AppLog;

public final class ConnectCountdownCheck implements Runnable {
    public final ConnectAgent manager;

    public ConnectCountdownCheck(ConnectAgent manager) {
        this.manager = manager;
    }

    @Override public void run() {
        ConnectionState connectState = ServerManager.getInstance().connectState;
        // The elapsed time since the countdown start is only logged and does not affect the
        // decision.
        long timeSpan = TimeUtils.getTimeSpan(System.currentTimeMillis(), manager.connectCountdownStart, 1);
        AppLog.log("connectCountdown run connect test connectState = " + connectState + " timeSpan = " + timeSpan + "ms");
        if (connectState == ConnectionState.CONNECTING || connectState == ConnectionState.DISCONNECTING) {
            manager.disconnectVpn();
            manager.cancelConnectCountdown();
        }
    }
}
