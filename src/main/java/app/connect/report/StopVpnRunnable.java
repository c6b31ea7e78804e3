/*
 * Task that stops the VPN through ConnectAgent and then passes the dialog listener's fragment and
 * the report flag to ConnectFragment.onDisconnectReport.
 */
package app.connect.report;

import app.vpn.connect.ConnectAgent;

import app.vpn.base.AppLog;

import java.util.Objects;

public final class StopVpnRunnable implements Runnable {

    public final DisconnectDialogListener dialogListener;
    public final boolean showReport;

    public StopVpnRunnable(DisconnectDialogListener dialogListener, boolean showReport) {
        this.dialogListener = dialogListener;
        this.showReport = showReport;
    }

    @Override
    public final void run() {
        // A null listener throws here, before disconnect runs, so the VPN stays connected in that
        // case.
        Objects.requireNonNull(dialogListener);
        AppLog.log("conn fra do stop vpn service...");
        ConnectAgent.disconnect();
        // The showReport flag is passed through unchanged.
        ConnectFragment.onDisconnectReport(dialogListener.fragment, showReport);
    }
}
