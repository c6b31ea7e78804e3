package ads.item;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.free.vpn.tunnel.ads.mix.NativeIntAd;

import ads.core.AdManager;
import ads.place.AdUnit;

import app.base2.AppConfig;
import app.base2.util.AppContext;
import app.log.AppLog;
import app.util.AppUtils;

import i.i.b.d.a.d_2;
import i.i.b.d.a.n_2;
import i.i.b.d.a.t;
import i.i.b.d.a.w.j_2;
import i.i.b.d.b.o.g_2;
import i.i.b.d.e.a.bl2;
import i.i.b.d.e.a.fk2;
import i.i.b.d.e.a.i5;
import i.i.b.d.e.a.jb;
import i.i.b.d.e.a.pj2;
import i.i.b.d.e.a.pk2;
import i.i.b.d.e.a.q2;
import i.i.b.d.e.a.tk2;
import i.i.b.d.e.a.y4;

import java.util.Locale;
import java.util.Objects;

/**
 * AdMob native ad, shown through NativeIntAd.
 */
public class NativeAd extends AdObject {

    public j_2 nativeAd;
    public d_2 adLoader;
    public boolean loaded;

    /**
     * adUnit must be non-null. Its type field is overwritten on the shared AdUnit instance.
     */
    public NativeAd(String adPlaceId, AdUnit adUnit) {
        super(adPlaceId, adUnit);
        adUnit.type = "adv_nav";
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            y4 loadedAd = (y4) nativeAd;
            try {
                loadedAd.a.destroy();
            } catch (RemoteException e) {
                g_2.S6("", e);
            }
        }
    }

    @Override
    public boolean show() {
        Context context = AppContext.get();
        // Once available, true is returned even when starting the activity throws, because that
        // exception is only printed.
        if (isAvailable()) {
            String adPlaceId = placeId;
            String adId = placement.getAdId();
            try {
                Intent intent = new Intent(context, NativeIntAd.class);
                // The activity receives only the two ids, not this object, so it has to look the
                // ad up by them.
                intent.putExtra("ad_place_id", adPlaceId);
                intent.putExtra("ad_placement_id", adId);
                // starting an activity from a non-activity context needs a new task
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * style is read during the build, so setStyle() must run before load(). onRequest() fires only
     * after the request is issued.
     */
    public void load() {
        Application context = AppContext.get();
        String adId = placement.getAdId();

        AppLog.requireNonNull(context, "context cannot be null");
        fk2 clientFactory = tk2.j.b;
        jb adapterCreator = new jb();
        bl2 adLoader = (bl2) new pk2(clientFactory, context, adId, adapterCreator).b(context, false);

        try {
            adLoader.R1(new i5(new j_2.a() {
                @Override
                public void c(j_2 ad) {
                    // loaded and nativeAd are set before onLoaded(), so listeners notified there
                    // already see isAvailable() return true.
                    loaded = true;
                    nativeAd = ad;
                    onLoaded();
                }
            }));
        } catch (RemoteException e) {
            g_2.X6("Failed to add google native ad listener", e);
        }
        boolean videoAdsMuted = AppConfig.isVideoAdsMuted();
        t.a videoBuilder = new t.a();
        videoBuilder.a = videoAdsMuted;
        t videoOptions = new t(videoBuilder, null);
        i.i.b.d.a.w.c.a nativeAdsBuilder = new i.i.b.d.a.w.c.a();
        nativeAdsBuilder.d = videoOptions;

        // For example, style 1 gives 1 in a left-to-right locale and 0 in a right-to-left one.
        // Style 2 with size "full" gives 0 and 1 respectively.
        int adStyle = style;

        // the placement flag is mirrored between left-to-right and right-to-left layouts
        int adBgRes = 0;
        boolean isIntl = TextUtils
                .getLayoutDirectionFromLocale(Locale.getDefault())
                == TextUtils.LAYOUT_DIRECTION_LTR;
        if (isIntl) {
            if ((adStyle == 2 || adStyle == 3 || adStyle == 0)
                    && TextUtils.equals(placement.size, "full")) {
                adBgRes = 0;
            } else {
                adBgRes = 1;
            }
        } else {
            if (adStyle == 2
                    || adStyle == 3
                    || adStyle == 0
            ) {
                if (TextUtils.equals(placement.size, "full")) {
                    adBgRes = 1;
                }
            }
        }
        nativeAdsBuilder.e = adBgRes;

        i.i.b.d.a.w.c nativeAdsOption = nativeAdsBuilder.a();

        try {
            adLoader.g3(new q2(nativeAdsOption));
        } catch (RemoteException e) {
            g_2.X6("Failed to specify native ad options", e);
        }

        i.i.b.d.a.c listener = new i.i.b.d.a.c() {
            @Override
            public void w(n_2 e) {
                // onFailed() sets loadFailed as well, so the flag is set before listeners run
                // either way.
                loadFailed = true;
                onFailed(e.a);
            }

            @Override
            public void z() {
                AppUtils.logAdInfo("on native adv impression");
                onImpression();
                if (TextUtils.equals(placeId, "voip_rewardvideo")) {
                    Objects.requireNonNull(NativeAd.this);
                    Objects.requireNonNull(NativeAd.this);
                }
            }

            @Override
            public void J() {
                AppUtils.logAdInfo("on native adv open");
            }

            @Override
            public void j() {
                onClick();
            }
        };
        try {
            // Each RemoteException during setup is logged and skipped, so loading continues with
            // whatever options were applied.
            adLoader.O1(new pj2(listener));
        } catch (RemoteException e) {
            g_2.X6("Failed to set AdListener.", e);
        }

        d_2 nativeLoader = null;
        try {
            nativeLoader = new d_2(context, adLoader.X2());
        } catch (RemoteException e) {
            g_2.S6("Failed to build AdLoader.", e);
        }
        this.adLoader = nativeLoader;
        i.i.b.d.a.e.a builder = new i.i.b.d.a.e.a();
        // The location and keywords are added to the request before it is built and sent.
        AdManager.attachLocation(builder);
        AdManager.getInstance().addAdsKeywords(builder);
        this.adLoader.a(builder.a());
        onRequest();
    }

    @Override
    public boolean isAvailable() {
        // Same 50-minute window as InterstitialAd. loaded stays false until the native ad callback
        // has run.
        if (System.currentTimeMillis() - loadedTime < 3000000L) {
            return loaded;
        }
        return false;
    }
}
