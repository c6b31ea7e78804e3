/*
 * Relays the Google Mobile Ads interstitial callbacks to the wrapped InterstitialAd, so its load,
 * failure, click, close and open events reach the shared AdObject bookkeeping. An open is counted
 * as the impression, and a load failure passes on only the numeric error code.
 */
package ads.item;

import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdEventBridge extends AdListener {
    public final InterstitialAd ad;

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.ad.onFailed(error.getCode());
    }

    public AdEventBridge(InterstitialAd ad) {
        super();
        this.ad = ad;
    }

    @Override
    public void onAdClosed() {
        ad.onClose();
    }

    @Override
    public void onAdClicked() {
        ad.onClick();
        AppUtils.logAdsInfo("on int ad click");
    }

    @Override
    public void onAdLoaded() {
        ad.onLoaded();
    }

    @Override
    public void onAdOpened() {
        AppUtils.logAdsInfo("on int ad open");
        ad.onImpression();
    }
}
