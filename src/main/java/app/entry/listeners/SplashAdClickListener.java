package app.entry.listeners;

import ads.listener.OpenAdShowListener;

import com.free.vpn.tunnel.secure.main.SplashActivity;

/**
 * Only holds the splash activity and overrides no OpenAdShowListener method.
 */
public class SplashAdClickListener implements OpenAdShowListener {

    public final SplashActivity activity;

    public SplashAdClickListener(SplashActivity activity) {
            this.activity = activity;
        }
}
