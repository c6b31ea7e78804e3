package ads.listener;

import ads.item.AdObject;

public interface AdEventListener {
    void onAdLoaded();

    void onAdError(int errorCode);

    void onAdReady(AdObject adObject);
}
