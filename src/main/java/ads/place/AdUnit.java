/*
 * Describes one ad source inside a placement and resolves the unit id to request. When the
 * key_load_test_ads flag is set, getAdId returns a fixed id for each listed admob type, or a fixed
 * placeholder for provider fb. In every other case it returns fallbackId.
 */
package ads.place;

import android.text.TextUtils;

import app.base2.AppConfig;

public class AdUnit {

    public String type;
    public String provider;
    public String placement;
    public String appId;
    public String fallbackId;
    public String size = "full";

    public int weight;
    public int priority;

    public String getAdId() {
        // In test mode only the five admob types listed here and any fb unit get swapped ids.
        // Every other combination, including a null provider or type, falls through to fallbackId.
        if (AppConfig.getBoolean("key_load_test_ads")) {
            if (TextUtils.equals(provider, "admob") && TextUtils.equals(type, "ban")) {
                return "ca-app-pub-3940256099942544/6300978111";
            } else if (TextUtils.equals(provider, "admob") && TextUtils.equals(type, "adv_nav")) {
                return "ca-app-pub-3940256099942544/1044960115";
            } else if (TextUtils.equals(provider, "admob") && TextUtils.equals(type, "int")) {
                return "ca-app-pub-3940256099942544/8691691433";
            } else if (TextUtils.equals(provider, "admob") && TextUtils.equals(type, "rv")) {
                return "ca-app-pub-3940256099942544/5224354917";
            }  else if (TextUtils.equals(provider, "admob") && TextUtils.equals(type, "open")) {
                return "ca-app-pub-3940256099942544/3419835294";
            }  else if (TextUtils.equals(provider, "fb")) {
                return "YOUR_PLACEMENT_ID";
            }
        }
        // Returned unchanged, so it may be null.
        return fallbackId;
    }
}
