/*
 * Binds a two-level server list of country groups (type 0) and single servers (type 1) into reused
 * rows through convert. Each bind reads the current server and the auto-select flag from
 * ServerManager and marks the matching row's menu and signal views as selected, resetting them
 * first because rows are recycled. Load and ping numbers are colored green, yellow or red by fixed
 * thresholds in getLoadColor and getPingColor. Click handling goes to listener objects created on
 * each bind, each given this adapter plus the group or server.
 */
package com.free.vpn.tunnel.secure.main.servers.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.free.vpn.tunnel.allconnect.R;

import app.util2.AppUtils;
import app.server.manager.ServerManager;
import vpn.server.model.ServerGroupItem;
import vpn.server.model.ServerItem;
import i.g.b.o.c.flags.CountryFlags;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.servers.adapter.listeners.ServerExpandToggleListener;
import app.servers.adapter.listeners.ServerItemActionListener;
import app.servers.adapter.listeners.ServerItemClickListener;
import app.servers.adapter.listeners.ServerItemDetailListener;
import app.servers.adapter.listeners.ServerItemMoreListener;
import app.servers.adapter.listeners.ServerItemOptionListener;
import app.servers.adapter.listeners.ServerItemRemoveListener;
import app.servers.adapter.listeners.ServerItemShareListener;

import java.util.List;

public class ServerListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Callbacks for a server click, a group click and a group toggle; the owner assigns listener.
     */
    public interface ServerActionListener {
        void onServerClick(ServerItem data);

        void onGroupClick(ServerGroupItem group);

        void onGroupToggle(ServerGroupItem parent);
    }

    public ServerActionListener listener;
    /**
     * Read once in the constructor, so a change in AppInfo takes effect only for a new adapter.
     */
    public boolean showRegionName;

    public ServerListAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type ids match the switch in convert: 0 binds a ServerGroupItem and 1 a ServerItem; an
        // entity reporting any other type gets no binding.
        addItemType(0, R.layout.layout_server_group_item);
        addItemType(1, R.layout.layout_server_item);

        showRegionName = AppInfo.shouldShowRegionName();
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Looked up once per bind; null leaves every row unselected.
        ServerItem selectedServer = ServerManager.getInstance().getCurrentServer();

        switch (helper.getItemViewType()) {
            case 0:
                ServerGroupItem group = (ServerGroupItem) item;
                int position = helper.getAdapterPosition();
                // The expand view is hidden only for the row at adapter position 0.
                helper.setVisible(R.id.server_group_expand, position != 0);

                // Group load is the first server's load, or group.sortIndex when there is no first
                // server; for example a first load of 45 shows "45%" in yellow. The same lookup
                // runs twice, once for the text and once for the color.
                ServerItem loadServer = AppUtils.getFirstServerInGroup(group);
                helper.setText(R.id.server_item_load, (loadServer != null ? loadServer.load : group.sortIndex) + "%");
                ServerItem colorServer = AppUtils.getFirstServerInGroup(group);
                helper.setTextColor(R.id.server_item_load, getLoadColor(colorServer != null ? colorServer.load : group.sortIndex));

                // Group ping comes from getTimeout; for example 250 gives "250ms" in yellow.
                long ping = group.getTimeout();

                helper.setText(R.id.server_item_ping, ping + "ms");
                helper.setTextColor(R.id.server_item_ping, getPingColor(ping));

                ImageView groupFlag = helper.getView(R.id.server_item_flag);
                // The expanded field selects the fast-server icon; otherwise the flag is looked up
                // from the title, and any failure falls back to default_flag.
                try {
                    if (group.expanded) {
                        groupFlag.setImageResource(R.drawable.ic_fast_server);
                    } else {
                        int flagId = CountryFlags.getFlagId(group.title);
                        groupFlag.setImageResource(flagId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    groupFlag.setImageResource(R.drawable.default_flag);
                }

                TextView serverType = helper.getView(R.id.server_type);
                String type = group.serverName;
                // An empty or null serverName hides the label and clears old text left in a reused
                // row.
                if (!TextUtils.isEmpty(type)) {
                    serverType.setVisibility(View.VISIBLE);
                    serverType.setText(type);
                } else {
                    serverType.setText(null);
                    serverType.setVisibility(View.GONE);
                }

                TextView groupName = helper.getView(R.id.server_item_country);
                // The expanded field decides between a country group row and the auto-best-server
                // row; isExpanded() below only picks the arrow icon.
                if (!group.expanded) {
                    helper.setText(R.id.server_item_country, AppContext.getApplication().getString(R.string.server_name, group.country, group.getSubItems().size()));

                    Drawable drawable;
                    if (group.isExpanded()) {
                        drawable = ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.server_list_group_expanded_icon);
                    } else {
                        drawable = ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.server_list_group_collapsed_icon);
                    }
                    // Compound drawables draw only with bounds set, so the drawable's minimum size
                    // is used.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupName.setCompoundDrawables(null, null, drawable, null);

                    ServerManager serverManager = ServerManager.getInstance();
                    // With autoSelect on, no country group is marked selected, even one holding
                    // the current server.
                    boolean isAuto = serverManager.autoSelect;
                    // Rows are reused, so a selection shown before is cleared first.
                    helper.getView(R.id.server_item_menu).setSelected(false);
                    helper.getView(R.id.server_item_signal).setSelected(false);
                    if (selectedServer != null) {
                        // A group is selected only in manual mode, when its country equals the
                        // current server's countryName and its sub-items contain that server.
                        if (!isAuto) {
                            boolean equalsGroup = TextUtils.equals(selectedServer.countryName, group.country);
                            boolean selected = false;
                            if (equalsGroup && group.getSubItems().contains(selectedServer)) {
                                selected = true;
                                helper.getView(R.id.server_item_menu).setSelected(true);
                            } else {
                                helper.getView(R.id.server_item_menu).setSelected(false);
                            }

                            helper.getView(R.id.server_item_signal).setSelected(selected);
                        }
                    }

                    // A click anywhere on a group row toggles it, and the menu and signal views
                    // get their own listeners bound to this group.
                    helper.itemView.setOnClickListener(new ServerExpandToggleListener(this, helper, group));
                    helper.getView(R.id.server_item_menu).setOnClickListener(new ServerItemRemoveListener(this, group));
                    helper.getView(R.id.server_item_signal).setOnClickListener(new ServerItemShareListener(this, group));

                } else {
                    // Entry for automatic best-server selection
                    helper.setText(R.id.server_item_country, R.string.auto_best_server);

                    groupName.setCompoundDrawables(null, null, null, null);

                    ServerManager serverManager = ServerManager.getInstance();
                    boolean isAuto = serverManager.autoSelect;
                    // The auto row's selection follows autoSelect alone, whatever selectedServer
                    // is.
                    if (isAuto) {
                        helper.getView(R.id.server_item_menu).setSelected(true);
                        helper.getView(R.id.server_item_signal).setSelected(true);
                    } else {
                        helper.getView(R.id.server_item_menu).setSelected(false);
                        helper.getView(R.id.server_item_signal).setSelected(false);
                    }

                    helper.itemView.setOnClickListener(new ServerItemDetailListener(this, group));
                    helper.getView(R.id.server_item_menu).setOnClickListener(new ServerItemMoreListener(this, group));
                    helper.getView(R.id.server_item_signal).setOnClickListener(new ServerItemActionListener(this, group));
                }

                break;

            case 1:
                ServerItem server = (ServerItem) item;
                // Server rows use the same color scales as group rows, applied to their own load
                // and timeoutMs.
                helper.setText(R.id.server_item_load, server.load + "%");

                // For example, alias "A" and city "B" show "A - B" when showRegionName is on,
                // otherwise just "A".
                helper.setText(R.id.server_item_country, showRegionName ? server.alias + " - " + server.city : server.alias);
                helper.setTextColor(R.id.server_item_load, getLoadColor(server.load));

                helper.setText(R.id.server_item_ping, server.timeoutMs + "ms");
                helper.setTextColor(R.id.server_item_ping, getPingColor(server.timeoutMs));

                ImageView flag = helper.getView(R.id.server_item_flag);
                try {
                    // The flag comes from server.country here, whereas group rows use group.title;
                    // any failure falls back to default_flag.
                    flag.setImageResource(CountryFlags.getFlagId(server.country));
                } catch (Exception e) {
                    e.printStackTrace();
                    flag.setImageResource(R.drawable.default_flag);
                }

                TextView protocolView = helper.getView(R.id.server_type);
                String protocol = server.protocol;
                if (!TextUtils.isEmpty(protocol)) {
                    protocolView.setVisibility(View.VISIBLE);
                    protocolView.setText(protocol);
                } else {
                    protocolView.setText(null);
                    protocolView.setVisibility(View.GONE);
                }

                ServerManager serverManager = ServerManager.getInstance();
                boolean isAuto = serverManager.autoSelect;
                // Reset for reuse, then set only in manual mode when the current server's host
                // equals this row's host as a string.
                helper.getView(R.id.server_item_menu).setSelected(false);
                helper.getView(R.id.server_item_signal).setSelected(false);
                if (selectedServer != null) {
                    if (!isAuto) {
                        boolean equalIp = TextUtils.equals(selectedServer.host, server.host);
                        if (equalIp) {
                            helper.getView(R.id.server_item_menu).setSelected(true);
                            helper.getView(R.id.server_item_signal).setSelected(true);
                        } else {
                            helper.getView(R.id.server_item_menu).setSelected(false);
                            helper.getView(R.id.server_item_signal).setSelected(false);
                        }
                    }
                }

                // Server rows get no whole-row click listener; only the menu and signal views
                // respond.
                helper.getView(R.id.server_item_menu).setOnClickListener(new ServerItemOptionListener(this, server));
                helper.getView(R.id.server_item_signal).setOnClickListener(new ServerItemClickListener(this, server));

                break;
        }
    }

    /**
     * Thresholds are inclusive: up to 200 is green, 201 to 400 yellow, above 400 red; for example
     * 350 gives yellow. Negative values also fall into green.
     */
    public final int getPingColor(long value) {
        int color;
        if (value <= 200) {
            color = AppContext.getApplication().getResources().getColor(R.color.colorPingGreen);
        } else if (value <= 400) {
            color = AppContext.getApplication().getResources().getColor(R.color.colorPingYellow);
        } else {
            color = AppContext.getApplication().getResources().getColor(R.color.colorPingRed);
        }

        return color;
    }

    /**
     * Load percent bands: up to 30 is green, 31 to 60 yellow, above 60 red; for example 61 gives
     * red.
     */
    public final int getLoadColor(int value) {
        int color;
        if (value <= 30) {
            color = AppContext.getApplication().getResources().getColor(R.color.colorPingGreen);
        } else if (value <= 60) {
            color = AppContext.getApplication().getResources().getColor(R.color.colorPingYellow);
        } else {
            color = AppContext.getApplication().getResources().getColor(R.color.colorPingRed);
        }

        return color;
    }
}
