package app.connect.report;

import app.vpn.base.AppLog;

/**
 * Delayed task that turns the connect button back on, logs the step, and then starts the
 * connection.
 */
public final class StartConnectionRunnable implements Runnable {

    public final ConnectFragment target;

    public StartConnectionRunnable(ConnectFragment target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // The button is enabled before startConnection, so it stays usable even if that call
        // throws.
        target.connectButton.setEnabled(true);
        AppLog.log("conn fra  start delay vpn service...");
        target.startConnection();
    }
}
