/*
 * Same check-and-copy as ApplyPendingState: if state differs from connectionState it is copied
 * over and true is returned; equal states return false with nothing changed.
 */
package app.vpn.connect;

import java.util.concurrent.Callable;

public final class ApplyPendingStateAlt implements Callable<Boolean> {
    public final ConnectAgent manager;

    public ApplyPendingStateAlt(ConnectAgent manager) {
        this.manager = manager;
    }

    @Override public Boolean call() {
        if (manager.connectionState != manager.state) {
            manager.connectionState = manager.state;
            return true;
        } else return false;
    }
}
