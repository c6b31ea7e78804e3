/*
 * Sends named events to Firebase Analytics through one funnel, logEvent(String, Bundle), which
 * every other method here reaches directly or through another overload. The Firebase instance is
 * fetched on each call from AppContext's application, so AppContext.init must have run first. Any
 * exception from that call is printed and swallowed, so logging never throws to its caller. The ad
 * helpers build the event name as a prefix plus the ad place, and the failure helpers also append
 * the error code.
 */
package app.base2.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.base2.util.AppContext;

import java.util.Map;

/**
 * Analytics events, sent through Firebase Analytics. Ad events carry the ad place in the event
 * name, like the "AdsRequest_" events the ad objects send.
 */
public class Analytics {

    public static void logEvent(String event) {
        // The cast picks the Bundle overload, because a bare null would be ambiguous with the Map
        // overload.
        logEvent(event, (Bundle) null);
    }

    public static void logEvent(String event, Bundle params) {
        try {
            FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(String event, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // A null map still sends an empty Bundle rather than null parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        logEvent(event, bundle);
    }

    /** A purchase event: the product and its price in USD. */
    public static void logEvent(String event, String productId, double price) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
        // The currency is fixed, so the price must already be in USD.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        logEvent(event, bundle);
    }

    public static void logScreen(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public static void logEventMark(String event) {
        logEvent(event);
    }

    public static void logEventWithBundle(String event, Bundle params) {
        logEvent(event, params);
    }

    public static void logEventWithParams(String event, Bundle params) {
        logEvent(event, params);
    }

    public static void logError(String error) {
        logEvent("Error_" + error);
    }

    public static void logAdShow(String adPlace) {
        logEvent("AdsShow_" + adPlace);
    }

    public static void logAdNotReady(String adPlace) {
        logEvent("AdsNotReady_" + adPlace);
    }

    public static void logAdFail(String adPlace) {
        logEvent("AdsFail_" + adPlace);
    }

    public static void logAdEnter(String adPlace) {
        logEvent("AdsEnter_" + adPlace);
    }

    public static void logAdBind(String adPlace) {
        logEvent("AdsBind_" + adPlace);
    }

    public static void logAdBindError(String adPlace) {
        logEvent("AdsBindError_" + adPlace);
    }

    public static void logAdFailed(String adPlace, int errorCode) {
        // For example, place "home" and code 3 give "AdsRequestFailed_home_3".
        logEvent("AdsRequestFailed_" + adPlace + "_" + errorCode);
    }

    public static void logLoadFailed(String adPlace, int errorCode) {
        logEvent("AdsLoadFailed_" + adPlace + "_" + errorCode);
    }
}
