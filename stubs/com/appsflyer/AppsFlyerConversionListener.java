// Stand-in for the AppsFlyer SDK's attribution callbacks (the real SDK needs its licence-check
// library, which Maven Central does not serve here, and throws NoClassDefFoundError without it).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
