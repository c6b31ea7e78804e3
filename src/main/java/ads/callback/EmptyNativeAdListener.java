/*
 * Ad view listener that ignores the ad it is given and declares no methods of its own.
 */
package ads.callback;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;

import ads.listener.AdViewListener;

public class EmptyNativeAdListener implements AdViewListener {
    public EmptyNativeAdListener(NativeIntAd nativeAd) {
    }
}
