/*
 * Passes ad load events to a small native ad view. Load start shows a spinner. An error hides the
 * view and logs the code. A ready ad is stored on the view and displayed.
 */
package app.ads.smallview;

import android.view.View;

import com.free.vpn.tunnel.ads.nativead.SmallNativeAdView;

import ads.item.AdObject;

import ads.listener.AdEventListener;

import app.base2.analytics.Analytics;

public class SmallNativeAdViewListener implements AdEventListener {

    public final SmallNativeAdView adView;

    public SmallNativeAdViewListener(SmallNativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoadStarted() {
        adView.showLoading();
    }

    @Override
    public void onAdError(int errorCode) {
        adView.hideLoading();
        adView.setVisibility(View.GONE);
        // The error key joins the place id and the code; for example, place id "p1" with code 3
        // logs "p1_code=3".
        Analytics.logError(adView.adPlaceId + "_code=" + errorCode);
    }

    @Override
    public void onAdReady(AdObject adObject) {
        // The ad is stored on the view before showAd, which presumably reads it from there.
        adView.adItem = adObject;
        adView.showAd();
    }
}
