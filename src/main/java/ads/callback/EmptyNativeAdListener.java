package ads.callback;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;

import ads.listener.AdSlotMarker;

public class EmptyNativeAdListener implements AdSlotMarker {
    /**
     * The ad place is accepted but never stored or used.
     */
    public EmptyNativeAdListener(NativeIntAd adPlace) {
    }
}
