package ads.core;

import ads.item.AdObject;
import ads.listener.AdEventListener;

/**
 * Same handling as LoadCallbackAdapter: results are recorded, then passed on to the loader.
 */
public class FallbackLoadCallback implements AdEventListener {
    public final SyncAdLoader loader;

    public FallbackLoadCallback(SyncAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdReady(AdObject adObject) {
        SyncAdLoader.addAdRequestParam(loader, true);
        loader.reportAdParams();
        SyncAdLoader.onLoadSuccess(loader, adObject);
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdError(int errorCode) {
        SyncAdLoader.addAdRequestParam(loader, false);
        loader.onLoadFailed(errorCode);
    }
}
