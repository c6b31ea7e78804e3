/*
 * Task that chooses where the splash screen goes next. It checks the first-open guide first, then
 * the subscription, and otherwise shows the "vpn_qidong" ad. A SplashAdCloseCallback then moves on
 * once the ad is closed.
 */
package app.entry.listeners;

import android.content.Intent;

import ads.core.AdManager;
import app.base2.AppConfig;
import billing.BillingManager;
import com.free.vpn.tunnel.secure.main.SplashActivity;
import com.free.vpn.tunnel.secure.main.privacy.PrivacyActivityNew;

public final class SplashStartTask implements Runnable {

    public final SplashActivity activity;

    public SplashStartTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // When the activity is not resumed the task does nothing, and no screen is opened.
        if (activity.resumed) {
            // A first open goes to the privacy screen and closes the splash screen, skipping both
            // the subscription check and the ad.
            if (AppConfig.isGuideFirstOpen()) {
                activity.startActivity(new Intent(activity, PrivacyActivityNew.class));
                activity.finish();
            } else if (BillingManager.getInstance().hasSubscription()) {
                // Subscribers go straight to the main screen with false, as when no ad is shown.
                activity.goToMainScreen(false);
            } else {
                AdManager.getInstance().showAdWithCallback("vpn_qidong", new SplashAdCloseCallback(activity));
            }
        }
    }
}
