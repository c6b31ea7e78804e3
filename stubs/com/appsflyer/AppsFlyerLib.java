// Stand-in for the AppsFlyer SDK (attribution service, not rebuilt here): it keeps the listener,
// reports on start that no attribution service is reachable, and drops logged events.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        if (listener != null) {
            listener.onConversionDataFail("attribution service not available");
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
