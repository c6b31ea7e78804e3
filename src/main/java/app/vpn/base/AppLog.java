package app.vpn.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.base2.util.AppContext;
import app.base2.util.FileUtils;
import app.http.simple.SimpleRequest;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The app's log wrapper over android.util.Log, plus a few start-up helpers the callers reach
 * through it (process check, ad SDK start, asset text, simple HTTP requests).
 */
public class AppLog {

    public static final String TAG = "AppLog";

    /** Set by the Application's tracking set-up. */
    public static Object trackerConfig;

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String format, Object... args) {
        log(String.format(Locale.ENGLISH, format, args));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String format, Object... args) {
        debug(String.format(Locale.ENGLISH, format, args));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /** True in the app's main process (whose name is the package name). */
    public static boolean isMainProcess() {
        Application app = AppContext.getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return TextUtils.equals(Application.getProcessName(), app.getPackageName());
        }
        return true;
    }

    public static void initAds(Context context, OnInitializationCompleteListener listener) {
        MobileAds.initialize(context, listener);
    }

    public static void setVideoAdsMuted(boolean muted) {
        MobileAds.setAppMuted(muted);
    }

    public static void setTrackerConfig(Object config) {
        trackerConfig = config;
    }

    /** The bundled default config: it holds nothing here, so the app takes the server's. */
    public static String getConfig(String name) {
        return "";
    }

    /** The key of the bundled default config: it holds nothing here. */
    public static String getKey(String name) {
        return "";
    }

    /** The text of an asset file, or null when it cannot be read. */
    public static String readAsset(String fileName) {
        try {
            InputStream in = AppContext.getContext().getAssets().open(fileName);
            byte[] bytes = FileUtils.readBytes(in);
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A GET request whose callbacks run on the main thread. */
    public static SimpleRequest request(String url) {
        return SimpleRequest.get(url);
    }
}
