/*
 * Adapts load events for a SyncAdLoader and records each attempt with addAdRequestParam before
 * passing it on. A success then reports the collected parameters and calls onLoadSuccess, and an
 * error goes to onLoadFailed with its code.
 */
package ads.core;

import ads.item.AdObject;
import ads.listener.AdEventListener;

/**
 * SyncAdLoader 的加载回调
 */
public class LoadCallbackAdapter implements AdEventListener {
    public final SyncAdLoader loader;

    public LoadCallbackAdapter(SyncAdLoader loader) {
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
        // 暂无作用
    }

    @Override
    public void onAdError(int errorCode) {
        loader.addAdRequestParam(false);
        loader.onLoadFailed(errorCode);
    }
}
