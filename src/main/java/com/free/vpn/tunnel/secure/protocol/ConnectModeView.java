/*
 * Shows a grid of connection modes, an "AUTO" entry followed by the modes that ServerManager
 * allows for the user's country, and saves the mode the user picks. setupViews inflates the
 * layout, builds the list and binds a ModeAdapter, then hands off to refreshModes, which rebuilds
 * the same list, shows the view only when there is a real choice, and passes the current mode from
 * ServerManager to the adapter as its highlight. Clicks go through onModeItemClick, which checks
 * connectStatus and the enabled flag that setConnectStatus keeps in step with the adapter.
 */
package com.free.vpn.tunnel.secure.protocol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.free.vpn.tunnel.secure.R;

import app.vpn.base.AppLog;
import app.base2.AppConfig;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectionState;
import app.connect.report.ConnectFragment;
import core.common.vpn.module.ui.model.ModeItem;

import java.util.ArrayList;
import java.util.List;

public class ConnectModeView extends FrameLayout {

    public Context context;
    public RecyclerView modeRecyclerView;
    public String userCountry;
    public List<ModeItem> modes = new ArrayList<>();
    public ModeAdapter modeAdapter;
    public String currentMode;
    public ConnectModeListener listener;
    public ConnectionState connectStatus;
    public boolean enabled = true;

    public ConnectModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The initial state is read here, so click handling has a status before setConnectStatus
        // is first called.
        connectStatus = ServerManager.getInstance().connectState;
        setupViews(context);
    }

    private void setCurrentMode(ModeItem mode) {
        // The choice is stored as a preference, and then refreshModes asks
        // ServerManager.getConnectMode for the mode to highlight.
        AppConfig.putString("pref_current_connect_mode_key_6", mode.mode);
        refreshModes();
    }

    private void setupViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_connect_mode, this);

        userCountry = AppConfig.getCountryCode();
        List<String> allowedModes = ServerManager.getInstance().getAllowedModes(userCountry);

        // The list always starts with AUTO, so it is never empty: allowed modes [UDP, TCP] give
        // AUTO, UDP, TCP, three items.
        modes.clear();
        ModeItem auto = new ModeItem();
        auto.mode = "AUTO";
        modes.add(auto);
        for (String mode : allowedModes) {
            ModeItem modeItem = new ModeItem();
            modeItem.mode = mode;
            modes.add(modeItem);
        }

        modeRecyclerView = findViewById(R.id.mode_recycler_view);
        // The span count equals the item count, so every mode sits in one row; it is at least 1
        // because of the AUTO entry.
        modeRecyclerView.setLayoutManager(new GridLayoutManager(context, modes.size()));
        modeAdapter = new ModeAdapter(modes);
        // The adapter is given the enabled flag before it first draws, so rows start in the right
        // colours.
        modeAdapter.enabled = enabled;
        modeAdapter.notifyDataSetChanged();
        modeAdapter.bindToRecyclerView(modeRecyclerView);

        modeAdapter.setOnItemClickListener(this::onModeItemClick);

        // This runs last because it uses modeRecyclerView and modeAdapter, which must already be
        // set.
        refreshModes();
    }

    public void onModeItemClick(BaseQuickAdapter adapter, View view, int position) {

        // When connected with a listener set, a tap only opens the disconnect dialog and the mode
        // is left unchanged; the listener must be a ConnectFragment or the cast throws
        // ClassCastException.
        if (connectStatus == ConnectionState.CONNECTED && listener != null) {
            //show msg disconnect first before changing the mode
            ((ConnectFragment) listener).showDisconnectDialog(false);
            return;
        }

        ModeItem item = (ModeItem) adapter.getData().get(position);

        if (item == null) {
            return;
        }

        // While disabled, a tap on an item changes nothing.
        if (enabled) {
            setCurrentMode(item);

            if (this.listener != null) {
                ConnectFragment f = (ConnectFragment) listener;
            }
        }
    }

    public void refreshModes() {

        userCountry = AppConfig.getCountryCode();
        List<String> allowedModes = ServerManager.getInstance().getAllowedModes(userCountry);
        AppLog.log( "userCurrentCountry = " + userCountry + " list = " + allowedModes);

        // The view shows only when at least two modes are allowed; with one allowed mode the list
        // would be AUTO plus that mode, and the view is hidden all the same.
        if (allowedModes.size() > 1) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        // modes is the list given to the adapter's constructor, so it is rebuilt here and
        // notifyDataSetChanged below redraws it.
        modes.clear();
        ModeItem auto = new ModeItem();
        auto.mode = "AUTO";
        modes.add(auto);
        for (String mode : allowedModes) {
            ModeItem modeItem = new ModeItem();
            modeItem.mode = mode;
            modes.add(modeItem);
        }

        // The layout manager is replaced so the span count follows the new item count.
        modeRecyclerView.setLayoutManager(new GridLayoutManager(context, modes.size()));
        currentMode = ServerManager.getInstance().getConnectMode();

        if (modeAdapter != null) {
            modeAdapter.selectedMode = currentMode;
            modeAdapter.notifyDataSetChanged();
        }
    }

    public void setEnable(boolean value) {
        this.enabled = value;
        if (modeAdapter != null) {
            modeAdapter.enabled = value;
            modeAdapter.notifyDataSetChanged();
        }
    }

    public void setConnectStatus(ConnectionState state) {
        connectStatus = state;
        // Picking is enabled only in CONNECTED and DISABLED, so states such as SELECTING or
        // CONNECTING grey the row out and ignore taps.
        setEnable(state == ConnectionState.CONNECTED || state == ConnectionState.DISABLED);
    }

    public void setListener(ConnectModeListener l) {
        this.listener = l;
    }

    /**
     * An empty marker type; onModeItemClick casts whatever is set here to ConnectFragment.
     */
    public interface ConnectModeListener {

    }
}
