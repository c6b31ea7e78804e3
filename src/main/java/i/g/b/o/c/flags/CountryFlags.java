/*
 * Maps country codes to localized country names and to flag drawables. The name table is filled
 * once, when the class loads. Flag lookups find a drawable by the lowercased code and fall back to
 * a default flag when the code is empty or decoding fails.
 */
package i.g.b.o.c.flags;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.free.vpn.tunnel.base.R;

import app.util2.AppUtils;
import app.base2.util.AppContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryFlags {

    // Country code to localized country name.
    public static Map<String, String> countryNames;

    static {
        countryNames = new HashMap<>();
        // Each available locale with a non-empty country adds an entry. Many locales share one
        // country, so the last one seen wins. Names are rendered in the default locale at load
        // time.
        for (Locale locale : Locale.getAvailableLocales()) {
            String iso = locale.getCountry();
            if (iso == null || iso.length() == 0) {
                continue;
            }
            countryNames.put(iso, locale.getDisplayCountry());
        }
    }

    public static int getFlagId(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            // Lowercasing with Locale.US means "US" finds drawable "us" whatever the device locale
            // is. An unknown name makes getIdentifier return 0.
            return AppContext.getContext().getResources().getIdentifier(countryCode.toLowerCase(Locale.US),
                    "drawable", AppContext.getContext().getPackageName());
        } else {
            return R.drawable.default_flag;
        }
    }

    public static Bitmap getFlagBitmap(String countryCode) {
        int resourceId = getFlagId(countryCode);
        try {
            return AppUtils.resourceToBitmap(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return AppUtils.resourceToBitmap(R.drawable.default_flag);
        }
    }
}
