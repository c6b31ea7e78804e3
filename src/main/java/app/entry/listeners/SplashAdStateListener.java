package app.entry.listeners;

import ads.listener.OpenAdLoadListener;

import com.free.vpn.tunnel.secure.main.SplashActivity;

/**
 * Only holds the splash activity and overrides no OpenAdLoadListener method.
 */
public class SplashAdStateListener implements OpenAdLoadListener {

    public final SplashActivity activity;

    public SplashAdStateListener(SplashActivity activity) {
            this.activity = activity;
        }
}
