package app.ipinfo.listeners;

import com.free.vpn.tunnel.secure.main.location.NewIpInfoActivity;

import ads.listener.AdActionListener;

/**
 * Finishes the activity when no ad is shown or the ad rewards. Closing the ad alone does nothing.
 */
public class IpInfoActivityCallback implements AdActionListener {
    public final NewIpInfoActivity activity;

    public IpInfoActivityCallback(NewIpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdReward() {
        activity.finish();
    }

    @Override
    public void onAdNotShown() {
        activity.finish();
    }
}
