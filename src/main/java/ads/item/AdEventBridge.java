package ads.item;

import app.util.AppUtils;

import i.i.b.d.a.c;
import i.i.b.d.a.n_2;

/**
 * Forwards the parent type's callbacks to the wrapped InterstitialAd, so they update its
 * timestamps and analytics.
 */
public class AdEventBridge extends c {
    public final InterstitialAd ad;

    @Override
    public void w(n_2 error) {
        // The code from the error object is passed on unchanged as the failure code.
        this.ad.onFailed(error.a);
    }

    public AdEventBridge(InterstitialAd ad) {
        super();
        this.ad = ad;
    }

    @Override
    public void m() {
        ad.onClose();
    }

    @Override
    public void B() {
        ad.onClick();
        AppUtils.logAdInfo("on int ad click");
    }

    @Override
    public void I() {
        ad.onLoaded();
    }

    @Override
    public void J() {
        AppUtils.logAdInfo("on int ad open");
        ad.onImpression();
    }
}
