/*
 * Task that disconnects the VPN through ConnectAgent and then reports the disconnect for the
 * fragment held by the dialog listener. Its body is the same as StopVpnRunnable's.
 */
package app.connect.report;

import app.vpn.connect.ConnectAgent;

import app.vpn.base.AppLog;

import java.util.Objects;

public final class StopVpnAfterAdRunnable implements Runnable {

    public final DisconnectDialogListener dialogListener;
    /**
     * Goes to onDisconnectReport as its second argument.
     */
    public final boolean showReport;

    public StopVpnAfterAdRunnable(DisconnectDialogListener dialogListener, boolean showReport) {
        this.dialogListener = dialogListener;
        this.showReport = showReport;
    }

    @Override
    public final void run() {
        // A null listener throws here, so neither the disconnect nor the report happens.
        Objects.requireNonNull(dialogListener);
        AppLog.log("conn fra do stop vpn service...");
        ConnectAgent.disconnect();
        // The fragment is notified only after ConnectAgent.disconnect() returns.
        ConnectFragment.onDisconnectReport(dialogListener.fragment, showReport);
    }
}
