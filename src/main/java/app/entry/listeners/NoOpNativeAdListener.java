/*
 * A single shared AdsCallback that overrides no method of the interface.
 */
package app.entry.listeners;

import com.free.vpn.tunnel.ads.nativead.NativeAdView;

public final class NoOpNativeAdListener implements NativeAdView.AdsCallback {

    public static final NoOpNativeAdListener INSTANCE = new NoOpNativeAdListener();
}
