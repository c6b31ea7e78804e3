/*
 * Loads an AdMob unified native ad for one placement and shows it by starting the NativeIntAd
 * activity with the place id and the ad unit id. load() builds the AdLoader with mute and
 * AdChoices options taken from the current locale, the style and the placement size. It then wires
 * the SDK listener to the AdObject lifecycle methods, sends the request and calls onRequest. The
 * ad counts as available only after the loaded callback, and only for 3,000,000 ms after it.
 */
package ads.item;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;

import ads.core.AdManager;
import ads.place.AdUnit;

import app.base2.AppConfig;
import app.base2.util.AppContext;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Locale;
import java.util.Objects;

/**
 * AdMob native ad, shown through NativeIntAd.
 */
public class NativeAd extends AdObject {

    public UnifiedNativeAd nativeAd;
    public AdLoader adLoader;
    /**
     * Set only by the loaded callback; a failed load leaves it false.
     */
    public boolean loaded;

    public NativeAd(String adPlaceId, AdUnit adUnit) {
        super(adPlaceId, adUnit);
        // The given AdUnit is changed in place, so every holder of that object sees the type
        // "adv_nav".
        adUnit.type = "adv_nav";
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean show() {
        Context context = AppContext.get();
        if (isAvailable()) {
            String adPlaceId = placeId;
            String adId = placement.getAdId();
            try {
                Intent intent = new Intent(context, NativeIntAd.class);
                intent.putExtra("ad_place_id", adPlaceId);
                intent.putExtra("ad_placement_id", adId);
                // starting an activity from a non-activity context needs a new task
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true once the ad is available, even if starting the activity throws.
            return true;
        }
        return false;
    }

    public void load() {
        Application context = AppContext.get();
        String adId = placement.getAdId();

        AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adId);

        loaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // loaded and nativeAd are set before onLoaded runs, so listeners notified there
                // already see an available ad.
                loaded = true;
                nativeAd = ad;
                onLoaded();
            }
        });
        boolean videoAdsMuted = AppConfig.isVideoAdsMuted();
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(videoAdsMuted).build();
        NativeAdOptions.Builder nativeAdsBuilder = new NativeAdOptions.Builder();
        nativeAdsBuilder.setVideoOptions(videoOptions);

        // style is read here, so setStyle must be called before load for it to affect the
        // AdChoices placement.
        int adStyle = style;

        // the placement flag is mirrored between left-to-right and right-to-left layouts
        int adChoicesPlacement = 0;
        // In left-to-right layouts, style 0, 2 or 3 with size "full" gives 0 and every other case
        // gives 1. In right-to-left layouts, the same styles with size "full" give 1 and every
        // other case keeps 0. For example, style 1 in a left-to-right locale gives 1.
        boolean isLtr = TextUtils
                .getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_LTR;
        if (isLtr) {
            if ((adStyle == 2 || adStyle == 3 || adStyle == 0)
                    && TextUtils.equals(placement.size, "full")) {
                adChoicesPlacement = 0;
            } else {
                adChoicesPlacement = 1;
            }
        } else {
            if (adStyle == 2
                    || adStyle == 3
                    || adStyle == 0
            ) {
                if (TextUtils.equals(placement.size, "full")) {
                    adChoicesPlacement = 1;
                }
            }
        }
        nativeAdsBuilder.setAdChoicesPlacement(adChoicesPlacement);

        NativeAdOptions nativeAdsOption = nativeAdsBuilder.build();

        loaderBuilder.withNativeAdOptions(nativeAdsOption);

        AdListener listener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                // onFailed sets loadFailed again, then records resultTime and notifies the event
                // listener; loaded stays false.
                loadFailed = true;
                onFailed(e.getCode());
            }

            @Override
            public void onAdImpression() {
                AppUtils.logAdsInfo("on native adv impression");
                // Native impressions are counted only through this SDK callback, which raises the
                // stored show count that setStyle uses.
                onImpression();
                if (TextUtils.equals(placeId, "voip_rewardvideo")) {
                    Objects.requireNonNull(NativeAd.this);
                    Objects.requireNonNull(NativeAd.this);
                }
            }

            @Override
            public void onAdOpened() {
                AppUtils.logAdsInfo("on native adv open");
            }

            @Override
            public void onAdClicked() {
                onClick();
            }
        };
        loaderBuilder.withAdListener(listener);

        // The options and listener are attached to the builder before build(), since the built
        // loader is what issues the request.
        this.adLoader = loaderBuilder.build();
        AdRequest.Builder builder = new AdRequest.Builder();
        // The location and test devices are added to the request before it is built and sent.
        AdManager.attachLocation(builder);
        AdManager.getInstance().addTestDevices(builder);
        // onRequest runs right after loadAd is called, so requestTime is stamped just after the
        // request is issued.
        this.adLoader.loadAd(builder.build());
        onRequest();
    }

    @Override
    public boolean isAvailable() {
        // Before any load loadedTime is 0, so the age check passes but loaded is still false;
        // 3,000,000 ms is 50 minutes.
        if (System.currentTimeMillis() - loadedTime < 3000000L) {
            return loaded;
        }
        return false;
    }
}
