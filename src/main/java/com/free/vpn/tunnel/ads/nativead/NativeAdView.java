/*
 * Embeds a native ad for one place inside a card and keeps it current across attach and detach.
 * Attaching registers the view on EventBus and calls refreshAd, which returns early if the last
 * show is too recent. Otherwise it checks the config and canShowAd, then either shows a valid
 * cached ad or calls loadAd. loadAd starts a SyncAdLoader whose callbacks show the ad or hide the
 * view. If the place is already loading elsewhere, loadAd shows the loading overlay and waits for
 * AdLoadedEvent or AdLoadFailedEvent; awaitingAd, set by showLoading and cleared by hideLoading,
 * decides whether those events are handled. Detaching unregisters the view, destroys the ad and
 * the loader, and resets the show state.
 */
package com.free.vpn.tunnel.ads.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.free.vpn.tunnel.ads.R;

import app.util.AppUtils;

import ads.core.AdManager;
import ads.core.SyncAdLoader;
import ads.item.AdObject;
import ads.listener.AdEventListener;
import ads.place.AdConfig;
import ads.event.AdLoadFailedEvent;
import ads.event.AdLoadedEvent;

import loading.LoadingOverlay;
import app.base2.analytics.Analytics;
import app.base2.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NativeAdView extends FrameLayout {
    //显示类型
    public int displayStyle = AdManager.getInstance().adShowStyle;
    /**
     * True from showLoading until hideLoading; the EventBus handlers act only while it is set, so
     * events for this place that arrive when nothing is waiting are ignored.
     */
    public boolean awaitingAd;
    /**
     * Set once an ad is bound and reset on detach; while it is true, showLoading adds no overlay
     * and load errors leave the view visible.
     */
    public boolean adShown;
    public FrameLayout adContainer;
    public AdObject adItem;
    //广告位配置
    public AdConfig adPlace;
    public AdsCallback adsCallback;
    public boolean attached;
    /**
     * Milliseconds of the last showAd, or -1 when nothing has been shown since construction or the
     * last detach; refreshAd uses -1 to skip its throttle.
     */
    public long lastShowTime = -1L;

    public String adPlaceId = "vpn_shouye2";

    public LoadingOverlay loadingOverlay;
    /**
     * Loader from the latest loadAd start, kept so that onDetachedFromWindow can call destroyAds
     * on it.
     */
    public SyncAdLoader adLoader;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_big_native_layout, this);
        adContainer = findViewById(R.id.ad_native_container);
        adPlaceId = "vpn_shouye2";
        ((CardView) adContainer).setCardBackgroundColor(AdManager.getInstance().adBackgroundColor);
    }

    /**
     * Binds adItem into the container with the view's display style and records the show time;
     * with no adItem it only logs a failure. The overlay is hidden and the show is logged even
     * when binding threw and the view was hidden.
     */
    public final void showAd() {
        if (!AdManager.isAdsEnabled()) {
            setVisibility(View.GONE);
            return;
        }
        if (adItem != null) {
            setVisibility(View.VISIBLE);
            AppUtils.logAdsInfo("adPlaceId = " + adPlaceId + " doInflateAd. isAttached = " + attached);
            adItem.setStyle(11);
            adShown = true;
            lastShowTime = System.currentTimeMillis();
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
            // AdsCallback declares no methods; setting one only turns on this refill request for
            // the vpn_shouye2 place after each show.
            if (adsCallback != null) {
                //add next ad cache
                AdManager.getInstance().loadAd("vpn_shouye2");
            }
        } else {
            Analytics.logAdFail(adPlaceId + "_AdsViewInvisible");
        }
    }

    public void refreshAd() {
        if (!AdManager.isAdsEnabled()) {
            setVisibility(View.GONE);
            return;
        }
        long showTime = TimeUtils.getInterval(lastShowTime, System.currentTimeMillis(), 1000);
        AppUtils.logAdsInfo("NativeAdView refreshAd lastShowTime " + lastShowTime + " showTime = " + Math.abs(showTime) + " adPlaceId = " + adPlaceId);
        // A lastShowTime of -1 always passes. Otherwise a gap under 15 from getInterval
        // keeps the current ad. Math.abs treats a clock moved backwards like one moved forwards.
        if (lastShowTime != -1L && Math.abs(showTime) < 15) {
            return;
        }
        try {
            // A missing config or a refused canShowAd ends the refresh quietly, leaving any
            // current ad in place.
            adPlace = AdManager.getInstance().findAdConfig(adPlaceId);
            if (adPlace == null) {
                return;
            }
            if (!AdManager.getInstance().canShowAd(adPlace.name)) {
                return;
            }
            destroyCurrentAd();
            // The shown ad stays until a replacement arrives; onAdReady then destroys it.
            AdObject cachedAd = AdManager.getInstance().getValidCachedAd(adPlace.name);
            if (cachedAd != null) {
                adItem = cachedAd;
                showAd();
            } else {
                loadAd(adPlace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new loader only when the manager reports that this place is not already loading;
     * otherwise it shows the overlay and relies on the EventBus handlers to pick up the ad from
     * that other load.
     */
    public final void loadAd(AdConfig adPlace) {
        boolean adPlaceLoading = AdManager.getInstance().isAdLoading(adPlace);
        AppUtils.logAdsInfo("adPlaceId = " + adPlace.name + " adPlaceLoading = " + adPlaceLoading);
        if (!adPlaceLoading) {
            AppUtils.logAdsInfo("adPlaceId = " + adPlace.name + " NativeAdView.loadInstantAd");
            SyncAdLoader loader = new SyncAdLoader(getContext(), adPlace);
            loader.listener = new AdEventListener() {
                @Override
                public void onAdLoadStarted() {
                    showLoading();
                }

                @Override
                public void onAdReady(AdObject adObject) {
                    // The old ad is released before the new one is stored, and only if the manager
                    // still holds a valid cache for the place.
                    destroyCurrentAd();
                    adItem = adObject;
                    showAd();
                }

                @Override
                public void onAdError(int code) {
                    // When an ad is already on screen, a failed reload keeps it visible and only
                    // logs the error code.
                    if (!adShown) {
                        hideLoading();
                        setVisibility(View.GONE);
                    }
                    Analytics.logAdFail(adPlaceId + "_code=" + code);
                }
            };
            adLoader = loader.startLoad();
        } else {
            showLoading();
        }
    }

    public final void showLoading() {
        AppUtils.logAdsInfo("showAdsLoading adPlaceId = " + adPlaceId + " isShowAds = " + adShown);
        awaitingAd = true;
        if (!adShown) {
            try {
                // The overlay is built from the container on first use and reused afterwards; any
                // failure here is only logged.
                if (loadingOverlay == null) {
                    LoadingOverlay.Builder builder = new LoadingOverlay.Builder(adContainer);
                    builder.layoutResId = R.layout.ad_admob_adv_unified_big_cta_layout_loading;
                    LoadingOverlay overlay = new LoadingOverlay(builder);
                    overlay.show();
                    loadingOverlay = overlay;
                } else {
                    loadingOverlay.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface AdsCallback {
    }

    public final void hideLoading() {
        awaitingAd = false;
        try {
            if (loadingOverlay != null) {
                loadingOverlay.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        AppUtils.logAdsInfo("NativeAdView onAttachedToWindow");
        // Registered before refreshAd so that AdLoadedEvent and AdLoadFailedEvent can reach this
        // view while it waits.
        EventBus.getDefault().register(this);
        refreshAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (!adShown) {
            // Detaching with no ad shown is logged as a failure that records whether the place was
            // still loading, for example vpn_shouye2_true_AdsViewInvisible.
            boolean adPlaceLoading = AdManager.getInstance().isAdLoadingByPlace(adPlaceId);
            Analytics.logAdFail(adPlaceId + "_" + adPlaceLoading + "_AdsViewInvisible");
        }
        AppUtils.logAdsInfo("NativeAdView onDetachedFromWindow");
        // Unregistering, destroying the ad and stopping the loader keep results from reaching a
        // detached view. The view then holds no ad, so a new attach shows a fresh one at once.
        EventBus.getDefault().unregister(this);
        AppUtils.logAdsInfo("NativeAdView destroyNativeAd");
        if (adItem != null) {
            adItem.destroy();
            adItem = null;
        }
        adShown = false;
        lastShowTime = -1L;
        if (adLoader != null) {
            adLoader.destroyAds();
        }
    }

    /**
     * Releases the current ad only when the manager holds a valid cached ad for adPlaceId, so the
     * shown ad is kept while nothing can replace it.
     */
    public final void destroyCurrentAd() {
        if (AdManager.getInstance().hasValidCache(adPlaceId)) {
            if (adItem != null) {
                adItem.destroy();
                adItem = null;
            }
        }
    }

    public void setOnAdsCallback(AdsCallback adsCallback) {
        this.adsCallback = adsCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdLoadedEvent event) {
        // Handled only for this view's place and only while waiting; the cached ad may be null, in
        // which case showAd only logs a failure.
        if (TextUtils.equals(event.value, adPlaceId)) {
            if (awaitingAd) {
                AppUtils.logAdsInfo("NativeAdView onEvent LoadAdsSuccessEvent isShowAds = " + adShown);
                destroyCurrentAd();
                adItem = AdManager.getInstance().getValidCachedAd(adPlaceId);
                showAd();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdLoadFailedEvent event) {
        if (TextUtils.equals(event.value, adPlaceId)) {
            if (awaitingAd) {
                AppUtils.logAdsInfo("NativeAdView onEvent LoadAdsFailedEvent isShowAds = " + adShown);
                // The view is hidden only if no ad is showing. When an ad is showing, hideLoading
                // is not called, so awaitingAd stays true and a later success event can still
                // replace the ad.
                if (!adShown) {
                    hideLoading();
                    setVisibility(GONE);
                }
                Analytics.logAdFail(adPlaceId + "_LoadFailed");
            }
        }
    }
}
