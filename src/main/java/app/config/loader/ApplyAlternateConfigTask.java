/*
 * Runnable that, when run, hands the fastServers list of a parsed ServerListResponse to
 * ServerManager.setVipServers; ConfigLoaderThread posts it onto ConnectionManager's main-looper
 * handler.
 */
package app.config.loader;

import app.server.manager.ServerManager;
import vpn.server.model.ServerListResponse;

public final class ApplyAlternateConfigTask implements Runnable {
    public final ServerListResponse config;

    @Override
    public final void run() {
        ServerManager.getInstance().setVipServers(this.config.fastServers);
    }

    public ApplyAlternateConfigTask(ServerListResponse serverListResponse) {
        this.config = serverListResponse;
    }
}
