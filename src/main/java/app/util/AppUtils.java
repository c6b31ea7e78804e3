/*
 * Static helpers used across the app. They parse ad-placement and content-ad JSON into model
 * objects, copy, hash and encode streams, files and strings, parse PEM certificate bundles, start
 * the VPN service for a profile, and bind a cached native ad into a container with a layout chosen
 * by place ID, size and style. Hand-indexed numeric kernels work over flat row-major float arrays:
 * matrix multiply, bias add, transpose, permutation, 1D convolution, max pooling and ReLU. The
 * file also holds color blending, interpolator loading and debug logging that is gated on the ad
 * manager. The static debugToast field is shared state that showDebugToast replaces on each call.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.security.KeyChainException;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Patterns;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.vectordrawable.graphics.drawable.PathInterpolatorCompat;

import com.free.vpn.core.OpenVPNService;
import com.free.vpn.openvpn.OpenVpnManager;
import com.free.vpn.tunnel.ads.R;
import com.orhanobut.logger.Logger;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import ads.item.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.base2.AppConfig;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.data.ConfigStore;
import app.vpn.ui.VpnProfile;
import ads.core.AdManager;
import ads.place.AdConfig;
import ads.place.AdGroup;
import ads.place.AdUnit;
import app.ads.debug.AdDebugToast;
import ads.listener.AdClickListener;
import ads.item.AdObject;
import ads.item.ContentAdsConfig;
import ads.item.ContentAd;
import app.ads.nativead.NativeAdRenderer;


import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppUtils {
    /**
     * Holds the most recent toast from showDebugToast, so the next call can cancel it before
     * showing a new one. It is read and written without synchronization.
     */
    public static Toast debugToast;
    public static boolean adsEnabled;
    public static boolean debugEnabled;

    /**
     * Missing keys become empty strings through optString. A null jsonObject throws
     * NullPointerException on the first read, and the catch swallows it, so the item comes back
     * with whatever values the ContentAd constructor set.
     */
    public static ContentAd parseAdItem(JSONObject jsonObject) {
        ContentAd item = new ContentAd();

        try {
            item.title = jsonObject.optString("title");
            item.desc = jsonObject.optString("desc");
            item.icon = jsonObject.optString("icon");
            item.bigImage = jsonObject.optString("big_image");
            item.packageName = jsonObject.optString("package_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * app_status is the only required key, because getInt throws if it is absent or not numeric.
     * Any exception is swallowed, and the partly filled response is returned. adsList is assigned
     * after the loop, so a failure before that point leaves it as the constructor set it. For
     * example, {"app_status":1} gives appStatus 1 and an empty list.
     */
    public static ContentAdsConfig parseContentAdResponse(String json) {
        ContentAdsConfig response = new ContentAdsConfig();
        try {
            JSONObject object = new JSONObject(json);
            response.appStatus = object.getInt("app_status");
            ArrayList<ContentAd> ads = new ArrayList<>();
            JSONArray array = object.optJSONArray("ads_list");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object. parseAdItem
                    // then catches the resulting NullPointerException and adds an empty ContentAd,
                    // so the list length always equals the array length.
                    ads.add(parseAdItem(array.optJSONObject(i)));
                }
            }
            response.adsList = ads;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * The lastUpdated value is stored in name, and no key is required. A string that is not valid
     * JSON makes the JSONObject constructor throw, and the AdGroup is returned with ads left as
     * the constructor set it.
     */
    public static AdGroup parseAdConfig(String json) {
        AdGroup config = new AdGroup();
        try {
            JSONObject object = new JSONObject(json);
            config.name = object.optString("lastUpdated");
            ArrayList<AdConfig> places = new ArrayList<>();
            JSONArray array = object.optJSONArray("ads");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Non-object entries become empty AdConfig objects, as in
                    // parseContentAdResponse.
                    places.add(parseAdPlace(array.optJSONObject(i)));
                }
            }
            config.ads = places;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Copies place fields from JSON keys as written below. Every read is opt-based, so an absent
     * key gives 0 or an empty string instead of an error. For example,
     * {"adPlaceID":"p1","showTime":5} gives name "p1", timeout 5, the other int fields 0 and an
     * empty adUnits list.
     */
    public static AdConfig parseAdPlace(JSONObject object) {
        AdConfig place = new AdConfig();
        try {
            place.name = object.optString("adPlaceID");
            place.width = object.optInt("adStatus");
            place.priority = object.optInt("adStyle");
            place.count = object.optInt("cacheCount");
            object.optInt("cacheMode");
            place.height = object.optInt("priorMode");
            place.maxRetry = object.optInt("limit");
            object.optInt("interval");
            object.optInt("showInterval");
            place.timeout = object.optInt("showTime");
            place.intervalSeconds = object.optInt("showCloseSize");
            place.backgroundColor = object.optString("backGroundColor");
            place.style = object.optInt("isBack");
            ArrayList<AdUnit> sources = new ArrayList<>();
            JSONArray array = object.optJSONArray("adSources");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Non-object entries become empty AdUnit objects.
                    sources.add(parseAdSource(array.optJSONObject(i)));
                }
            }
            place.adUnits = sources;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return place;
    }

    /**
     * Each read is opt-based, so a missing key yields 0 or an empty string. The adPlaceID value
     * lands in fallbackId and adFloor lands in placement. A null object is swallowed by the catch,
     * leaving an AdUnit with constructor defaults.
     */
    public static AdUnit parseAdSource(JSONObject object) {
        AdUnit source = new AdUnit();
        try {
            object.optInt("adStatus");
            source.weight = object.optInt("adWeight");
            source.type = object.optString("adFormatType");
            source.provider = object.optString("adSourceName");
            source.fallbackId = object.optString("adPlaceID");
            source.size = object.optString("adScreen");
            object.optString("adSize");
            source.placement = object.optString("adFloor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * The file sits in the app cache directory, which the system may clear when storage runs low.
     */
    public static String getAndroidConfPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/android.conf";

    }

    /**
     * The stored preference is honoured only up to Android 9 (API 28). On later releases the
     * method returns false whatever is stored.
     */
    public static boolean shouldUseInternalFileSelector(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return getAppPreferences(context).getBoolean("useInternalFileSelector", false);
        }
        return false;
    }

    /**
     * The name "<package>_preferences" is the same file that PreferenceManager's default shared
     * preferences use, so both APIs see the same values.
     */
    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Counts the activities that match with MATCH_DEFAULT_ONLY, not counting entries from the
     * com.google.android.tv.frameworkpackagestubs package. For example, two matches where one is
     * the stub give 1, so the result is true. A match list holding only the stub gives false.
     */
    public static boolean canResolveIntent(Context c, Intent i) {
        PackageManager packageman = c.getPackageManager();
        List<ResolveInfo> resInfo = packageman.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        int amount = resInfo.size();
        for (ResolveInfo ri : resInfo) {
            if ("com.google.android.tv.frameworkpackagestubs".equals(ri.activityInfo.packageName))
                amount--;
        }
        return amount > 0;
    }

    /**
     * Reads until read returns -1 and flushes after every chunk. A read of 0 bytes just loops
     * again. Neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        final int buffer_size = 4096;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            int count = input.read(bytes);
            if (count == -1) {
                break;
            }
            output.write(bytes, 0, count);
            output.flush();
        }
    }

    /**
     * Uses the same loop as copyStream but with a 1 KB buffer and no per-chunk flush. It returns
     * the total bytes written as a long, so inputs over 2 GB do not overflow. For example, a
     * 2500-byte stream returns 2500, whatever chunk sizes read delivers.
     */
    public static long copyStreamCounted(InputStream in, OutputStream out)
            throws IOException {
        long total = 0;
        byte[] bytes = new byte[1024];
        for (; ; ) {
            int count = in.read(bytes);
            if (count < 0) {
                break;
            }
            out.write(bytes, 0, count);
            total += count;
        }
        return total;
    }

    /**
     * The input stream is left open. Closing a ByteArrayOutputStream has no effect, so toByteArray
     * still returns the copied bytes.
     */
    public static byte[] readAllBytes(InputStream in)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copyStream(in, bos);
        bos.close();
        return bos.toByteArray();
    }

    /**
     * A null text writes nothing and does not flush.
     */
    public static void writeCharSequence(OutputStream out, CharSequence text, Charset charset) throws IOException {
        if (text != null) {
            out.write(text.toString().getBytes(charset));
            out.flush();
        }
    }

    /**
     * Splits a PEM bundle on the BEGIN marker and puts the marker back on each piece before
     * handing it to the X.509 factory, which keeps the pieces in input order. ISO-8859-1 maps each
     * byte to exactly one char and back, so the bytes survive the String round trip unchanged. A
     * CertificateException becomes an AssertionError, which is an Error, so callers that catch
     * only Exception will not catch it.
     */
    public static Collection<X509Certificate> parseCertificates(byte[] cacert) {
        try {
            Vector<X509Certificate> certs = new Vector<X509Certificate>();
            String cacertstr = new String(cacert, "iso8859-1");
            String delimiter = "-----BEGIN CERTIFICATE-----";
            String[] tokens = cacertstr.split(delimiter);
            for (String token : tokens) {
                token = delimiter + token;
                InputStream in = new ByteArrayInputStream(token.getBytes("iso8859-1"));

                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                Collection<? extends Certificate> newcerts = certificateFactory.generateCertificates(in);
                certs.addAll((Collection<? extends X509Certificate>) newcerts);
            }

            return certs;
        } catch (CertificateException ce) {
            throw new AssertionError(ce);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }

    }

    /**
     * A null input becomes an empty string. A longer string keeps its first 255 chars, so a
     * 300-char input returns chars 0 to 254.
     */
    public static String truncateTo255(String inputString) {
        if (inputString == null) {
            return "";
        }
        if (inputString.length() <= 255) {
            return inputString;
        }
        return inputString.substring(0, 255);
    }

    /**
     * The intent carries only the profile's UUID and version, under keys prefixed with the package
     * name, and not the profile object itself. On Android 8 and later, startForegroundService
     * requires the started service to call startForeground soon after it starts, or the system
     * stops it.
     */
    public static void startVpnService(VpnProfile profile, Context context) {
        Objects.requireNonNull(profile);

        String packageName = context.getPackageName();
        Intent shortVPNIntent = new Intent(context, OpenVPNService.class);
        shortVPNIntent.putExtra(packageName + ".profileUUID", profile.uuid.toString());
        shortVPNIntent.putExtra(packageName + ".profileVersion", profile.version);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(shortVPNIntent);
        else
            context.startService(shortVPNIntent);
    }

    /**
     * A null map gives an empty object. On Android, JSONObject.put with a null value removes the
     * key, so entries with null values are absent from the result, and a null key raises
     * JSONException.
     */
    public static JSONObject mapToJson(Map<String, String> map)
            throws JSONException {
        JSONObject ret = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ret.put(entry.getKey(), entry.getValue());
            }
        }
        return ret;
    }

    /**
     * Nothing is logged unless the ad manager's debug logging is on. The tag is set to "Ads" for
     * this call and then reset with t(null).
     */
    public static void logAdEvent(final Object adEvent) {
        if (AdManager.getInstance().isDebugLogEnabled()) {
            Logger.t("Ads");
            Logger.d(adEvent);
            Logger.t(null);
        }
    }

    /**
     * Uses the same gating and tagging as logAdEvent. message is a format string filled from args.
     */
    public static void logAdsInfo(String message, Object... args) {
        if (AdManager.getInstance().isDebugLogEnabled()) {
            Logger.t("Ads");
            Logger.i(message, args);
            Logger.t(null);
        }
    }

    /**
     * Uses the same gating and tagging as logAdEvent, at warning level.
     */
    public static void logAdsWarning(String message, Object... args) {
        if (AdManager.getInstance().isDebugLogEnabled()) {
            Logger.t("Ads");
            Logger.w(message, args);
            Logger.t(null);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, and a dp of zero or less returns
     * 0. For example, 10 dp at density 2.625 is 26.25 + 0.5 = 26.75, which truncates to 26.
     */
    public static int dpToPx(Context context, float dp) {
        if (dp <= 0) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * No rounding is applied. For example, 14 sp at scaledDensity 3.0 gives 42.0. An sp of zero or
     * less returns 0.
     */
    public static float spToPx(Context context, float sp) {
        if (sp <= 0) {
            return 0;
        }
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    /**
     * Sets the media view to the screen width at the content's aspect ratio, with the height
     * capped at 30% of the real screen height. If the cap applies, the width shrinks to keep the
     * ratio. For example, on a 1080 x 2340 screen the cap is 702. A 16:9 video gives 1080 x 607,
     * which fits, while a ratio of 1.0 gives 1080 x 1080, which is capped to 702 x 702.
     */
    public static void adjustMediaViewSize(UnifiedNativeAdView adview, UnifiedNativeAd mNativeAd, boolean isFixedSize) {
        MediaView mediaView = adview.findViewById(R.id.ad_native_media_view);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        VideoController videoController = mNativeAd.getVideoController();
        float aspectRatio = videoController.getAspectRatio();

        // getRealSize includes the system bars, unlike displayMetrics.heightPixels, which is used
        // only when no window manager is available.
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight;
        if (wm == null) {
            screenHeight = AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
        } else {
            Point size = new Point();
            wm.getDefaultDisplay().getRealSize(size);
            screenHeight = size.y;
        }

        int maxHeight = (int) (screenHeight * 0.3);

        int width;
        int height;

        // Video with a known positive aspect ratio takes precedence. Otherwise the ratio comes
        // from the first image's bitmap, taken as width over height.
        if (videoController.hasVideoContent() &&
                aspectRatio > 0.0f) {
            width = app.util2.AppUtils.getScreenWidth() - app.util2.AppUtils.dpToPx(0);
            height = (int) (width / aspectRatio);

            if (height > maxHeight) {
                height = maxHeight;
                width = (int) (height * aspectRatio);
            }
            params.width = width;
            params.height = height;
        } else {

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = mNativeAd.getImages();

            // With no images, the layout params keep their previous values but are still reapplied
            // below.
            if (images != null
                    && images.size() > 0) {
                Bitmap image = app.util2.AppUtils.drawableToBitmap(images.get(0).getDrawable());
                double ratio = image.getWidth() * 1.0d / image.getHeight();

                width = app.util2.AppUtils.getScreenWidth() - app.util2.AppUtils.dpToPx(0);
                height = (int) (width / ratio);


                if (height > maxHeight) {
                    height = maxHeight;
                    width = (int) (height * ratio);

                }

                params.width = width;
                params.height = height;

            }
        }
        mediaView.setLayoutParams(params);
    }

    /**
     * Same as bindNativeAdView with no click listener.
     */
    public static boolean bindNativeAdDefault(AdObject adInfo,
                                              ViewGroup parent,
                                              int layoutId) {
        return bindNativeAdView(adInfo, parent, layoutId, null);
    }

    public static boolean bindNativeAdView(AdObject adInfo,
                                           ViewGroup parent,
                                           int layoutId,
                                           AdClickListener listener) {
        // The ad leaves the cache, and the container is cleared and shown, before any type check. An
        // ad that is not a NativeAd therefore leaves an empty visible container and returns
        // false.
        AdManager.getInstance().removeCachedAd(adInfo);
        parent.removeAllViews();
        parent.setVisibility(View.VISIBLE);

        if (adInfo instanceof NativeAd) {
            // These two places are checked first, so they use the style-based layout even when
            // their placement size is full or big. Style 11 selects the big CTA layout, style 12
            // the small layout, and any other style the big layout. The media view is resized for
            // every style except 12. The method returns true even when nativeAd is null, in which
            // case the container stays empty.
            if (TextUtils.equals(adInfo.placeId, "vpn_shouye2") || TextUtils.equals(adInfo.placeId, "vpn_close")) {
                NativeAd admobAd = (NativeAd) adInfo;
                parent.removeAllViews();
                UnifiedNativeAd nativeAd = admobAd.nativeAd;
                if (nativeAd != null) {
                    int style = admobAd.style;
                    int adLayout = style == 11 ? R.layout.ad_admob_adv_unified_big_cta_layout
                            : style == 12 ? R.layout.ad_admob_adv_unified_small_layout
                            : R.layout.ad_admob_adv_unified_big_layout;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(AppContext.getContext())
                            .inflate(adLayout, parent, false);
                    NativeAdRenderer.bindNativeAdViews(nativeAd, adView, layoutId, admobAd.style);
                    if (admobAd.style != 12) {
                        adjustMediaViewSize(adView, nativeAd, false);
                    }
                    parent.removeAllViews();
                    parent.addView(adView);
                }
                return true;
            }
            // The listener reaches the renderer only through this branch. From this check on,
            // adInfo.placement is dereferenced, so a native ad outside the first two places must
            // have a non-null placement.
            if (TextUtils.equals(adInfo.placeId, "vpn_qidong") || TextUtils.equals(adInfo.placeId, "vpn_conn")
                    || TextUtils.equals(adInfo.placeId, "vpn_msg") || TextUtils.equals(adInfo.placement.size, "full")) {
                NativeAdRenderer.render((NativeAd) adInfo, layoutId, parent, listener);
                return true;
            }
            // Big-size ads always use the big CTA layout whatever their style. As in the first
            // branch, true is returned even when nativeAd is null and no view was added.
            if (TextUtils.equals(adInfo.placement.size, "big")) {
                NativeAd admobAd = (NativeAd) adInfo;
                parent.removeAllViews();
                UnifiedNativeAd nativeAd = admobAd.nativeAd;
                if (nativeAd != null) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(AppContext.getContext())
                            .inflate(R.layout.ad_admob_adv_unified_big_cta_layout, parent, false);
                    NativeAdRenderer.bindNativeAdViews(nativeAd, adView, layoutId, admobAd.style);
                    adjustMediaViewSize(adView, nativeAd, false);
                    parent.removeAllViews();
                    parent.addView(adView);
                }
                return true;
            }
        }

        // Reached for objects that are not NativeAd and for native ads that match none of the
        // places or sizes above. By this point the container has already been emptied and made
        // visible.
        return false;
    }

    /**
     * A polynomial rolling hash with multiplier 31 over UTF-16 chars, starting from a fixed seed.
     * Overflow wraps silently in long arithmetic, and null returns 0. For example, "a" gives seed
     * * 31 + 97.
     */
    public static long hashStringToLong(String str) {
        if (str == null) {
            return 0;
        }
        long hash = 1125899906842597L;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            hash = hash * 31 + str.charAt(i);
        }
        return hash;
    }

    /**
     * Only positions 0 and 1 are checked, and any further arguments are ignored. Passing fewer
     * than two arguments throws ArrayIndexOutOfBoundsException.
     */
    public static boolean areFirstTwoNonNull(Object... objects) {
        for (int i = 0; i < 2; i++) {
            if (objects[i] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only positions 0 to 3 are checked, and a null counts as empty. Passing fewer than four
     * values throws ArrayIndexOutOfBoundsException.
     */
    public static boolean areFirstFourNotEmpty(String... values) {
        for (int i = 0; i < 4; i++) {
            if (TextUtils.isEmpty(values[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Blends the RGB channels in linear light: each is decoded from sRGB, mixed and encoded back,
     * while alpha is mixed directly. For example, fraction 0.5 between opaque black and opaque
     * white gives linear 0.5, which encodes to about 0.735, so each channel is 188 (0xFFBCBCBC)
     * rather than the 128 of a plain sRGB average. fraction is not clamped, so values outside 0 to
     * 1 extrapolate past the 0 to 255 channel range.
     */
    public static int interpolateColor(float fraction, int startValue, int endValue) {
        if (startValue == endValue) {
            return startValue;
        }
        // Masking with 0xff after the shift extracts the byte correctly even when the ARGB int is
        // negative, which it is for any alpha of 128 or more.
        final float startA = ((startValue >> 24) & 0xff) / 255.0f;
        float startR = ((startValue >> 16) & 0xff) / 255.0f;
        float startG = ((startValue >> 8) & 0xff) / 255.0f;
        float startB = (startValue & 0xff) / 255.0f;

        float endA = ((endValue >> 24) & 0xff) / 255.0f;
        float endR = ((endValue >> 16) & 0xff) / 255.0f;
        float endG = ((endValue >> 8) & 0xff) / 255.0f;
        float endB = (endValue & 0xff) / 255.0f;

        startR = srgbToLinear(startR);
        startG = srgbToLinear(startG);
        startB = srgbToLinear(startB);

        endR = srgbToLinear(endR);
        endG = srgbToLinear(endG);
        endB = srgbToLinear(endB);

        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        r = linearToSrgb(r) * 255.0f;
        g = linearToSrgb(g) * 255.0f;
        b = linearToSrgb(b) * 255.0f;

        // An alpha of 128 or more lands in the sign bit, so a negative result is the normal form
        // of such a color.
        return Math.round(a * 255.0f) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }

    /**
     * Decodes sRGB with a linear segment up to 0.04045 and a 2.4 power curve above it. Input and
     * output are in 0 to 1.
     */
    public static float srgbToLinear(float in) {
        return in <= 0.04045f ? in / 12.92f : (float) Math.pow((in + 0.055f) / 1.055f, 2.4f);
    }

    /**
     * The inverse of srgbToLinear: a linear segment up to 0.0031308 and a 1/2.4 power curve above
     * it.
     */
    public static float linearToSrgb(float in) {
        return in <= 0.0031308f ? in * 12.92f : (float) (1.055f * Math.pow(in, 1.0f / 2.4f) - 0.055f);
    }

    /**
     * Pads a single digit with a leading zero, so 7 gives "07" and 42 gives "42".
     */
    public static String formatTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }

        return String.valueOf(value);
    }

    /**
     * Values above 99 are integer-divided by 10, and values of 9 or less are zero-padded. For
     * example, 5 gives "05", 42 gives "42" and 123 gives "12".
     */
    public static String formatClampedTwoDigits(int value) {
        if (value > 99) {
            return String.valueOf(value / 10);
        } else if (value <= 9) {
            return "0" + value;
        }

        return String.valueOf(value);
    }

    /**
     * A null or empty path returns false. exists() is also true for directories, not only files.
     */
    public static boolean fileExists(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        File fileTarget = new File(path);
        if (!fileTarget.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the package is not installed or the lookup fails. Otherwise firstInstallTime
     * is in milliseconds since the epoch.
     */
    public static long getPackageInstallTime(Context context,String packageName) {
        PackageManager manager = context.getPackageManager();
        long firstInstallTime = 0;
        try {
            firstInstallTime = manager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;

    }

    public static long getAppInstallTime() {

        return getPackageInstallTime(AppContext.getContext(), AppInfo.getPackageName());
    }

    /**
     * Reads of 0 bytes skip the update, and the loop ends at -1. try-with-resources closes the
     * stream even on failure, and a missing file surfaces as FileNotFoundException. The result is
     * the lowercase hex of the digest taken through BigInteger, which omits leading zeros, so the
     * string can be shorter than 32 characters.
     */
    public static final String getFileMd5(String path) throws IOException, NoSuchAlgorithmException {
        File file = new File(path);
        try (InputStream input = new BufferedInputStream(new FileInputStream(file), 1024)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int read;
            do {
                read = input.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                }
            } while (read != -1);
            return new BigInteger(1, digest.digest()).toString(16);
        }
    }

    /**
     * Setting java.net.useSystemProxies changes the process-wide property before the default
     * selector is asked. The first proxy with a socket address is returned. A DIRECT entry has a
     * null address, so null means no proxy applies to this URL.
     */
    public static Proxy getProxyForUrl(URL url) throws URISyntaxException {
        System.setProperty("java.net.useSystemProxies", "true");
        List<Proxy> proxies = ProxySelector.getDefault().select(url.toURI());
        if (proxies != null) {
            for (Proxy proxy : proxies) {

                SocketAddress addr = proxy.address();

                if (addr != null) {
                    return proxy;
                }
            }
        }
        return null;
    }

    /**
     * A null or empty input returns null, not an empty string. NO_WRAP keeps the output on one
     * line with no trailing newline.
     */
    public static String base64Encode(String strText) {
        String base64 = null;
        if (!TextUtils.isEmpty(strText)) {
            try {
                base64 = Base64.encodeToString(strText.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch(UnsupportedEncodingException ex) {
                ex.getMessage();
                base64 = "";
            }
        }
        return base64;
    }

    /**
     * Reads the value stored under key "a" and passes it to OpenVpnManager.decodeConfig. A missing
     * or empty value is returned as it is, without decoding.
     */
    public static String getStoredConfig() {
        String config = ConfigStore.getString("a");
        return !TextUtils.isEmpty(config) ? OpenVpnManager.decodeConfig(AppContext.getContext(), config) : config;
    }

    /**
     * Compares the current thread with the main looper's thread. Call it at the start of blocking
     * work so that running it on the UI thread fails fast.
     */
    public static void assertBackgroundThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Must be called from a background thread!");
        }
    }

    /**
     * Computes the row-major product of a (M x K) and b (K x N), then adds bias[j] to every entry
     * in column j, so bias needs N entries. For example, M=1, K=2, N=1 with a=[1,2], b=[3,4] and
     * bias=[0.5] gives 1*3 + 2*4 + 0.5 = [11.5].
     */
    public static float[] multiplyMatricesWithBias(float[] a, float[] b, float[] bias, int M, int K, int N) {
        float[] result = new float[M * N];
        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                result[(i * N) + j] = 0;
                for (int k = 0; k < K; k++) {
                    result[(i * N) + j] += a[(i * K) + k] * b[(k * N) + j];
                }
            }
        }

        for (int i = 0; i < M; i++) {
            for (int j = 0; j < N; j++) {
                result[(i * N) + j] += bias[j];
            }
        }
        return result;
    }

    /**
     * The data is laid out as batchSize * seqLen rows of outChannels values. bias[c] is added to
     * channel c of each row, and the same array is changed in place and returned.
     */
    public static float[] addBiasInPlace(float[] input, float[] bias, int batchSize, int seqLen, int outChannels) {
        for (int b = 0; b < batchSize * seqLen; b++) {
            for (int c = 0; c < outChannels; c++) {
                input[b * outChannels + c] += bias[c];
            }
        }
        return input;
    }

    /**
     * Reorders a [batch][channel][seq] layout into [seq][channel][batch]. For example, with batch
     * 2, channel 1 and seq 2, the input [b0s0, b0s1, b1s0, b1s1] becomes [b0s0, b1s0, b0s1, b1s1].
     */
    public static float[] permuteTensor(float[] input, int batchSize, int inChannels, int seqLen) {
        float[] result = new float[batchSize * inChannels * seqLen];

        for (int b = 0; b < batchSize; b++) {
            for (int c = 0; c < inChannels; c++) {
                for (int s = 0; s < seqLen; s++) {
                    result[c * batchSize + s * batchSize * inChannels + b] =
                            input[c * seqLen + b * inChannels * seqLen + s];
                }
            }
        }

        return result;
    }

    /**
     * Turns a row-major rows x cols matrix into its cols x rows transpose. For example, 2 x 3
     * [1,2,3,4,5,6] becomes [1,4,2,5,3,6].
     */
    public static float[] transposeMatrix(float[] input, int rows, int cols) {
        float[] result = new float[rows * cols];
        for (int j = 0; j < rows; j++) {
            for (int k = 0; k < cols; k++) {
                result[k * rows + j] = input[j * cols + k];
            }
        }

        return result;
    }

    public static float[] maxPoolFloat(float[] input, int inputLength, int c, int kernel_size) {
        // With kernel_size k there are inputLength − k + 1 windows, e.g. length 10 and kernel 3
        // give 8 outputs. The layout is [position][channel], indexed i * c + ch.
        int outWidth = (inputLength - kernel_size + 1 );
        float[] result = new float[outWidth * c];

        // Each output starts at 0 from array creation before taking the window maximum, so a
        // window of all negative values yields 0. Only one batch is handled.
        for (int ch = 0; ch < c; ch++) {
            for (int o = 0; o < outWidth; o++) {
                for (int i = o; i < o + kernel_size; i++) {
                    result[o * c + ch] = Math.max(result[o * c + ch], input[i * c + ch]);
                }
            }
        }

        return result;
    }

    // 1D convolution without padding; returns batchSize x outputWidth x outChannels
    public static float[] conv1D(float[] input, float[] weights, int batchSize, int inputWidth, int inChannels,
                                 int kernelSize, int outChannels) {
        // A kernel wider than the input makes outputWidth negative, and the array allocation then
        // throws NegativeArraySizeException. For example, width 5 with kernel 3 gives 3 outputs.
        int outputWidth = inputWidth - kernelSize + 1;
        float[] output = new float[batchSize * outputWidth * outChannels];
        for (int b = 0; b < batchSize; b++) {
            for (int o = 0; o < outChannels; o++) {
                for (int w = 0; w < outputWidth; w++) {
                    float sum = 0.0F;
                    for (int k = 0; k < kernelSize; k++) {
                        for (int c = 0; c < inChannels; c++) {
                            // The input is read as [batch][position][inChannel] and the weights as
                            // [kernel][inChannel][outChannel]. Each sum covers the kernelSize
                            // positions starting at w across all input channels.
                            sum += input[(k + w) * inChannels + inputWidth * inChannels * b + c]
                                    * weights[(k * inChannels + c) * outChannels + o];
                        }
                    }
                    output[w * outChannels + outChannels * outputWidth * b + o] = sum;
                }
            }
        }
        return output;
    }

    /**
     * Only the first length entries are changed, in place. NaN entries stay NaN because any
     * comparison with NaN is false.
     */
    public static void relu(float[] values, int length) {
        for (int i = 0; i < length; i++) {
            if (values[i] < 0.0F) {
                values[i] = 0.0F;
            }
        }
    }

    /**
     * Copies first followed by second into a new array; neither input is changed.
     */
    public static float[] concatArrays(float[] first, float[] second) {
        float[] result = new float[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Writes two lowercase hex digits per byte. %02x applied to a Byte prints its unsigned value,
     * so (byte) -1 gives "ff". An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            buffer.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return buffer.toString();
    }

    /**
     * Takes pairs of hex digits in either case, so "0aff" gives {0x0a, (byte) 0xff}. An odd length
     * throws ArrayIndexOutOfBoundsException on the last pair, and a non-hex digit throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < chars.length; i += 2) {
            StringBuilder builder = new StringBuilder(2).append(chars[i]).append(chars[i + 1]);
            bytes[i / 2] = (byte) Integer.parseInt(builder.toString(), 16);
        }
        return bytes;
    }

    /**
     * Replaces every occurrence of pie_openvpn in the first argument and returns the same array,
     * not a copy. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public static String[] replacePieArgument(String[] args) {
        args[0] = args[0].replace("pie_openvpn", "nopie_openvpn");
        return args;
    }

    /**
     * Reads forward from the parser's current depth until its matching end tag or the end of the
     * document. Each start tag creates a new interpolator that replaces the previous one, so with
     * several tags the last wins, and with none the result is null. An unrecognised tag name
     * throws RuntimeException.
     */
    public static Interpolator createInterpolatorFromXml(Context context, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        Interpolator interpolator = null;
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth || type == XmlPullParser.END_DOCUMENT) {
                return interpolator;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            String name = parser.getName();
            if (name.equals("linearInterpolator")) {
                interpolator = new LinearInterpolator();
            } else if (name.equals("accelerateInterpolator")) {
                interpolator = new AccelerateInterpolator(context, attrs);
            } else if (name.equals("decelerateInterpolator")) {
                interpolator = new DecelerateInterpolator(context, attrs);
            } else if (name.equals("accelerateDecelerateInterpolator")) {
                interpolator = new AccelerateDecelerateInterpolator();
            } else if (name.equals("cycleInterpolator")) {
                interpolator = new CycleInterpolator(context, attrs);
            } else if (name.equals("anticipateInterpolator")) {
                interpolator = new AnticipateInterpolator(context, attrs);
            } else if (name.equals("overshootInterpolator")) {
                interpolator = new OvershootInterpolator(context, attrs);
            } else if (name.equals("anticipateOvershootInterpolator")) {
                interpolator = new AnticipateOvershootInterpolator(context, attrs);
            } else if (name.equals("bounceInterpolator")) {
                interpolator = new BounceInterpolator();
            } else if (name.equals("pathInterpolator")) {
                interpolator = new PathInterpolatorCompat(context, attrs, parser);
            } else {
                throw new RuntimeException("Unknown interpolator name: " + parser.getName());
            }
        }
    }

    /**
     * From Lollipop on, the platform loader handles every ID. Below that, the three material curve
     * IDs map to their androidx equivalents, and any other ID is parsed from its XML resource. XML
     * and IO errors are rethrown as Resources.NotFoundException carrying the hex ID and the
     * original cause. The finally block closes the parser on every path.
     */
    public static Interpolator loadInterpolator(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(context, id);
        }
        XmlResourceParser parser = null;
        try {
            if (id == android.R.interpolator.fast_out_linear_in) {
                return new FastOutLinearInInterpolator();
            }
            if (id == android.R.interpolator.fast_out_slow_in) {
                return new FastOutSlowInInterpolator();
            }
            if (id == android.R.interpolator.linear_out_slow_in) {
                return new LinearOutSlowInInterpolator();
            }
            parser = context.getResources().getAnimation(id);
            return createInterpolatorFromXml(context, parser);
        } catch (XmlPullParserException e) {
            Resources.NotFoundException notFound = new Resources.NotFoundException("Can't load animation resource ID #0x"
                    + Integer.toHexString(id));
            notFound.initCause(e);
            throw notFound;
        } catch (IOException e) {
            Resources.NotFoundException notFound = new Resources.NotFoundException("Can't load animation resource ID #0x"
                    + Integer.toHexString(id));
            notFound.initCause(e);
            throw notFound;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Maps token codes 1 to 18 and 20 to 23 to display names. Code 19 and any other unmapped value
     * give "Unknown".
     */
    public static String getTokenName(int token) {
        switch (token) {
            case 1:
                return "error";
            case 2:
                return "int";
            case 3:
                return "float";
            case 4:
                return "string";
            case 5:
                return "iso8601";
            case 6:
                return "true";
            case 7:
                return "false";
            case 8:
                return "null";
            case 9:
                return "new";
            case 10:
                return "(";
            case 11:
                return ")";
            case 12:
                return "{";
            case 13:
                return "}";
            case 14:
                return "[";
            case 15:
                return "]";
            case 16:
                return ",";
            case 17:
                return ":";
            case 18:
                return "ident";
            case 20:
                return "EOF";
            case 21:
                return "Set";
            case 22:
                return "TreeSet";
            case 23:
                return "undefined";
            default:
                return "Unknown";
        }
    }

    /**
     * Does nothing unless the key_show_debug_toast_5 config flag is on. Otherwise it cancels the
     * previous toast so toasts do not queue, then shows a new AdDebugToast and stores it for the
     * next call. requireNonNull only checks that the ad manager instance exists.
     */
    public static void showDebugToast(AdObject adInfo, int type, String text) {
        Objects.requireNonNull(AdManager.getInstance());
        if (!AppConfig.getBoolean("key_show_debug_toast_5")) {
            return;
        }
        if (debugToast != null) {
            debugToast.cancel();
        }
        debugToast = new AdDebugToast(adInfo, type, text);
        debugToast.show();
    }

    /**
     * A null argument is ignored. Any Throwable from close, including an Error, is swallowed.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }

}
