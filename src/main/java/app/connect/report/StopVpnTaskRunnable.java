package app.connect.report;

import app.vpn.connect.ConnectAgent;

import app.vpn.base.AppLog;

import java.util.Objects;

public final class StopVpnTaskRunnable implements Runnable {

    public final DisconnectDialogListener connectHost;
    public final boolean stopVpn;

    public StopVpnTaskRunnable(DisconnectDialogListener connectHost, boolean stopVpn) {
        this.connectHost = connectHost;
        this.stopVpn = stopVpn;
    }

    /**
     * Same steps as StopVpnRunnable. Keep both in step if the stop order changes.
     */
    @Override
    public final void run() {
        DisconnectDialogListener connectHost = this.connectHost;
        boolean stopVpn = this.stopVpn;
        Objects.requireNonNull(connectHost);
        AppLog.log("conn fra do stop vpn service...");
        ConnectAgent.disconnect();
        // The fragment is notified only after ConnectAgent.stop() returns.
        ConnectFragment.onDisconnectReport(connectHost.fragment, stopVpn);
    }
}
