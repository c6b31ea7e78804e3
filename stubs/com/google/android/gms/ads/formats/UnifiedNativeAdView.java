// Plain stand-in for the Google Mobile Ads SDK UnifiedNativeAdView: holds the asset views; setting the ad counts its impression and a click on the call to action counts a click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    /**
     * The media view is dropped in this stub, unlike the SDK, which keeps it as the ad's media
     * asset view.
     */
    public void setMediaView(MediaView view) {
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        if (ad == null) {
            return;
        }
        if (callToActionView != null) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.performClick(null);
                }
            });
        }
        // The impression is counted at once here, while the SDK counts it when the view shows on
        // screen.
        ad.recordImpression(null);
    }
}
