package ads.item;

import android.os.RemoteException;

import ads.core.AdManager;
import ads.place.AdUnit;

import i.i.b.d.a.m_2;
import i.i.b.d.b.o.g_2;
import i.i.b.d.e.a.cn2;
import i.i.b.d.e.a.jl2;

public class InterstitialAd extends AdObject {

    public m_2 interstitialAd;

    @Override
    public void destroy() {
    }


    @Override
    public boolean show() {
        try {
            if (isAvailable()) {
                // The ad leaves the cache before it is shown, so it cannot be handed out twice. If
                // showing throws, it stays removed and false is returned.
                AdManager.getInstance().removeCachedAd(this);
                interstitialAd.e();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // a cached ad is only usable for a limited time after loading
        if (System.currentTimeMillis() - loadedTime < 3000000L) {
            cn2 adHolder = interstitialAd.a;
            boolean loaded;
            try {
                jl2 remoteAd = adHolder.e;
                if (remoteAd != null) {
                    loaded = remoteAd.h0();
                } else {
                    loaded = false;
                }
            } catch (RemoteException e) {
                g_2.b7("#007 Could not call remote method.", e);
                loaded = false;
            }
            if (loaded) {
                return true;
            }
        }
        return false;
    }

    public InterstitialAd(String adPlaceId, AdUnit individualPmt) {
        super(adPlaceId, individualPmt);
    }
}
