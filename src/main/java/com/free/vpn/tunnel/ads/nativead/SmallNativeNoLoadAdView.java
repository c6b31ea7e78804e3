/*
 * Shows a native ad only when one is already cached for its place; it never starts a load,
 * registers for events or shows a loading overlay. The place is vpn_close if the manager has that
 * config at construction, and vpn_shouye2 otherwise. onAttachedToWindow then replaces any earlier
 * ad with a valid cached one when canShowAd allows it.
 */
package com.free.vpn.tunnel.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.free.vpn.tunnel.ads.R;

import app.util.AppUtils;

import ads.core.AdManager;
import ads.item.AdObject;
import ads.place.AdConfig;

import app.base2.analytics.Analytics;

public class SmallNativeNoLoadAdView extends FrameLayout {

    //显示类型
    public int displayStyle = AdManager.getInstance().adShowStyle;
    public boolean adShown;
    public FrameLayout adContainer;
    public AdObject adItem;
    //广告位配置
    public AdConfig adPlace;

    public String adPlaceId = "vpn_shouye2";

    public SmallNativeNoLoadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_big_native_layout, this);
        adContainer = findViewById(R.id.ad_native_container);
        // The place is fixed at construction, so a vpn_close config that appears later is not
        // picked up.
        AdConfig config = AdManager.getInstance().findAdConfig("vpn_close");
        if (config != null) {
            adPlaceId = "vpn_close";
        } else {
            adPlaceId = "vpn_shouye2";
        }
    }

    /**
     * Visibility changes here only when binding throws, which hides the view.
     */
    public final void showAd() {
        if (adItem != null) {
            adItem.setStyle(11);
            adShown = true;
            boolean success = false;
            try {
                success = AppUtils.bindNativeAdDefault(adItem, adContainer, displayStyle);
                Analytics.logAdBind(adPlaceId + "_" + success);
            } catch (Exception e) {
                e.printStackTrace();
                setVisibility(View.GONE);
                Analytics.logAdBindError(adPlaceId);
            }
            Analytics.logAdShow(adPlaceId);
        } else {
            Analytics.logAdFail(adPlaceId + "_AdsViewInvisible");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppUtils.logAdsInfo("onAttachedToWindow");
        if (adItem != null) {
            adItem.destroy();
            adItem = null;
        }
        Analytics.logAdEnter(adPlaceId);
        try {
            adPlace = AdManager.getInstance().findAdConfig(adPlaceId);
            // A null config throws at adPlace.name and is only logged; with no cached ad, the
            // container stays as inflated.
            if (AdManager.getInstance().canShowAd(adPlace.name)) {
                adItem = AdManager.getInstance().getValidCachedAd(adPlace.name);
                if (adItem != null) {
                    showAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Logs an attach that never showed an ad, together with whether the place was still
        // loading.
        if (!adShown) {
            boolean adPlaceLoading = AdManager.getInstance().isAdLoadingByPlace(adPlaceId);
            Analytics.logAdFail(adPlaceId + "_" + adPlaceLoading + "_AdsViewInvisible");
        }
        AppUtils.logAdsInfo("onDetachedFromWindow");
        if (adItem != null) {
            adItem.destroy();
        }
    }
}
