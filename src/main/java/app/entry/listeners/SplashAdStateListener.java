package app.entry.listeners;

import ads.listener.AdTag;

import com.free.vpn.tunnel.secure.main.SplashActivity;

/**
 * Only holds the splash activity and overrides no AdTag method.
 */
public class SplashAdStateListener implements AdTag {

    public final SplashActivity activity;

    public SplashAdStateListener(SplashActivity activity) {
            this.activity = activity;
        }
}
