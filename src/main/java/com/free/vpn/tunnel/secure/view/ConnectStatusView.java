/*
 * Shows a text label for the connection state: setConnectStatus maps each state to a string
 * resource and hides the whole view once the state is CONNECTED.
 */
package com.free.vpn.tunnel.secure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;

import app.vpn.connect.ConnectionState;

/**
 * VPN connect status view
 */

public class ConnectStatusView extends FrameLayout {

    public TextView statusText;

    public ConnectStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_connect_status, this);
        statusText = findViewById(R.id.status_text);
    }

    /**
     * Made visible on every call, and only CONNECTED hides it again.
     */
    public void setConnectStatus(ConnectionState state) {
        setVisibility(VISIBLE);

        switch (state) {
            // SELECTING uses the connecting label, and CONNECTING below uses the reconnecting
            // label.
            case SELECTING:
                statusText.setText(R.string.status_connecting);
                break;
            case CONNECTED:
                // The selected flag is set only for CONNECTED and DISABLED. Other states keep whichever
                // value was set last.
                statusText.setSelected(true);
                statusText.setText(R.string.status_connected);
                setVisibility(GONE);
                break;
            // TESTING has a label of its own, distinct from connecting.
            case TESTING:
                statusText.setText(R.string.status_admission);
                break;
            // AUTH_ERROR shows the same reconnecting label as CONNECTING.
            case CONNECTING:
            case AUTH_ERROR:
                statusText.setText(R.string.status_reconnecting);
                break;
            case DISABLED:
                statusText.setSelected(false);
                statusText.setText(R.string.status_disconnected);
                break;
            case DISCONNECTING:
                statusText.setText(R.string.status_disconnecting);
                break;
            // Any state not listed falls back to the not-connected label.
            default:
                statusText.setText(R.string.status_not_connected);
                break;
        }
    }
}
