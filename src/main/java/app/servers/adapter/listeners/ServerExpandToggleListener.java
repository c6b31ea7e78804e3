/*
 * Expands or collapses a server group row in the adapter, depending on whether the bound group
 * item is currently expanded. It uses the holder's current adapter position and prints any
 * exception thrown instead of letting it escape.
 */
package app.servers.adapter.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.free.vpn.tunnel.secure.main.servers.adapter.ServerListAdapter;

import vpn.server.model.ServerGroupItem;

public final class ServerExpandToggleListener implements View.OnClickListener {
    public final ServerListAdapter adapter;
    public final BaseViewHolder holder;
    public final ServerGroupItem item;

    public ServerExpandToggleListener(ServerListAdapter adapter, BaseViewHolder holder, ServerGroupItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        try {
            // The position is read at click time, and a negative value, such as when the row is no
            // longer bound, skips both branches.
            int position = holder.getAdapterPosition();
            if (position >= 0 && item.isExpanded()) {
                adapter.collapse(position);
            } else if (position >= 0) {
                adapter.expand(position);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
