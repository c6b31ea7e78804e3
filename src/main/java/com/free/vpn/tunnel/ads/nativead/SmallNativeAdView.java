/*
 * Embeds a native ad for the vpn_close place, chosen afresh on every attach. onAttachedToWindow
 * registers the view on EventBus and drops any earlier ad. When canShowAd allows it, the view
 * shows a valid cached ad, starts a SyncAdLoader with a SmallNativeAdViewListener, or, if the
 * place is already loading, shows the loading overlay. loadingShown marks that wait, and the
 * EventBus handlers act only while it is set. Detaching unregisters the view and destroys the ad
 * and the loader.
 */
package com.free.vpn.tunnel.ads.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.free.vpn.tunnel.ads.R;

import app.util.AppUtils;

import ads.core.AdManager;
import ads.core.SyncAdLoader;
import ads.item.AdObject;
import ads.place.AdConfig;
import ads.event.AdLoadFailedEvent;
import ads.event.AdLoadedEvent;
import app.ads.smallview.SmallNativeAdViewListener;

import loading.LoadingOverlay;
import app.base2.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallNativeAdView extends FrameLayout {

    //显示类型
    public int displayStyle = AdManager.getInstance().adShowStyle;
    /**
     * Set by showLoading and cleared by hideLoading; the EventBus handlers act only while it is
     * true.
     */
    public boolean loadingShown;
    public boolean adShown;
    public FrameLayout adContainer;
    public AdObject adItem;

    public String adPlaceId = "vpn_shouye2";

    public LoadingOverlay loadingOverlay;
    public SyncAdLoader adLoader;

    public SmallNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_big_native_layout, this);
        adContainer = findViewById(R.id.ad_native_container);
        adPlaceId = "vpn_close";
    }

    /**
     * Makes the view visible and binds adItem; if binding throws, the view is hidden again, but
     * the overlay is still hidden and the show is still logged.
     */
    public final void showAd() {
        if (adItem != null) {
            setVisibility(View.VISIBLE);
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
            hideLoading();
            Analytics.logAdShow(adPlaceId);
        } else {
            Analytics.logAdFail(adPlaceId + "_AdsViewInvisible");
        }

    }

    /**
     * Shows the overlay whatever adShown is; the overlay is created on first use and reused later.
     */
    public final void showLoading() {
        this.loadingShown = true;
        if (loadingOverlay == null) {
            LoadingOverlay.Builder builder = new LoadingOverlay.Builder(adContainer);
            builder.layoutResId = R.layout.ad_admob_adv_unified_big_cta_layout_loading;
            LoadingOverlay overlay = new LoadingOverlay(builder);
            overlay.show();
            loadingOverlay = overlay;
        } else {
            loadingOverlay.show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppUtils.logAdsInfo("onAttachedToWindow");
        EventBus.getDefault().register(this);
        // Any ad left from an earlier attach is destroyed first, so each attach starts again from
        // the cache.
        if (adItem != null) {
            adItem.destroy();
            adItem = null;
        }
        Analytics.logAdEnter(adPlaceId);
        try {
            // A missing config throws at adPlace.name; the catch below only logs it and leaves the
            // view without an ad.
            AdConfig adPlace = AdManager.getInstance().findAdConfig(adPlaceId);
            if (AdManager.getInstance().canShowAd(adPlace.name)) {
                adItem = AdManager.getInstance().getValidCachedAd(adPlace.name);
                if (adItem != null) {
                    showAd();
                } else {
                    boolean adPlaceLoading = AdManager.getInstance().isAdLoading(adPlace);
                    if (!adPlaceLoading) {
                        SyncAdLoader loader = new SyncAdLoader(getContext(), adPlace);
                        loader.listener = new SmallNativeAdViewListener(this);
                        adLoader = loader.startLoad();
                    } else {
                        showLoading();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!adShown) {
            boolean adPlaceLoading = AdManager.getInstance().isAdLoadingByPlace(adPlaceId);
            Analytics.logAdFail(adPlaceId + "_" + adPlaceLoading + "_AdsViewInvisible");
        }
        AppUtils.logAdsInfo("onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
        // The ad is destroyed here, and the next attach clears adItem before it picks a new ad.
        if (adItem != null) {
            adItem.destroy();
        }
        if (adLoader != null) {
            adLoader.destroyAds();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdLoadedEvent event) {
        if (TextUtils.equals(event.value, adPlaceId)) {
            if (loadingShown) {
                // The cached ad may be null, in which case showAd only logs a failure.
                adItem = AdManager.getInstance().getValidCachedAd(adPlaceId);
                showAd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdLoadFailedEvent event) {
        if (TextUtils.equals(event.value, adPlaceId)) {
            // A failure while waiting hides the whole view, even if an ad was bound earlier.
            if (loadingShown) {
                hideLoading();
                setVisibility(GONE);
                Analytics.logAdFail(adPlaceId + "_LoadFailed");
            }
        }
    }

    public final void hideLoading() {
        loadingShown = false;
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
    }
}
