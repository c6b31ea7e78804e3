/*
 * Relays the full-screen events of a shown open ad into the shared OpenAdLoader state: isShowing
 * tracks whether it is on screen, and a dismissal or a show failure drops appOpenAd and moves the
 * splash screen on.
 */
package ads.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.entry.listeners.SplashAdClickListener;

public class AdBridge extends FullScreenContentCallback {
    public final OpenAdLoader openLoader;

    public AdBridge(OpenAdLoader openAdLoader) {
        super();
        this.openLoader = openAdLoader;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Once this is set, showOpenAd refuses to show a second ad while this one is on screen.
        openLoader.isShowing = true;
    }

    // A shown open ad is used up: it is dropped and the splash goes on.
    @Override
    public void onAdDismissedFullScreenContent() {
        openLoader.isShowing = false;
        openLoader.appOpenAd = null;
        if (openLoader.showListener != null) {
            ((SplashAdClickListener) openLoader.showListener).activity.proceedToMain();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        openLoader.isShowing = false;
        openLoader.appOpenAd = null;
        // A failed show follows the same splash failure path as a failed load.
        openLoader.notifyLoadFailed();
    }
}
