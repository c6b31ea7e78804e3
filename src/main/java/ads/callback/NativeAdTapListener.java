/*
 * Click handler that closes the native ad given at construction on every click, with no logging or
 * other work.
 */
package ads.callback;

import android.view.View;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;

import ads.listener.AdClickListener;

public class NativeAdTapListener implements AdClickListener {
    public final NativeIntAd nativeAd;

    public NativeAdTapListener(NativeIntAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onClick(View v) {
        nativeAd.closeAd();
    }
}
