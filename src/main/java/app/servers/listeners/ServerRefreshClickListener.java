/*
 * On a click, calls the activity's onServersLoaded method; the clicked view is not used.
 */
package app.servers.listeners;

import android.view.View;

import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;

public final class ServerRefreshClickListener implements View.OnClickListener {
    public final ServerListActivity activity;

    public ServerRefreshClickListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onServersLoaded();
    }
}
