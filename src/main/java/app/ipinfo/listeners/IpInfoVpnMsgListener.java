package app.ipinfo.listeners;

import android.view.View;

import com.free.vpn.tunnel.secure.main.location.NewIpInfoActivity;

import ads.core.AdManager;

public final class IpInfoVpnMsgListener implements View.OnClickListener {
    public final NewIpInfoActivity activity;

    public IpInfoVpnMsgListener(NewIpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity is not closed here; the ad callback finishes it when no ad is shown or the ad
        // grants its reward.
        AdManager.getInstance().showAdWithCallback("vpn_msg", new IpInfoActivityCallback(activity));
    }
}
