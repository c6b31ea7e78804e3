/*
 * Shuts the tunnels down: it sends the DISCONNECT action to the strongSwan CharonVpnService
 * through startService, then asks the agent to stop V2Ray and stop all VPNs, in that order.
 */
package app.vpn.connect;

import android.content.Intent;

import com.free.vpn.strongswan.logic.CharonVpnService;

public final class DisconnectRunnable implements Runnable {
    public final ConnectAgent manager;

    public DisconnectRunnable(ConnectAgent manager) {
        this.manager = manager;
    }

    @Override public void run() {
        Intent intent = new Intent(manager.context, CharonVpnService.class);
        intent.setAction("com.supervpn.vpn.strongswan.CharonVpnService.DISCONNECT");
        manager.context.startService(intent);
        manager.sendV2RayStop();
        manager.stopAllVpn();
    }
}
