/*
 * Check-and-copy on the ConnectAgent reached through the receiver's outer field, read at call
 * time: a differing pending state replaces connectionState and yields true, otherwise false.
 */
package app.vpn.connect;

import java.util.concurrent.Callable;

public final class ApplyPendingStateFromOuter implements Callable<Boolean> {
    public final ConnectAgent.StateReceiver owner;

    public ApplyPendingStateFromOuter(ConnectAgent.StateReceiver owner) {
        this.owner = owner;
    }

    @Override public Boolean call() {
        ConnectAgent manager = owner.outer;
        if (manager.connectionState != manager.state) {
            manager.connectionState = manager.state;
            return true;
        } else return false;
    }
}
