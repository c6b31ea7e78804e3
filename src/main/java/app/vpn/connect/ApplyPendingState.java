/*
 * Callable that copies the agent's pending state into connectionState and returns true only when
 * the two differed, the result ConnectResultHandler checks before notifying anyone.
 */
package app.vpn.connect;

import java.util.concurrent.Callable;

public final class ApplyPendingState implements Callable<Boolean> {
    public final ConnectAgent manager;

    public ApplyPendingState(ConnectAgent manager) {
        this.manager = manager;
    }

    @Override public Boolean call() {
        if (manager.connectionState != manager.state) {
            manager.connectionState = manager.state;
            return true;
        } else return false;
    }
}
