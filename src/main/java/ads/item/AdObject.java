/*
 * Represents one cached ad for a placement: it records the request, result and load times and
 * sends each lifecycle event to analytics, the ad reporter and any listeners that are set.
 * Subclasses load and show the real ad and call onRequest, then onLoaded or onFailed, then
 * onImpression, onClick and onClose as the ad SDK reports them. onImpression writes a
 * per-placement show count to AppConfig under "ad_place_" plus the cache key, and setStyle reads
 * it back, so both must build the same key.
 */
package ads.item;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import app.util.AppUtils;
import app.base2.AppConfig;
import app.base2.analytics.Analytics;
import app.base2.debug.DebugFlags;
import app.base2.util.AppContext;
import app.base2.util.TimeUtils;
import app.vpn.base.AppLog;
import app.report.AdReporter;
import ads.place.AdUnit;
import ads.listener.AdActionListener;
import ads.listener.AdEventListener;
import ads.listener.AdViewListener;
import ads.callback.EmptyNativeAdListener;

import java.util.HashMap;
import java.util.Objects;

public abstract class AdObject {
    /**
     * Set when the object is constructed; toString prints it as createTime.
     */
    public long createTime = System.currentTimeMillis();
    public String placeId;
    public AdUnit placement;

    public long requestTime;
    public long resultTime;
    /**
     * Stays 0 until onLoaded runs; toString then prints cacheSeconds as -1, and subclasses measure
     * the cached ad's age from this value.
     */
    public long loadedTime;

    public AdActionListener interactionListener;
    public AdViewListener viewListener;
    public AdEventListener listener;

    public int style;
    public boolean loadFailed;

    /**
     * Appended to placeId in getCacheKey when a placement is present, so several ads of one
     * placement get separate analytics keys and separate show counts.
     */
    public int index;

    public void onClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("quantity", 1);
        bundle.putDouble("value", 0.01D);
        bundle.putString("currency", "USD");
        Analytics.logEvent("Ads_Click", bundle);

        if (DebugFlags.enabled) {
            AppLog.debug("appsflyer event = Ads_Click");
            AppsFlyerLib.getInstance().logEvent(AppContext.get(),
                    "Ads_Click", new HashMap<String, Object>());
        }

        // Click reporting needs the ad unit id, so it is skipped when no AdUnit was given.
        if (placement != null) {
            AdReporter.reportAdClick(placeId, placement.getAdId(), placement.placement);
        }
    }

    public void onClose() {
        Analytics.logEvent("AdsClose_" + getCacheKey());

        // On every close the listener receives both the close and the reward callback, in that
        // order.
        if (interactionListener != null) {
            interactionListener.onAdClose();
            interactionListener.onAdReward();
        }
    }

    public void onFailed(int errorCode) {
        // A failure also stamps resultTime, so resultTime minus requestTime gives the time to a
        // result whether the load succeeded or failed.
        loadFailed = true;
        resultTime = System.currentTimeMillis();

        AppUtils.showDebugToast(this, 2, String.valueOf(errorCode));

        Analytics.logAdFailed(getCacheKey(), errorCode);

        if (listener != null) {
            listener.onAdError(errorCode);
        }
    }

    public void onRequest() {
        requestTime = System.currentTimeMillis();

        AppUtils.showDebugToast(this, 0, null);

        Analytics.logEvent("AdsRequest_" + getCacheKey());

        if (listener != null) {
            listener.onAdLoadStarted();
        }
    }

    public void onLoaded() {
        resultTime = System.currentTimeMillis();
        // Subclasses measure the cache age from loadedTime; resultTime is set to the same moment.
        loadedTime = System.currentTimeMillis();

        AppUtils.showDebugToast(this, 1, null);

        Analytics.logEvent("AdsRequestSuccess_" + getCacheKey());

        if (listener != null) {
            listener.onAdReady(this);
        }
    }

    public void onImpression() {
        // counts how often this placement has been shown
        String key = getCacheKey();
        String prefKey = "ad_place_" + key;
        int times = AppConfig.getInt(prefKey, 0);
        // The count is raised before the analytics event is logged, so a setStyle call made after
        // the first impression of key home_0 reads 1.
        AppConfig.putInt(prefKey, ++times);

        Analytics.logEvent("AdsImpression_" + getCacheKey());
        if (placement != null) {
            AdReporter.reportAdShow(placeId, placement.getAdId(), placement.placement);
        }
        if (viewListener != null) {
            // This cast throws ClassCastException when viewListener is any other AdViewListener
            // type.
            Objects.requireNonNull((EmptyNativeAdListener) viewListener);
        }
    }

    public final String getCacheKey() {
        // For placeId "home" and index 2 with a placement set, the key is "home_2"; without a
        // placement it is just "home".
        if (placement != null) {
            try {
                return placeId + "_" + index;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeId;
    }

    public abstract boolean show();

    public abstract void destroy();

    public abstract boolean isAvailable();

    public AdObject() {
    }

    public AdObject(String placeId, AdUnit adUnit) {
        this.placeId = placeId;
        placement = adUnit;
    }

    public void setStyle(int style) {
        // style 4 rotates through styles 1..3 by the placement's show count
        if (style == 4) {
            // The same key that onImpression() increments.
            String key = "ad_place_" + getCacheKey();
            int times = AppConfig.getInt(key, 0);
            // With 5 recorded impressions, 5 % 3 = 2 picks style 3, and with 0 impressions it
            // picks 1, so consecutive shows cycle through 1, 2, 3. Any value other than 4 is
            // stored unchanged.
            int index = times % 3;
            int[] styles = new int[]{
                    1,
                    2,
                    3
            };
            style = styles[index];

            AppUtils.logAdsInfo("adPlaceId = " + placeId + " showCount = " + times
                    + " index = " + index
                    + " finalStyle = " + style);
        }
        this.style = style;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdObject{");
        sb.append("\n");
        sb.append('\t');
        sb.append("adPlaceId='");
        sb.append(placeId).append('\'');
        sb.append("\n");
        sb.append('\t');
        sb.append("cacheSeconds=");
        long cacheSeconds = -1;
        long currentTimeMillis = System.currentTimeMillis();
        if (loadedTime > 0) {
            // Gives the age in whole seconds since loading, passing 1000 as the divisor to
            // TimeUtils.
            cacheSeconds = TimeUtils.getTimeSpan(currentTimeMillis, loadedTime, 1000);
        }
        sb.append(cacheSeconds);
        sb.append('s');
        sb.append("\n");
        sb.append('\t');
        // Without a placement the id shows as null.
        sb.append("adPlacementId = ").append(placement != null ? placement.getAdId() : null);
        sb.append("\n");
        sb.append('\t');
        sb.append("cacheTime=").append(TimeUtils.formatTime(loadedTime));
        sb.append("\n");
        sb.append('\t');
        sb.append("createTime=").append(TimeUtils.formatTime(createTime));
        sb.append("\n");
        sb.append('}');
        return sb.toString();
    }
}
