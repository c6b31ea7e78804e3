/*
 * Logs the attribution SDK's conversion and app-open data at info level, one line per attribute,
 * and logs each failure with its message.
 */
package core.shared.app.module.ui.main;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import app.vpn.base.AppLog;

/**
 * Conversion callbacks of the home screen's attribution start. They only log what they receive,
 * like the listener in App.
 */
public class AppsFlyerListener implements AppsFlyerConversionListener {
    /**
     * The activity is neither stored nor used.
     */
    public AppsFlyerListener(Activity activity) {
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // Iterates the map's keys in its own order, logging each as name = value.
        for (String attrName : conversionData.keySet()) {
            AppLog.info("attribute: " + attrName + " = " + conversionData.get(attrName));
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        AppLog.info("error getting conversion data: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        for (String attrName : conversionData.keySet()) {
            AppLog.info("attribute: " + attrName + " = " + conversionData.get(attrName));
        }
    }

    /**
     * Failures only leave a log line; nothing is retried.
     */
    @Override
    public void onAttributionFailure(String errorMessage) {
        AppLog.info("error onAttributionFailure : " + errorMessage);
    }
}
