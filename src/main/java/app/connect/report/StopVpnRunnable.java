package app.connect.report;

import app.vpn.connect.ConnectAgent;

import app.vpn.base.AppLog;

import java.util.Objects;

public final class StopVpnRunnable implements Runnable {

    public final DisconnectDialogListener connectHost;
    public final boolean stopVpn;

    public StopVpnRunnable(DisconnectDialogListener connectHost, boolean stopVpn) {
        this.connectHost = connectHost;
        this.stopVpn = stopVpn;
    }

    @Override
    public final void run() {
        DisconnectDialogListener connectHost = this.connectHost;
        boolean stopVpn = this.stopVpn;
        Objects.requireNonNull(connectHost);
        AppLog.log("conn fra do stop vpn service...");
        // The service stop is requested before the fragment is told.
        ConnectAgent.disconnect();
        // The stopVpn flag is passed through unchanged.
        ConnectFragment.onDisconnectReport(connectHost.fragment, stopVpn);
    }
}
