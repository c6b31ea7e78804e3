/*
 * Logs a failed connection and reports it to the agent as an unsuccessful IKEv2 connect, passing
 * the error state's enum constant name as the reason.
 */
package app.vpn.connect;

import com.free.vpn.strongswan.logic.VpnStateService;

import app.vpn.base.AppLog;

public final class ConnectFailedRunnable implements Runnable {
    public final ConnectAgent manager;
    public final VpnStateService.ErrorState reason;

    public ConnectFailedRunnable(ConnectAgent manager, VpnStateService.ErrorState reason) {
        this.manager = manager;
        this.reason = reason;
    }

    @Override public void run() {
        AppLog.log("ss conn failed...");
        manager.reportIkev2Connect(false, reason.name());
    }
}
