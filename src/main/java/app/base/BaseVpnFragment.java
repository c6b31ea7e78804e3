/*
 * Base fragment that follows VPN state: it joins the ConnectAgent singleton's listener list on
 * create, leaves it on destroy and turns each stateChanged into refreshUi.
 */
package app.base;

import android.os.Bundle;

import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import app.base2.BaseFragment;

public abstract class BaseVpnFragment extends BaseFragment implements ConnectAgent.StateListener {

    public abstract void refreshUi();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectAgent connectAgent = ConnectAgent.getInstance();
        if (!connectAgent.listeners.contains(this)) {
            connectAgent.listeners.add(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectAgent.getInstance().listeners.remove(this);
    }

    @Override
    public void stateChanged() {
        refreshUi();
    }

    /**
     * Forwards to the singleton agent instead of keeping state in the fragment.
     */
    public void setConnectionState(ConnectionState connectionState) {
        ConnectAgent.getInstance().setConnectionState(connectionState);
    }
}
