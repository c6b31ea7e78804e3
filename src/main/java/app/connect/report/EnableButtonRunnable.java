/*
 * Posted task that logs and then turns the fragment's connect button back on, with no connection
 * check.
 */
package app.connect.report;

import app.vpn.base.AppLog;

import java.util.Objects;

public final class EnableButtonRunnable implements Runnable {
    public final ConnectFragment target;

    public EnableButtonRunnable(ConnectFragment target) {
        this.target = target;
    }
    @Override
    public final void run() {
        Objects.requireNonNull(target);
        AppLog.log("conn fra btn enable");
        // Unlike StartConnectionRunnable, it stops here and starts no connection.
        target.connectButton.setEnabled(true);
    }
}
