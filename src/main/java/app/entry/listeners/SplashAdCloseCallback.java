package app.entry.listeners;

import ads.listener.AdActionListener;

import com.free.vpn.tunnel.secure.main.SplashActivity;

public class SplashAdCloseCallback implements AdActionListener {
    public final SplashActivity activity;

    public SplashAdCloseCallback(SplashActivity activity) {
            this.activity = activity;
        }
    /**
     * Closing does nothing here. Navigation happens on open or reward.
     */
    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdNotShown() {
        // No ad shown moves on with false. A reward moves on with true.
        activity.goToMainScreen(false);
    }

    @Override
    public void onAdReward() {
        activity.goToMainScreen(true);
    }
}
