/*
 * Forwards load results to a SyncAdLoader. A success records a matched attempt, reports the
 * request parameters and passes the ad to onLoadSuccess. A failure records an unmatched attempt
 * and passes the error code to onLoadFailed.
 */
package ads.core;

import ads.item.AdObject;
import ads.listener.AdEventListener;

public class FallbackLoadCallback implements AdEventListener {
    public final SyncAdLoader loader;

    public FallbackLoadCallback(SyncAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdReady(AdObject adObject) {
        loader.addAdRequestParam(true);
        loader.reportAdParams();
        loader.onLoadSuccess(adObject);
    }

    @Override
    public void onAdLoadStarted() {

    }

    @Override
    public void onAdError(int errorCode) {
        loader.addAdRequestParam(false);
        loader.onLoadFailed(errorCode);
    }
}
