/*
 * Click handler that records a close click in analytics and in the ads log, then closes the native
 * ad it was built with.
 */
package ads.callback;

import android.view.View;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;

import ads.listener.AdClickListener;

import app.util.AppUtils;

import app.base2.analytics.Analytics;

/**
 * Close the native ad
 */

public class CloseNativeAdClickListener implements AdClickListener {
    public final NativeIntAd nativeAd;

    public CloseNativeAdClickListener(NativeIntAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onClick(View v) {
        // Both records are written before the ad is closed.
        Analytics.logEvent("ads_click_close_count_complete");
        AppUtils.logAdsInfo("logEvent event = ads_click_close_count_complete");
        nativeAd.closeAd();
    }
}
