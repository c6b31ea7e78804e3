/*
 * Callbacks for one ad load: it started, it failed with a code, or a ready ad object arrived.
 */
package ads.listener;

import ads.item.AdObject;

public interface AdEventListener {
    void onAdLoadStarted();

    void onAdError(int errorCode);

    void onAdReady(AdObject adObject);
}
