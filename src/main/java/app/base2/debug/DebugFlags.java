package app.base2.debug;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;

import app.base2.util.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide switches for attribution (AppsFlyer) and its purchase events.
 */
public class DebugFlags {

    /** Set once AppsFlyer has been started in this process. */
    public static boolean appsFlyerStarted;

    /** When set, ad clicks are also sent to AppsFlyer. */
    public static boolean enabled;

    /** A purchase event for AppsFlyer: the product and its price in USD. */
    public static void logEvent(String event, String productId, double price) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.CONTENT_ID, productId);
        values.put(AFInAppEventParameterName.REVENUE, price);
        values.put(AFInAppEventParameterName.CURRENCY, "USD");
        try {
            AppsFlyerLib.getInstance().logEvent(AppContext.getContext(), event, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
