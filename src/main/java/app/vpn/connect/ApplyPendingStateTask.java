/*
 * Copies the agent's state into connectionState when they differ and reports true; identical
 * states are left alone and give false. Enum constants compare exactly by identity.
 */
package app.vpn.connect;

import java.util.concurrent.Callable;

public final class ApplyPendingStateTask implements Callable<Boolean> {
    public final ConnectAgent manager;

    public ApplyPendingStateTask(ConnectAgent manager) {
        this.manager = manager;
    }

    @Override public Boolean call() {
        if (this.manager.connectionState != this.manager.state) {
            this.manager.connectionState = this.manager.state;
            return true;
        } else return false;
    }
}
