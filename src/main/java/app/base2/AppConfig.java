/*
 * Gives static access to the app's key-value store, plus values worked out from that store and
 * from the device. Every getter and putter goes through getStore, which opens the default
 * multi-process MMKV instance on each call. This lets a value written in one process be read in
 * another. Country and ISP lookups try sources in a fixed order: a test override key, then
 * telephony or the cached IP-lookup JSON, and for country finally the device locale. Ad gating
 * combines a vip flag, a show-ads switch, a per-country JSON list and the adsAllowed field of the
 * lazily created singleton.
 */
package app.base2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.free.vpn.openvpn.OpenVpnManager;
import com.tencent.mmkv.MMKV;

import app.vpn.base.AppLog;
import app.base.ip.IpApiInfo;
import app.base.ip.IpInfo;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.server.manager.ServerManager;

import app.util2.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class AppConfig {

    /**
     * The pattern is fixed and uses Locale.ENGLISH, so formatted dates have the same digits and
     * layout whatever the device locale is.
     */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * isAdAllowed reads this only when the current country is in the stored ad list. It stays
     * false until something sets it on the singleton returned by getInstance.
     */
    public boolean adsAllowed;
    public String countryCache;

    /**
     * Prefers the cached IpInfo result and falls back to the cached IpApiInfo one. An empty ip in
     * either counts as missing, and null comes back when neither has one.
     */
    public static String getIp() {
        IpInfo ipInfo = getLastIpInfo();
        if (ipInfo != null && !TextUtils.isEmpty(ipInfo.ip)) {
            return ipInfo.ip;
        }
        IpApiInfo ipApiInfo = getLastIpApiInfo();
        if (ipApiInfo != null && !TextUtils.isEmpty(ipApiInfo.ip)) {
            return ipApiInfo.ip;
        }
        return null;
    }

    /**
     * Parses the JSON stored under PREF_LAST_IP_API_INFO. An absent value or any parse exception
     * gives null, so callers need only a null check.
     */
    public static IpApiInfo getLastIpApiInfo() {
        try {
            String jsonString = getString(PREF_LAST_IP_API_INFO);
            if (!TextUtils.isEmpty(jsonString)) {
                return AppUtils.parseIpLocation(jsonString);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getLastIpApiInfo, but parses the JSON under PREF_LAST_IP_INFO as an IpInfo.
     */
    public static IpInfo getLastIpInfo() {
        try {
            String jsonString = getString(PREF_LAST_IP_INFO);
            if (!TextUtils.isEmpty(jsonString)) {
                return AppUtils.parseIpInfo(jsonString);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The protocol map of the server config (JSON), as ServerManager.saveAutoModeMap stores it.
     */
    public static String getAutoModeConfig() {
        return getString(ServerManager.KEY_PROTOCOL_MAP);
    }

    /**
     * Ads may be requested only for a non-vip user, with ads switched on and allowed in the
     * user's country.
     */
    public static boolean canLoadAds() {
        if (getBoolean("is_vip")) {
            return false;
        }
        // saveBoolean only reads here. An unset key_show_ads counts as true, so ads stay on until
        // that key is stored as false.
        return saveBoolean("key_show_ads", true) && isAdAllowed();
    }

    /**
     * Tries the test override, then the org of the cached IpInfo, then the isp of the cached
     * IpApiInfo. Returns null if all of them are empty.
     */
    public static String getIsp() {
        String isp = getIspTest();
        if (!TextUtils.isEmpty(isp)) {
            return isp;
        }
        IpInfo ipInfo = getLastIpInfo();
        if (ipInfo != null && !TextUtils.isEmpty(ipInfo.org)) {
            return ipInfo.org;
        }
        IpApiInfo ipApiInfo = getLastIpApiInfo();
        if (ipApiInfo != null && !TextUtils.isEmpty(ipApiInfo.isp)) {
            return ipApiInfo.isp;
        }
        return null;
    }

    public static AppConfig instance;
    /**
     * Creates the singleton lazily. The second null check inside the class lock stops two threads
     * that both saw null from each building an instance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) instance = new AppConfig();
            }
        }
        return instance;
    }

    /**
     * Records the device's default language only when nothing is stored yet, so a later locale
     * change does not overwrite the first recorded value.
     */
    public static void initLocaleLanguage() {
        String key = APP_LOCALE_LANGUAGE_CODE_KEY;
        if (TextUtils.isEmpty(getString(key))) {
            String languageCode = Locale.getDefault().getLanguage();
            putString(key, languageCode);
        }
    }

    /**
     * Decides from the JSON array under PREF_CONNECTED_ADS_LIST, e.g. ["US","DE"]. With country DE
     * the result is the singleton's adsAllowed; with FR it is true. If the JSON fails to parse,
     * the list stays empty and every country is allowed.
     */
    public static boolean isAdAllowed() {
        String curCountry = getCountryCode();
        final String key = PREF_CONNECTED_ADS_LIST;
        String jsonStr = getString(key);
        List<String> connectedAds = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Matching against getCountryCode below is by exact, case-sensitive string, so
                    // stored codes must have the same case as the returned country.
                    String item = jsonArray.optString(i);
                    connectedAds.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.debug("connectedAds = " + connectedAds + " cur country = " + curCountry);
        boolean isListed = connectedAds.contains(curCountry);
        boolean adsAllowed = getInstance().adsAllowed;
        // if in list than check allowed or not
        return isListed ? adsAllowed : true;
    }

    /**
     * Takes the country from the cached IpInfo, or the countryCode of the cached IpApiInfo when
     * that is null or empty. The result may be null.
     */
    public static String getLastCountry() {
        IpInfo ipInfo = getLastIpInfo();
        String country = null;
        if (ipInfo != null) country = ipInfo.country;
        if (TextUtils.isEmpty(country)) {
            IpApiInfo ipApiInfo = AppConfig.getLastIpApiInfo();
            if (ipApiInfo != null) country = ipApiInfo.countryCode;
        }
        return country;
    }

    public static boolean isVideoAdsMuted() {
        return getBoolean(APP_VIDEO_ADS_MUTE_KEY);
    }

    /**
     * These are the store keys. Changing a key string leaves values saved under the old key
     * unreachable.
     */
    public static final String APP_VIDEO_ADS_MUTE_KEY = "key_video_ads_mute";
    public static final String PREF_LAST_IP_INFO = "pref_last_ip_info_key_3";
    public static final String PREF_LAST_IP_API_INFO = "pref_last_ip_api_key_3";
    public static final String PREF_CONNECTED_ADS_LIST = "pref_connected_ads_list";
    public static final String APP_LOCALE_LANGUAGE_CODE_KEY = "key_locale_language_code";

    /**
     * Tries sources in order until one is non-empty: test override, network country, cached IP
     * lookup, SIM country, then the default locale's country. That last source can itself be an
     * empty string.
     */
    public static String getCountryCode() {
        String country = getUserCountryTest();
        if (TextUtils.isEmpty(country)) country = getNetworkCountry();
        if (TextUtils.isEmpty(country)) country = getLastCountry();
        if (TextUtils.isEmpty(country)) country = getSimCountry();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public static int getAppsFlyerValue() {
        // Returns 0 when nothing is stored under KEY_APPS_FLYER.
        return getInt(KEY_APPS_FLYER);
    }

    public static boolean isAllowAllApps() {
        // Reads with a default of true, so all apps are allowed until the flag is stored as false.
        return saveBoolean(KEY_IF_ALLOWED_ALL_APPS_1, true);
    }

    public static String getAllowAppList() {
        // Returns comma-separated package names, the format AppsLoader splits; null when unset.
        return getString(KEY_ALLOW_APP_LIST_1);
    }

    public static final String KEY_APPS_FLYER = "key_appsflyer";

    public static final String KEY_ALLOW_APP_LIST_1 = "key_allow_app_list_1";
    public static final String KEY_GUIDE_FIRST_OPEN = "key_guide_first_open";
    public static final String KEY_IF_ALLOWED_ALL_APPS_1 = "key_if_allowed_all_apps_1";

    // simple store key-value
    public static boolean isGuideFirstOpen() {
        // Returns true until KEY_GUIDE_FIRST_OPEN is stored as false. Reading it does not change
        // the stored value.
        return saveBoolean(KEY_GUIDE_FIRST_OPEN, true);
    }

    public static boolean getBoolean(String key) {
        return saveBoolean(key, false);
    }

    /**
     * Despite its name this only decodes. It returns the stored boolean, or value when the key is
     * absent, and writes nothing.
     */
    public static boolean saveBoolean(String key, boolean value) {
        return getStore().decodeBool(key, value);
    }

    public static void putInt(String key, int value) {
        getStore().encode(key, value);
    }

    public static void putLong(String key, long value) {
        getStore().encode(key, value);
    }

    public static void putString(String key, String value) {
        getStore().encode(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getStore().encode(key, value);
    }

    public static void remove(String key) {
        getStore().remove(key);
    }

    public static String getString(String key) {
        // Returns null when the key is absent; getLong and getInt below likewise default to 0.
        return getString(key, null);
    }

    public static String getString(String key, String def) {
        return getStore().decodeString(key, def);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long def) {
        return getStore().decodeLong(key, def);
    }

    /**
     * Returns the first install time in epoch milliseconds from PackageManager, or 0 if the
     * package lookup throws.
     */
    public static long getInstallTime() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        long time = 0;
        try {
            String packageName = AppInfo.getPackageName();
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            time = pkgInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Uses the same lookup as getInstallTime but returns lastUpdateTime, or 0 on failure.
     */
    public static long getLastUpdateTime() {
        PackageManager pm = AppContext.getContext().getPackageManager();
        long time = 0;
        try {
            String packageName = AppInfo.getPackageName();
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            time = pkgInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static MMKV getStore() {
        // Opens a fresh handle in multi-process mode on every call, so all helpers here share one
        // default store across processes. The result of OpenVpnManager.c is passed as MMKV's crypt
        // key argument.
        return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, OpenVpnManager.c(AppContext.getContext()));
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return getStore().decodeInt(key, def);
    }

    public static String getSimCountry() {
        Context context = AppContext.getContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String code = manager.getSimCountryIso();
            // Accepts only a two-letter SIM ISO code and uppercases it with Locale.ENGLISH, e.g.
            // "us" becomes "US". Any other value, or no telephony service, gives null.
            if (!TextUtils.isEmpty(code) && code.length() == 2) {
                code = code.toUpperCase(Locale.ENGLISH);
                return code;
            }
        }
        return null;
    }

    /**
     * Tries the network country first, skipping it on CDMA phones, then the SIM country. Both use
     * the same two-letter check and uppercasing as getSimCountry.
     */
    public static String getNetworkOrSimCountry() {
        Context context = AppContext.getContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String code = manager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(code) && code.length() == 2) {
                    code = code.toUpperCase(Locale.ENGLISH);
                    return code;
                }
            }
            String code = manager.getSimCountryIso();
            if (!TextUtils.isEmpty(code) && code.length() == 2) {
                code = code.toUpperCase(Locale.ENGLISH);
                return code;
            }
        }
        return null;
    }

    public static String getNetworkCountry() {
        Context context = AppContext.getContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Uses the network country only. CDMA phones get null here, which leaves
            // getCountryCode to try its next source.
            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String code = manager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(code) && code.length() == 2) {
                    code = code.toUpperCase(Locale.ENGLISH);
                    return code;
                }
            }
        }
        return null;
    }


    // test data
    public static String getUserCountryTest() {
        // This override key, and key_isp_test below, take precedence in getCountryCode and getIsp
        // whenever they hold a non-empty value.
        return getString("key_user_country_test");
    }

    public static String getOperatorTest() {
        return getString("key_operator_test");
    }

    public static String getNetworkTypeTest() {
        return getString("key_network_type_test");
    }

    public static String getIspTest() {
        return getString("key_isp_test");
    }
}
