package app.entry.listeners;

import ads.listener.AdFlag;

import com.free.vpn.tunnel.secure.main.SplashActivity;

/**
 * Only holds the splash activity and overrides no AdFlag method.
 */
public class SplashAdClickListener implements AdFlag {

    public final SplashActivity activity;

    public SplashAdClickListener(SplashActivity activity) {
            this.activity = activity;
        }
}
