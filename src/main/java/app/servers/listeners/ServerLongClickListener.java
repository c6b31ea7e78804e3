/*
 * On a long press, sets the activity's needsRefresh flag and then updates its title.
 */
package app.servers.listeners;

import android.view.View;

import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;

public final class ServerLongClickListener implements View.OnLongClickListener {
    public final ServerListActivity activity;

    public ServerLongClickListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.needsRefresh = true;
        activity.updateTitle();
        // Returning false leaves the long press unconsumed, so other handling of it can still run.
        return false;
    }
}
