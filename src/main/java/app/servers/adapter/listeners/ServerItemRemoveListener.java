/*
 * On a click, calls onGroupClick with the bound group item. The adapter's listener field is read
 * on every click, and nothing happens while it is null.
 */
package app.servers.adapter.listeners;

import android.view.View;

import com.free.vpn.tunnel.secure.main.servers.adapter.ServerListAdapter;

import vpn.server.model.ServerGroupItem;

public final class ServerItemRemoveListener implements View.OnClickListener {
    public final ServerListAdapter adapter;
    public final ServerGroupItem item;

    public ServerItemRemoveListener(ServerListAdapter adapter, ServerGroupItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ServerListAdapter.ServerActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onGroupClick(item);
        }
    }
}
