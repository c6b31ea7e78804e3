/*
 * Builds analytics payloads for VPN connection results, ad clicks, ad requests, ad impressions and
 * in-app purchases, serializes them to JSON with fastjson, and posts them to a report endpoint.
 * The ad and purchase paths start from a shared builder (buildAdEventParam or buildSubsParam) that
 * fills device, app, locale and network fields, then add their event-specific fields. Every send
 * goes through sendReport, which resolves the host and hands the body to a new ReportRetrier.
 * Connection events are also logged to Flurry and appended to a local report log file, the same
 * file that ReportRetrier writes its retry outcomes to.
 */
package app.report;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.flurry.android.FlurryAgent;
import com.free.vpn.tunnel.base.report.event.ReportConnectEvent;
import com.free.vpn.tunnel.base.report.param.AdEventParam;
import com.free.vpn.tunnel.base.report.param.AdRequestParam;
import com.free.vpn.tunnel.base.report.param.ConnParam;
import com.free.vpn.tunnel.base.report.param.SubsParam;

import app.base2.AppConfig;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.base2.util.FileUtils;
import app.base2.util.TimeUtils;
import app.base2.net.ServerUrls;
import app.vpn.base.AppLog;
import i.g.b.o.c.flags.DeviceInfo;
import app.util2.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AdReporter {

    /**
     * Fills the fields shared by every ad event: device id, package, version code, default-locale
     * language, IP, country, ISP, connection value and SDK level. Callers then set place, key and
     * event id.
     */
    public static AdEventParam buildAdEventParam() {
        AdEventParam param = new AdEventParam();
        param.setUuid(DeviceInfo.getUuid());
        param.setPk(AppInfo.getPackageName());
        param.setVer(String.valueOf(AppInfo.getVersionCode()));
        Locale locale = Locale.getDefault();
        param.setLang(locale.getLanguage());
        param.setIp(AppConfig.getIp());
        param.setCountry(AppConfig.getCountryCode());
        param.setIsp(AppConfig.getIsp());
        String connIp = AppConfig.getInstance().countryCache;
        // isEmpty covers both null and "", so this field is never sent empty; a missing cache
        // value is reported as "0".
        if (TextUtils.isEmpty(connIp)) {
            connIp = "0";
        }
        param.setConnIp(connIp);
        param.setAndroidSdk(String.valueOf(Build.VERSION.SDK_INT));
        return param;
    }

    /**
     * Reports one connection attempt three ways: as a Flurry event, as a local log entry and as a
     * JSON POST through sendReport.
     */
    public static void reportConnect(ConnParam param) {
        try {
            HashMap<String, String> map = new HashMap<>();
            Class clazz = param.getClass();
            // Copies every declared field of the param's runtime class into the Flurry map by
            // name. Each value is cast to String, so a non-String field throws ClassCastException,
            // which the catch swallows. In that case no Flurry event is logged, but the local log
            // and server report below still happen.
            for (Field field: clazz.getDeclaredFields()) {
                field.setAccessible(true);
                map.put(field.getName(), (String) field.get(param));
            }
            // Only a connResult of exactly "1" counts as success; any other value, including null,
            // logs the failure event.
            if (TextUtils.equals(param.getConnResult(), "1")) {
                FlurryAgent.logEvent("Connect_VPS_Success", map);
            } else {
                FlurryAgent.logEvent("Connect_VPS_Failed", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Serialized outside the try, so the server report is still sent when the Flurry step
        // fails.
        String json = JSON.toJSONString(param);
        saveReportLog(new ReportConnectEvent(param));
        AppLog.debug("report conn ev = " + json);

        sendReport(json);
    }

    /**
     * Builds an ad_click event on top of the shared fields; any exception while building is
     * printed and dropped.
     */
    public static void reportAdClick(String adPlace, String adKey, String adFloor) {
        try {
            AdEventParam param = buildAdEventParam();
            param.setAdPlace(adPlace);
            param.setAdKey(adKey);
            param.setAdFloor(adFloor);
            param.setEventId("ad_click");
            String json = JSON.toJSONString(param);

            // The JSON is sent only when adsAllowed is set in AppConfig; otherwise nothing is
            // posted.
            if (AppConfig.getInstance().adsAllowed) {
                param.getAdPlace();
                param.getEventId();
                DateFormat dateFormat = AppConfig.dateFormat;
                sendReport(json);
            } else {
                param.getAdPlace();
                param.getEventId();
                DateFormat dateFormat = AppConfig.dateFormat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an ad_request event carrying the list of requested ads and the request time string,
     * under the same adsAllowed gate as clicks.
     */
    public static void reportAdRequest(String adPlace, List<AdRequestParam> adList, String requestTime) {
        try {
            AdEventParam param = buildAdEventParam();
            param.setAdPlace(adPlace);
            param.setAdRequestList(adList);
            param.setEventId("ad_request");
            param.setAdRequestTime(requestTime);
            String json = JSON.toJSONString(param);

            if (AppConfig.getInstance().adsAllowed) {
                param.getAdPlace();
                param.getEventId();
                DateFormat dateFormat = AppConfig.dateFormat;
                sendReport(json);
            } else {
                param.getAdPlace();
                param.getEventId();
                DateFormat dateFormat = AppConfig.dateFormat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportAdClick, but with the event id ad_show.
     */
    public static void reportAdShow(String adPlace, String adKey, String adFloor) {
        try {
            AdEventParam param = buildAdEventParam();
            param.setAdPlace(adPlace);
            param.setAdKey(adKey);
            param.setAdFloor(adFloor);
            param.setEventId("ad_show");
            String json = JSON.toJSONString(param);
            if (AppConfig.getInstance().adsAllowed) {
                param.getAdPlace();
                param.getEventId();
                DateFormat dateFormat = AppConfig.dateFormat;
                sendReport(json);
            } else {
                param.getAdPlace();
                param.getEventId();
                DateFormat dateFormat = AppConfig.dateFormat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscription counterpart of buildAdEventParam: it adds the install and last-update times as
     * decimal strings and has no connection-IP field.
     */
    public static SubsParam buildSubsParam() {
        SubsParam param = new SubsParam();
        param.setUuid(DeviceInfo.getUuid());
        param.setPk(AppInfo.getPackageName());
        param.setVer(String.valueOf(AppInfo.getVersionCode()));
        param.setAndroidSdk(String.valueOf(Build.VERSION.SDK_INT));
        param.setFirstInstallTime(String.valueOf(AppConfig.getInstallTime()));
        param.setLastUpdateTime(String.valueOf(AppConfig.getLastUpdateTime()));
        Locale locale = Locale.getDefault();
        param.setLang(locale.getLanguage());
        param.setIp(AppConfig.getIp());
        param.setIsp(AppConfig.getIsp());
        param.setCountry(AppConfig.getCountryCode());
        return param;
    }

    /**
     * Each call creates its own ReportRetrier, so concurrent reports retry independently; all
     * exceptions are printed and swallowed.
     */
    public static void sendReport(String json) {
        try {
            String reportUrl = AppConfig.getString("llllllllll");
            // An empty value, or the one literal host checked below, falls back to ServerUrls'
            // default host.
            if (TextUtils.isEmpty(reportUrl)) {
                reportUrl = ServerUrls.getDefaultHost();
            } else {
                if (reportUrl.equals("api.report-host.example"))
                    reportUrl = ServerUrls.getDefaultHost();
            }
            reportUrl = String.format(Locale.US, "https://%s/report.php", reportUrl);
            AppLog.debug("report url = " + reportUrl);

            ReportRetrier retrier = new ReportRetrier(reportUrl, json);
            retrier.sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportIapPurchase(
        String sku,
        String orderId,
        double price,
        long purchaseTime,
        String purchaseToken,
        boolean autoRenewing,
        boolean isTrial,
        String fromPage) {
    try {
        SubsParam param = buildSubsParam();
        param.setSku(sku);
        param.setOrderId(orderId);
        param.setPrice(String.valueOf(price));
        param.setPurchaseTime(String.valueOf(purchaseTime));
        param.setPurchaseToken(purchaseToken);
        // Booleans become "1"/"0" strings, and price and purchase time go through String.valueOf,
        // so a price of 4.99 becomes "4.99".
        param.setAutoRenewing(autoRenewing ? "1" : "0");
        param.setTrial(isTrial ? "1" : "0");
        param.setFromPage(fromPage);

        String json = JSON.toJSONString(param);
        AppLog.debug("report iap ev = " + json);

        sendReport(json);
    } catch (Exception e) {
        e.printStackTrace();
    }
}


    /**
     * Appends any object, as formatted JSON framed by blank lines, to report_log.txt in the app's
     * files directory. It receives connection events and each retry and final outcome from
     * ReportRetrier.
     */
    public static void saveReportLog(Object object) {
        try {
            String ev = JSON.toJSONString(object);
            File file = new File(AppContext.getContext().getFilesDir(), "report_log.txt");
            // drop the log file once it is more than three days old
            if (file.exists()) {
                long ms = file.lastModified();
                // Measures age in units of one day (1000*60*60*24 = 86,400,000 ms). Math.abs makes
                // a modification time in the future count as old too.
                long diff = TimeUtils.getTimeSpan(ms, 1000 * 60 * 60 * 24);
                if (Math.abs(diff) > 3) {
                    file.delete();
                }
            }
            // Append mode is true, so entries accumulate until the age check deletes the file.
            FileUtils.writeString(file, "\n\n" + AppUtils.formatJson(ev) + "\n\n", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
