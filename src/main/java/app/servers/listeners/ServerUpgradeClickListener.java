/*
 * On a click, starts the billing screen through BillingClientActivity.start, passing the server
 * list activity and the fixed string "servers_bottom_btn".
 */
package app.servers.listeners;

import android.view.View;

import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;

public final class ServerUpgradeClickListener implements View.OnClickListener {
    public final ServerListActivity activity;

    public ServerUpgradeClickListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BillingClientActivity.start(activity, "servers_bottom_btn");
    }
}
