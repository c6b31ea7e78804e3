/*
 * Wraps a Google interstitial ad as a cached AdObject. It can be shown only while the SDK reports
 * it loaded and less than 3,000,000 ms (50 minutes) have passed since loadedTime; destroy releases
 * nothing.
 */
package ads.item;

import ads.core.AdManager;
import ads.place.AdUnit;

public class InterstitialAd extends AdObject {

    public com.google.android.gms.ads.InterstitialAd interstitialAd;

    @Override
    public void destroy() {
    }


    @Override
    public boolean show() {
        try {
            if (isAvailable()) {
                // The ad is taken out of the AdManager cache before it is shown; an exception from
                // either call is printed and show returns false.
                AdManager.getInstance().removeCachedAd(this);
                interstitialAd.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // a cached ad is only usable for a limited time after loading
        if (System.currentTimeMillis() - loadedTime < 3000000L) {
            if (interstitialAd.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public InterstitialAd(String adPlaceId, AdUnit adUnit) {
        super(adPlaceId, adUnit);
    }
}
