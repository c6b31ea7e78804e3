/*
 * Runnable that, when run, passes the parsed response's servers list to ServerManager.setServers;
 * ConfigLoaderThread posts it onto the main-looper handler after the ping phase.
 */
package app.config.loader;

import app.server.manager.ServerManager;
import vpn.server.model.ServerListResponse;

public final class ApplyConfigTask implements Runnable {
    public final ServerListResponse config;

    @Override
    public final void run() {
        ServerManager.getInstance().setServers(this.config.servers);
    }

    public ApplyConfigTask(ServerListResponse serverListResponse) {
        this.config = serverListResponse;
    }
}
