// Plain stand-in for the Google Mobile Ads SDK UnifiedNativeAd: a plain text ad with no icon, image or video.
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd {
    private final AdListener adListener;
    private final VideoController videoController = new VideoController();
    private boolean impressionRecorded;
    private boolean destroyed;

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fixed texts stand in for the served ad's headline, body, call to action and advertiser.
     */
    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A plain ad from the ads stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    /**
     * The icon is null and there are no images, whereas a served ad may carry both.
     */
    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return new ArrayList<>();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * The first call counts the impression with the ad's listener; later calls count nothing.
     */
    public boolean recordImpression(Bundle bundle) {
        if (destroyed || impressionRecorded) {
            return false;
        }
        impressionRecorded = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        return true;
    }

    public void performClick(Bundle bundle) {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
