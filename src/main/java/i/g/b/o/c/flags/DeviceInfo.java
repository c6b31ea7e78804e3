package i.g.b.o.c.flags;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.base2.AppConfig;
import app.base2.util.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Facts about this install and device: the user id, the network type, the carrier and the apps
 * routed through the VPN.
 */
public class DeviceInfo {

    /**
     * The same key ConnectAgent stores the VPN client id under, so both name one install.
     */
    public static final String KEY_UUID = "pref_key_uuid";

    /**
     * Created once, as 32 hex digits without dashes, then read back.
     */
    public static String getUuid() {
        String uuid = AppConfig.getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            AppConfig.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getUid() {
        return getUuid();
    }

    public static String getUserId() {
        return getUuid();
    }

    public static String getUserUuid() {
        return getUuid();
    }

    /**
     * A non-empty test override from the debug screen wins. Otherwise the active network's type
     * name ("WIFI", "MOBILE", ...), or "NONE" when nothing is connected.
     */
    public static String getNetworkType() {
        String networkType = AppConfig.getNetworkTypeTest();
        if (!TextUtils.isEmpty(networkType)) {
            return networkType;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NONE";
    }

    /**
     * A non-empty test override from the debug screen wins. Otherwise the network operator name,
     * "" when there is none.
     */
    public static String getOperator() {
        String operator = AppConfig.getOperatorTest();
        if (!TextUtils.isEmpty(operator)) {
            return operator;
        }
        try {
            TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null && manager.getNetworkOperatorName() != null) {
                return manager.getNetworkOperatorName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCarrier() {
        return getOperator();
    }

    /**
     * The packages chosen on the apps screen (comma-separated in AppConfig), empty entries left out.
     */
    public static List<String> getAllowedPackages() {
        List<String> packages = new ArrayList<>();
        String list = AppConfig.getAllowAppList();
        if (!TextUtils.isEmpty(list)) {
            for (String packageName : list.split(",")) {
                if (!TextUtils.isEmpty(packageName)) {
                    packages.add(packageName);
                }
            }
        }
        return packages;
    }
}
