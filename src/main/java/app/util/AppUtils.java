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
import androidx.work.BackoffPolicy;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.KeyframesParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.ValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.codeless.internal.ViewHierarchy;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.Utility;
import com.facebook.share.internal.OpenGraphJSONUtility;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.ShareOpenGraphValueContainer;
import com.facebook.share.model.SharePhoto;
import com.free.vpn.core.NativeUtils;
import com.free.vpn.core.OpenVPNService;
import com.free.vpn.openvpn.OpenVpnManager;
import com.free.vpn.tunnel.ads.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import ads.item.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.base.PrefsHelper;
import app.base2.AppContext;
import app.base2.AppInfo;
import app.data.ConfigStore;
import app.vpn.ui.VpnProfile;
import ads.core.AdManager;
import ads.place.AdConfig;
import app.vpn.ads.config.AdPlace;
import app.vpn.ads.config.AdSource;
import app.ads.debug.AdDebugToast;
import app.vpn.ads.listener.AdShowListener;
import ads.item.AdObject;
import app.vpn.ads.model.AdmobNativeAd;
import ads.item.ContentAd;
import app.vpn.ads.model.ContentAdResponse;
import app.vpn.ads.util.AdUtils;
import app.vpn.ads.view.NativeAdBinder;
import app.vpn.api.ExternalCertificateProvider;
import app.vpn.core.CidrHelper;
import app.vpn.core.ExternalAuthConnection;
import app.vpn.core.ExternalAuthServiceConnection;
import app.vpn.core.VpnStatus;
import app.vpn.ui2.FileType;

import i.f.b.g0;
import i.f.b.h7;
import i.f.b.l1;
import i.f.b.o0;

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
    public static Toast debugToast;
    public static boolean adsEnabled;
    public static boolean debugEnabled;

    public static void setReferrerUpdated(){
        // Writes into the Facebook SDK's own preferences file; apply() stores the value
        // asynchronously.
        FacebookSdk.getApplicationContext()
                .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("is_referrer_updated", true)
                .apply();
    }

    /**
     * Missing keys become "" through optString. A null or failing object still yields a ContentAd,
     * just with fields unset.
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

    public static ContentAdResponse parseContentAdResponse(String json) {
        ContentAdResponse response = new ContentAdResponse();
        try {
            JSONObject object = new JSONObject(json);
            // getInt throws when app_status is missing or not numeric, and the response then comes
            // back without ads assigned.
            response.appStatus = object.getInt("app_status");
            ArrayList<ContentAd> ads = new ArrayList<>();
            JSONArray array = object.optJSONArray("ads_list");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for non-object entries. parseAdItem then fails
                    // inside its own try and yields an empty ContentAd, so such entries are kept
                    // as blanks, not skipped.
                    ads.add(parseAdItem(array.optJSONObject(i)));
                }
            }
            response.ads = ads;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static AdConfig parseAdConfig(String json) {
        AdConfig config = new AdConfig();
        try {
            JSONObject object = new JSONObject(json);
            config.lastUpdated = object.optString("lastUpdated");
            ArrayList<AdPlace> places = new ArrayList<>();
            JSONArray array = object.optJSONArray("ads");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Non-object entries become empty AdPlace objects, as in
                    // parseContentAdResponse.
                    places.add(parseAdPlace(array.optJSONObject(i)));
                }
            }
            config.places = places;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static AdPlace parseAdPlace(JSONObject object) {
        AdPlace place = new AdPlace();
        try {
            place.placeId = object.optString("adPlaceID");
            // Missing integer keys read as 0 through optInt.
            place.status = object.optInt("adStatus");
            place.style = object.optInt("adStyle");
            object.optInt("cacheCount");
            place.cacheMode = object.optInt("cacheMode");
            place.priorMode = object.optInt("priorMode");
            place.limit = object.optInt("limit");
            object.optInt("interval");
            object.optInt("showInterval");
            place.showTime = object.optInt("showTime");
            place.showCloseSize = object.optInt("showCloseSize");
            place.backgroundColor = object.optString("backGroundColor");
            place.isBack = object.optInt("isBack");
            ArrayList<AdSource> sources = new ArrayList<>();
            JSONArray array = object.optJSONArray("adSources");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Non-object entries become empty AdSource objects.
                    sources.add(parseAdSource(array.optJSONObject(i)));
                }
            }
            place.sources = sources;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return place;
    }

    public static AdSource parseAdSource(JSONObject object) {
        AdSource source = new AdSource();
        try {
            source.status = object.optInt("adStatus");
            source.weight = object.optInt("adWeight");
            source.formatType = object.optString("adFormatType");
            source.sourceName = object.optString("adSourceName");
            source.placeId = object.optString("adPlaceID");
            source.screen = object.optString("adScreen");
            source.size = object.optString("adSize");
            source.floor = object.optString("adFloor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    public static String getAndroidConfPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/android.conf";

    }

    public static boolean shouldUseInternalFileSelector(Context context) {
        // The preference is honoured only up to API 28; newer releases always get false.
        if (Build.VERSION.SDK_INT <= 28) {
            return getAppPreferences(context).getBoolean("useInternalFileSelector", false);
        }
        return false;
    }

    public static SharedPreferences getAppPreferences(Context context) {
        // This is the same file name the default shared preferences use ("<package>_preferences"),
        // so values written there are read here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    @TargetApi(19)
    public static Intent buildFilePickerIntent(Context context, FileType requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        TreeSet<String> mimeTypes = new TreeSet<String>();
        Vector<String> extensions = new Vector<String>();


        // Cases follow FileType declaration order, so reordering FileType changes which MIME types
        // each request gets. Case 7 sets no explicit type. Unknown ordinals end up offering only
        // application/octet-stream.
        switch (requestCode.ordinal()) {
            case 0:
                intent.setType("application/x-pkcs12");
                mimeTypes.add("application/x-pkcs12");
                extensions.add("p12");
                extensions.add("pfx");
                break;
            case 1:
            case 2:
                intent.setType("application/x-pem-file");

                mimeTypes.add("application/x-x509-ca-cert");
                mimeTypes.add("application/x-x509-user-cert");
                mimeTypes.add("application/x-pem-file");
                mimeTypes.add("application/pkix-cert");
                mimeTypes.add("text/plain");
                extensions.add("pem");
                extensions.add("crt");
                extensions.add("cer");
                break;
            case 3:

                intent.setType("application/x-openvpn-profile");
                mimeTypes.add("application/x-openvpn-profile");
                mimeTypes.add("application/openvpn-profile");
                mimeTypes.add("application/ovpn");
                mimeTypes.add("text/plain");
                extensions.add("ovpn");
                extensions.add("conf");
                break;

            case 4:
                intent.setType("application/x-pem-file");

                mimeTypes.add("application/x-pem-file");
                mimeTypes.add("application/pkcs8");
                mimeTypes.add("application/x-iwork-keynote-sffkey");
                extensions.add("key");
                break;

            case 5:
                intent.setType("text/plain");

                mimeTypes.add("application/pkcs8");
                mimeTypes.add("application/x-iwork-keynote-sffkey");
                extensions.add("txt");
                extensions.add("key");
                break;
            case 6:
                intent.setType("text/plain");
                mimeTypes.add("text/plain");
                break;
            case 7:
                mimeTypes.add("application/x-pkcs7-crl");
                mimeTypes.add("application/pkix-crl");

                extensions.add("crl");
                break;
            default:
                break;
        }

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        for (String ext : extensions) {
            String mimetype = mime.getMimeTypeFromExtension(ext);

            if (mimetype != null)
                mimeTypes.add(mimetype);
        }

        // application/octet-stream is always offered. The TreeSet sorts the list and drops
        // duplicates, such as text/plain arriving from both a case and an extension lookup.
        mimeTypes.add("application/octet-stream");
        String[] mimeArray = mimeTypes.toArray(new String[mimeTypes.size()]);

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeArray);

        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);

        // Up to API 24 the picker is pinned to com.android.documentsui. If nothing resolves,
        // ACTION_OPEN_DOCUMENT without a package is tried, and null means neither resolves.
        if (Build.VERSION.SDK_INT <= 24)
            intent.setPackage("com.android.documentsui");


        if (!canResolveIntent(context, intent)) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setPackage(null);
            if (!canResolveIntent(context, intent))
                return null;
        }

        return intent;
    }

    public static boolean canResolveIntent(Context c, Intent i) {
        PackageManager packageman = c.getPackageManager();
        // Only default-category activities count. Matches from the
        // com.google.android.tv.frameworkpackagestubs package are subtracted, so a device where
        // only that package answers reports false.
        List<ResolveInfo> resInfo = packageman.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        int amount = resInfo.size();
        for (ResolveInfo ri : resInfo) {
            if ("com.google.android.tv.frameworkpackagestubs".equals(ri.activityInfo.packageName))
                amount--;
        }
        return amount > 0;
    }

    public static String getInlineFileContent(FileType fileType, Intent data, Context context) throws IOException {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        InputStream fileStream = context.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        // Each read asks for 16 KiB, and the size check runs before a chunk is stored, so the
        // total can pass 2 MiB by up to one buffer less a byte. Example: 2,097,151 bytes stored,
        // then a full read gives 2,113,535. Once the total reaches the limit, the next chunk is
        // read and dropped.
        long totalRead = 0L;
        int read;
        // Reading stops once 2 MiB have been copied
        while ((read = fileStream.read(buffer, 0, 16384)) != -1 && totalRead < 2097152L) {
            out.write(buffer, 0, read);
            totalRead += read;
        }
        out.flush();
        fileStream.close();
        byte[] fileData = out.toByteArray();

        // The display name is looked up after the stream is closed. A missing cursor, row or
        // column leaves the prefix empty.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String namePrefix = "";
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex("_display_name");
                    if (nameIndex != -1) {
                        String displayName = cursor.getString(nameIndex);
                        if (!displayName.contains("[[INLINE]]") && !displayName.contains("[[NAME]]")) {
                            namePrefix = "[[NAME]]" + displayName;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The result is an optional "[[NAME]]<display name>", then "[[INLINE]]", then the content.
        // The content is base64 for FileType ordinal 0 and UTF-8 text otherwise. A display name
        // holding either marker is left out, so the prefix never carries a marker of its own.
        return namePrefix + "[[INLINE]]"
                + (fileType.ordinal() != 0 ? new String(fileData, "UTF-8") : Base64.encodeToString(fileData, Base64.DEFAULT));
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Flushes after every chunk; neither stream is closed here.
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

    public static long copyStreamCounted(InputStream in, OutputStream out)
            throws IOException {
        long total = 0;
        byte[] bytes = new byte[1024];
        for (; ; ) {
            // No flush and no close; returns the number of bytes copied.
            int count = in.read(bytes);
            if (count < 0) {
                break;
            }
            out.write(bytes, 0, count);
            total += count;
        }
        return total;
    }

    public static byte[] readAllBytes(InputStream in)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The input stream is left open.
        copyStream(in, bos);
        bos.close();
        return bos.toByteArray();
    }

    public static void writeCharSequence(OutputStream out, CharSequence text, Charset charset) throws IOException {
        // null text writes nothing and skips the flush.
        if (text != null) {
            out.write(text.toString().getBytes(charset));
            out.flush();
        }
    }

    public static Certificate[] loadCertificates(String source)
            throws FileNotFoundException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        Vector<Certificate> certs = new Vector<Certificate>();
        // Inline PEM text is parsed certificate by certificate; any other string is treated as a
        // file path.
        if (VpnProfile.containsCertificateHeader(source)) {
            int start = source.indexOf("-----BEGIN CERTIFICATE-----");
            do {
                // Each pass gives the factory the text from the current header to the end, and it
                // reads only the first certificate found there.
                String certData = source.substring(Math.max(0, start));
                certs.add(cf.generateCertificate(
                        new ByteArrayInputStream(certData.getBytes())));

                // Searching from start + 1 finds the next header. indexOf returns −1 after the
                // last one, which ends the loop.
                start = source.indexOf("-----BEGIN CERTIFICATE-----", Math.max(0, start) + 1);
            } while (start > 0);

            return certs.toArray(new Certificate[certs.size()]);
        }
        return new Certificate[]{cf.generateCertificate(new FileInputStream(source))};

    }

    public static Collection<X509Certificate> parseCertificates(byte[] cacert) {
        try {
            Vector<X509Certificate> certs = new Vector<X509Certificate>();
            // ISO-8859-1 maps each byte to one char and back, so the round trip below keeps the
            // bytes intact.
            String cacertstr = new String(cacert, "iso8859-1");
            String delimiter = "-----BEGIN CERTIFICATE-----";
            String[] tokens = cacertstr.split(delimiter);
            for (String token : tokens) {
                // split removes the delimiter, so it is put back in front of every piece before
                // parsing.
                token = delimiter + token;
                InputStream in = new ByteArrayInputStream(token.getBytes("iso8859-1"));

                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                Collection<? extends Certificate> newcerts = certificateFactory.generateCertificates(in);
                certs.addAll((Collection<? extends X509Certificate>) newcerts);
            }

            // Checked exceptions come out as AssertionError, which is an Error, not a
            // RuntimeException.
            return certs;
        } catch (CertificateException ce) {
            throw new AssertionError(ce);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }

    }

    public static ExternalAuthConnection bindToExternalAuthProvider(Context context, String packageName)
            throws KeyChainException, InterruptedException {
        Looper looper = Looper.myLooper();
        // ServiceConnection callbacks arrive on the main thread. queue.take() below waits for one
        // of them, so calling this on the main thread would block that callback for good.
        if (looper != null && looper == context.getMainLooper()) {
            throw new IllegalStateException("calling this from your main thread can lead to deadlock");
        }
        // Capacity 1: the connection hands over a single provider, which take() waits for. An
        // interrupt while waiting surfaces as InterruptedException.
        LinkedBlockingQueue queue = new LinkedBlockingQueue<>(1);
        ExternalAuthServiceConnection connection = new ExternalAuthServiceConnection(queue);
        Intent intent = new Intent("com.free.vpn.api.ExternalCertificateProvider");
        intent.setPackage(packageName);
        // A failed bind throws before any waiting starts.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new KeyChainException("could not bind to external authticator app: " + packageName);
        }
        // The caller owns the returned connection and must close it; the methods below use
        // try-with-resources for that.
        return new ExternalAuthConnection(context, connection, (ExternalCertificateProvider) queue.take());
    }

    public static byte[] signData(Context context, String packageName, String alias, byte[] data)
            throws KeyChainException, InterruptedException {
        // Binding goes through the application context, and the connection is closed when the
        // block exits, so each call binds afresh.
        try (ExternalAuthConnection connection = bindToExternalAuthProvider(context.getApplicationContext(), packageName)) {
            return connection.service.getSignedData(alias, data);
        } catch (RemoteException e) {
            throw new KeyChainException(e);
        }
    }

    public static X509Certificate[] getCertificateChain(Context context, String packageName, String alias)
            throws KeyChainException {
        try (ExternalAuthConnection connection = bindToExternalAuthProvider(context.getApplicationContext(), packageName)) {
            byte[] chain = connection.service.getCertificateChain(alias);
            if (chain == null) {
                return null;
            }
            Vector<X509Certificate> certs = (Vector<X509Certificate>) parseCertificates(chain);
            return certs.toArray(new X509Certificate[certs.size()]);
        } catch (RemoteException | RuntimeException | InterruptedException e) {
            throw new KeyChainException(e);
        }
    }

    public static Bundle getCertificateMetaData(Context context, String packageName, String alias)
            throws KeyChainException {
        try (ExternalAuthConnection connection = bindToExternalAuthProvider(context.getApplicationContext(), packageName)) {
            return connection.service.getCertificateMetaData(alias);
        } catch (RemoteException | RuntimeException | InterruptedException e) {
            throw new KeyChainException(e);
        }
    }

    public static String getCertificateFriendlyName(X509Certificate certificate) {
        X500Principal principal = certificate.getSubjectX500Principal();
        byte[] encodedSubject = principal.getEncoded();
        ReflectiveOperationException error = null;
        String friendlyName;
        try {
            // This reaches the platform's bundled BouncyCastle X509Name by reflection. Any missing
            // class, method or field is logged, and the name falls back to
            // X500Principal.getName().
            Class nameClass = Class.forName("com.android.org.bouncycastle.asn1.x509.X509Name");
            Method getInstance = nameClass.getMethod("getInstance", Object.class);
            // DefaultSymbols is a static table shared by the whole process. The "eMail" label is
            // added once and stays for every later caller.
            Hashtable defaultSymbols = (Hashtable) nameClass.getField("DefaultSymbols").get(nameClass);
            if (!defaultSymbols.containsKey("1.2.840.113549.1.9.1")) {
                defaultSymbols.put("1.2.840.113549.1.9.1", "eMail");
            }
            Object subjectName = getInstance.invoke(nameClass, new Object[]{encodedSubject});
            friendlyName = (String) nameClass.getMethod("toString", boolean.class, Hashtable.class)
                    .invoke(subjectName, Boolean.TRUE, defaultSymbols);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | NoSuchFieldException e) {
            error = e;
            friendlyName = null;
        }
        if (error != null) {
            VpnStatus.logException(VpnStatus.LogLevel.ERROR, "Getting X509 Name from certificate", error);
        }
        // Splitting on "," also splits values that hold escaped commas, but the join below
        // restores them; only e-mail parts are rewritten.
        String[] parts = (friendlyName == null ? principal.getName() : friendlyName).split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            // Hex-encoded e-mail attributes are decoded into readable text
            if (part.startsWith("1.2.840.113549.1.9.1=#16")) {
                StringBuilder builder = new StringBuilder("email=");
                String email = "";
                String hex = part.replace("1.2.840.113549.1.9.1=#16", "");
                // Each hex pair becomes one char. Printable chars are kept, and control or
                // SPECIALS chars become \xNN. The first pair is dropped when it is 0x12 or 0x1b.
                // Example: "1.2.840.113549.1.9.1=#1612612e62" becomes "email=a.b". A trailing odd
                // hex digit is ignored.
                for (int j = 1; j < hex.length(); j += 2) {
                    String byteHex = hex.substring(j - 1, j + 1);
                    char c = (char) Integer.parseInt(byteHex, 16);
                    Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
                    if (!Character.isISOControl(c) && block != null && block != Character.UnicodeBlock.SPECIALS) {
                        email = email + c;
                    } else if (j != 1 || c != '\u0012' && c != '\u001b') {
                        email = email + "\\x" + byteHex;
                    }
                }
                parts[i] = builder.append(email).toString();
            }
        }
        return TextUtils.join(",", parts);
    }

    public static String getCertificateValidityString(X509Certificate certificate, Resources resources) {
        try {
            // Expired and not-yet-valid certificates return fixed untranslated prefixes instead of
            // a plural string.
            certificate.checkValidity();
        } catch (CertificateExpiredException e) {
            return "EXPIRED: ";
        } catch (CertificateNotYetValidException e) {
            return "NOT YET VALID: ";
        }
        Date validUntil = certificate.getNotAfter();
        Date now = new Date();
        long timeLeft = validUntil.getTime() - now.getTime();
        // more than 90 days
        if (timeLeft > 7776000000L) {
            // Months are counted by calendar month, not elapsed time; getYear and getMonth give a
            // year offset and a 0–11 month. Example: now in month 3, expiry in month 7 of the next
            // year gives 12 + 7 − 3 + 1 = 17. The +1 counts the current month.
            int nowMonths = now.getMonth() + now.getYear() * 12;
            long monthsLeft = validUntil.getMonth() + validUntil.getYear() * 12 - nowMonths + 1;
            return resources.getQuantityString(com.free.vpn.R.plurals.months_left, (int) monthsLeft, monthsLeft);
        }
        // more than 3 days
        if (timeLeft > 259200000L) {
            // Rounded down to whole days, e.g. 10.5 days left gives 10.
            long daysLeft = timeLeft / 86400000L;
            return resources.getQuantityString(com.free.vpn.R.plurals.days_left, (int) daysLeft, daysLeft);
        }
        // Reached with at most 3 days left. The value is rounded down, so under an hour gives 0
        // hours.
        long hoursLeft = timeLeft / 3600000L;
        return resources.getQuantityString(com.free.vpn.R.plurals.hours_left, (int) hoursLeft, hoursLeft);
    }

    /**
     * Length is counted in UTF-16 chars; null becomes "".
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

    public static void startVpnService(VpnProfile profile, Context context) {
        Objects.requireNonNull(profile);

        // Extras are keyed by "<package>.profileUUID" and "<package>.profileVersion". From API 26
        // the service is started as a foreground service, which must call startForeground soon
        // after starting.
        String packageName = context.getPackageName();
        Intent shortVPNIntent = new Intent(context, OpenVPNService.class);
        shortVPNIntent.putExtra(packageName + ".profileUUID", profile.uuid.toString());
        shortVPNIntent.putExtra(packageName + ".profileVersion", profile.version);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(shortVPNIntent);
        else
            context.startService(shortVPNIntent);
    }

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

    public static Object toJsonValue(Object object, OpenGraphJSONUtility.PhotoJSONProcessor photoProcessor)
            throws JSONException {
        if (object == null) {
            // null becomes JSONObject.NULL, so the key stays present with a JSON null.
            return JSONObject.NULL;
        }
        if (object instanceof String || object instanceof Boolean || object instanceof Double
                || object instanceof Float || object instanceof Integer || object instanceof Long) {
            return object;
        }
        if (object instanceof SharePhoto) {
            if (photoProcessor != null) {
                Uri imageUrl = ((SharePhoto) object).getImageUrl();
                if (!Utility.isWebUri(imageUrl)) {
                    throw new FacebookException("Only web images may be used in OG objects shared via the web dialog");
                }
                JSONObject photoJson = new JSONObject();
                try {
                    photoJson.put("url", imageUrl.toString());
                    return photoJson;
                } catch (JSONException e) {
                    throw new FacebookException("Unable to attach images", e);
                }
            }
            // Without a photo processor a SharePhoto maps to null, and JSONObject.put with a null
            // value removes the key.
            return null;
        }
        if (object instanceof ShareOpenGraphObject) {
            ShareOpenGraphValueContainer container = (ShareOpenGraphObject) object;
            JSONObject json = new JSONObject();
            for (String key : container.keySet()) {
                json.put(key, toJsonValue(container.get(key), photoProcessor));
            }
            return json;
        }
        // Any other type, Map or Short included, is rejected with IllegalArgumentException.
        if (!(object instanceof List)) {
            throw new IllegalArgumentException("Invalid object found for JSON serialization: " + object.toString());
        }
        JSONArray array = new JSONArray();
        for (Object item : (List) object) {
            array.put(toJsonValue(item, photoProcessor));
        }
        return array;
    }

    public static ContentUriTriggers deserializeUriList(byte[] bytes) {
        ContentUriTriggers uriList = new ContentUriTriggers();
        // Stream format is a Java serialization header, an int count, then count pairs of UTF
        // string and boolean. null input gives an empty list. A read error keeps the pairs read so
        // far, and a count of 0 or below reads none.
        if (bytes == null) {
            return uriList;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            int size = ois.readInt();
            while (size > 0) {
                Uri triggerId = Uri.parse(ois.readUTF());
                boolean triggerForDescendants = ois.readBoolean();
                uriList.add(triggerId, triggerForDescendants);
                size--;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uriList;
    }

    public static NetworkType networkTypeFromInt(int val) {
        // Unknown values throw IllegalArgumentException rather than falling back to a default.
        switch (val) {
            case 0:
                return NetworkType.NOT_REQUIRED;

            case 1:
                return NetworkType.CONNECTED;

            case 2:
                return NetworkType.UNMETERED;

            case 3:
                return NetworkType.NOT_ROAMING;

            case 4:
                return NetworkType.METERED;

            default:
                throw new IllegalArgumentException("Could not convert " + val + " to NetworkType");
        }
    }


    public static WorkInfo.State workStateFromInt(int val) {
        // workStateFromInt and workStateToInt must stay exact inverses, 0..5 ↔
        // ENQUEUED..CANCELLED.
        switch (val) {
            case 0:
                return WorkInfo.State.ENQUEUED;

            case 1:
                return WorkInfo.State.RUNNING;

            case 2:
                return WorkInfo.State.SUCCEEDED;

            case 3:
                return WorkInfo.State.FAILED;

            case 4:
                return WorkInfo.State.BLOCKED;

            case 5:
                return WorkInfo.State.CANCELLED;

            default:
                throw new IllegalArgumentException("Could not convert " + val + " to State");
        }
    }

    public static int workStateToInt(WorkInfo.State state) {
        switch (state) {
            case ENQUEUED:
                return 0;

            case RUNNING:
                return 1;

            case SUCCEEDED:
                return 2;

            case FAILED:
                return 3;

            case BLOCKED:
                return 4;

            case CANCELLED:
                return 5;

            default:
                throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }

    public static BackoffPolicy backoffPolicyFromInt(int val) {
        switch (val) {
            case 0:
                return BackoffPolicy.EXPONENTIAL;

            case 1:
                return BackoffPolicy.LINEAR;

            default:
                throw new IllegalArgumentException("Could not convert " + val + " to BackoffPolicy");
        }
    }


    public static void logAdEvent(final Object adEvent) {
        // Logs only when AdManager debug logging is on. Each call is bracketed by d("Ads") before
        // and d(null) after.
        if (AdManager.getInstance().isDebugLogEnabled()) {
            i.k.a.e.d("Ads");
            i.k.a.e.a.a(adEvent);
            i.k.a.e.d(null);
        }
    }

    public static void logAdsInfo(String message, Object... args) {
        if (AdManager.getInstance().isDebugLogEnabled()) {
            i.k.a.e.d("Ads");
            i.k.a.e.b(message, args);
            i.k.a.e.d(null);
        }
    }

    public static void logAdsWarning(String message, Object... args) {
        if (AdManager.getInstance().isDebugLogEnabled()) {
            i.k.a.e.d("Ads");
            i.k.a.e.a.c(5, null, message, args);
            i.k.a.e.d(null);
        }
    }

    public static int dpToPx(Context context, float dp) {
        if (dp <= 0) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel, e.g. 10 dp at density 2.625
        // gives 26.25 + 0.5, truncated to 26. Non-positive dp returns 0.
        return (int) (dp * density + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        if (sp <= 0) {
            return 0;
        }
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Unlike dpToPx, the result is not rounded, and it follows the user's font scale.
        return sp * scaledDensity;
    }

    public static void adjustMediaViewSize(UnifiedNativeAdView adview, UnifiedNativeAd mNativeAd, boolean isFixedSize) {
        MediaView mediaView = adview.findViewById(R.id.ad_native_media_view);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        VideoController videoController = mNativeAd.getVideoController();
        float aspectRatio = videoController.getAspectRatio();

        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight;
        if (wm == null) {
            screenHeight = AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
        } else {
            Point size = new Point();
            wm.getDefaultDisplay().getRealSize(size);
            screenHeight = size.y;
        }

        // Media height is capped at 30% of the real screen height, system bars included via
        // getRealSize. Example with screen width 1080 and height 2340, so the cap is 702: a 16:9
        // video gives 1080×607 and is left alone, while aspect 1.0 gives 1080 tall and is capped
        // to 702×702.
        int maxHeight = (int) (screenHeight * 0.3);

        int width;
        int height;

        if (videoController.hasVideoContent() &&
                aspectRatio > 0.0f) {
            width = AdUtils.getScreenWidth() - AdUtils.dpToPx(0);
            height = (int) (width / aspectRatio);

            if (height > maxHeight) {
                height = maxHeight;
                width = (int) (height * aspectRatio);
            }
            params.width = width;
            params.height = height;
        } else {

            // Without usable video, the first image's bitmap sets the ratio. With no images, the
            // existing layout params are set back unchanged.
            List<NativeAd.Image> images = mNativeAd.getImages();

            if (images != null
                    && images.size() > 0) {
                Bitmap image = AdUtils.drawableToBitmap(images.get(0).getDrawable());
                double ratio = image.getWidth() * 1.0d / image.getHeight();

                width = AdUtils.getScreenWidth() - AdUtils.dpToPx(0);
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

    public static boolean bindNativeAdDefault(AdObject adInfo,
                                              ViewGroup parent,
                                              int layoutId) {
        return bindNativeAdView(adInfo, parent, layoutId, null);
    }

    /**
     * Returns true for password-like fields, Luhn-valid 12–19 digit text, person-name,
     * postal-address or phone input types, and e-mail text. Returns false for other TextViews and
     * for anything that is not a TextView.
     */
    public static boolean isSensitiveTextView(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Input types are compared for exact equality. A type that combines a class with a
            // variation, such as TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, does not match
            // here; only the transformation-method check can catch such a field.
            if (textView.getInputType() != InputType.TYPE_TEXT_VARIATION_PASSWORD
                    && !(textView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                String text = ViewHierarchy.getTextOfView(textView).replaceAll("\\s", "");
                int length = text.length();

                boolean isMatchBankCard = false;
                // Whitespace is stripped before measuring, so "0000 0000 0000" counts as 12
                // digits. It passes the checksum with sum 0 and is treated as a card number.
                if (length >= 12 && length <= 19) {
                    // Luhn checksum over the digits, starting from the last one
                    boolean allDigits = true;
                    int number = 0;
                    boolean doubleDigit = false;
                    for (int i = length - 1; i >= 0; i--) {
                        int digit = text.charAt(i);
                        if (digit < 48 || digit > 57) {
                            allDigits = false;
                            break;
                        }
                        digit -= 48;
                        if (doubleDigit) {
                            digit *= 2;
                            if (digit > 9) {
                                // A doubled digit above 9 becomes the sum of its two digits, e.g.
                                // 7 → 14 → 1 + 4 = 5.
                                digit = digit % 10 + 1;
                            }
                        }
                        number += digit;
                        doubleDigit = !doubleDigit;
                    }
                    isMatchBankCard = allDigits && number % 10 == 0;
                }
                if (!isMatchBankCard
                        && textView.getInputType() != InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        && textView.getInputType() != InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                        && textView.getInputType() != InputType.TYPE_CLASS_PHONE) {
                    boolean isEmail;
                    if (textView.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                        isEmail = true;
                    } else {
                        String viewText = ViewHierarchy.getTextOfView(textView);
                        // Otherwise the whole text must match Patterns.EMAIL_ADDRESS; null or
                        // empty text is not an e-mail.
                        isEmail = viewText != null && viewText.length() != 0
                                ? Patterns.EMAIL_ADDRESS.matcher(viewText).matches() : false;
                    }
                    if (!isEmail) {
                        return false;
                    }
                }
            }
            return true;
        }

        return false;
    }

    public static boolean bindNativeAdView(AdObject adInfo,
                                           ViewGroup parent,
                                           int layoutId,
                                           AdShowListener listener) {
        // onAdShow is reported, and the container is cleared and shown, before any type check. An
        // ad that is not an AdmobNativeAd therefore leaves an empty visible container and returns
        // false.
        AdManager.getInstance().onAdShow(adInfo);
        parent.removeAllViews();
        parent.setVisibility(View.VISIBLE);

        if (adInfo instanceof AdmobNativeAd) {
            // Checks run in this order: the two named places, then the three places or full-screen
            // source, then size "big". An ad matching none of them returns false.
            if (TextUtils.equals(adInfo.placeId, "vpn_shouye2") || TextUtils.equals(adInfo.placeId, "vpn_close")) {
                AdmobNativeAd admobAd = (AdmobNativeAd) adInfo;
                parent.removeAllViews();
                UnifiedNativeAd nativeAd = admobAd.nativeAd;
                if (nativeAd != null) {
                    int style = admobAd.style;
                    // Style 11 picks the big CTA layout and 12 the small one, which also skips
                    // media resizing; any other style gets the big layout.
                    int adLayout = style == 11 ? R.layout.ad_admob_adv_unified_big_cta_layout
                            : style == 12 ? R.layout.ad_admob_adv_unified_small_layout
                            : R.layout.ad_admob_adv_unified_big_layout;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(AppContext.getContext())
                            .inflate(adLayout, parent, false);
                    NativeAdBinder.populateAdView(nativeAd, adView, layoutId, admobAd.style);
                    if (admobAd.style != 12) {
                        adjustMediaViewSize(adView, nativeAd, false);
                    }
                    parent.removeAllViews();
                    parent.addView(adView);
                }
                // Returns true even when nativeAd is null, leaving the container empty.
                return true;
            }
            if (TextUtils.equals(adInfo.placeId, "vpn_qidong") || TextUtils.equals(adInfo.placeId, "vpn_conn")
                    || TextUtils.equals(adInfo.placeId, "vpn_msg") || TextUtils.equals(adInfo.adSource.screen, "full")) {
                NativeAdBinder.showNativeAd((AdmobNativeAd) adInfo, layoutId, parent, listener);
                return true;
            }
            if (TextUtils.equals(adInfo.adSource.size, "big")) {
                AdmobNativeAd admobAd = (AdmobNativeAd) adInfo;
                parent.removeAllViews();
                UnifiedNativeAd nativeAd = admobAd.nativeAd;
                if (nativeAd != null) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(AppContext.getContext())
                            .inflate(R.layout.ad_admob_adv_unified_big_cta_layout, parent, false);
                    NativeAdBinder.populateAdView(nativeAd, adView, layoutId, admobAd.style);
                    adjustMediaViewSize(adView, nativeAd, false);
                    parent.removeAllViews();
                    parent.addView(adView);
                }
                return true;
            }
        }

        return false;
    }

    public static long hashStringToLong(String str) {
        if (str == null) {
            return 0;
        }
        // A 31-multiplier string hash in 64 bits with a fixed nonzero seed; overflow wraps
        // silently. null gives 0 and "" gives the seed, so the two differ.
        long hash = 1125899906842597L;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            hash = hash * 31 + str.charAt(i);
        }
        return hash;
    }

    public static boolean areFirstTwoNonNull(Object... objects) {
        // Callers must pass at least two values here and four below. Fewer throws
        // ArrayIndexOutOfBoundsException, and extra values are never checked.
        for (int i = 0; i < 2; i++) {
            if (objects[i] == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean areFirstFourNotEmpty(String... values) {
        for (int i = 0; i < 4; i++) {
            if (TextUtils.isEmpty(values[i])) {
                return false;
            }
        }
        return true;
    }

    public static int interpolateColor(float fraction, int startValue, int endValue) {
        // Equal colors return unchanged, skipping the linear round trip and its rounding.
        if (startValue == endValue) {
            return startValue;
        }
        // Colors are packed ARGB. The & 0xff after each shift keeps alpha positive even when the
        // int is negative. RGB is blended in linear light and converted back, while alpha is
        // blended directly. Example: opaque black to opaque white at 0.5 gives 0xFFBCBCBC, not the
        // plain average 0xFF808080.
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

        return Math.round(a * 255.0f) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }

    public static float srgbToLinear(float in) {
        // sRGB transfer curve; the input is a channel fraction in 0..1.
        return in <= 0.04045f ? in / 12.92f : (float) Math.pow((in + 0.055f) / 1.055f, 2.4f);
    }

    public static float linearToSrgb(float in) {
        return in <= 0.0031308f ? in * 12.92f : (float) (1.055f * Math.pow(in, 1.0f / 2.4f) - 0.055f);
    }

    public static String formatTwoDigits(int value) {
        // Any value below 10, negatives included, gets a leading "0". Values of 10 and above are
        // returned as they are.
        if (value < 10) {
            return "0" + value;
        }

        return String.valueOf(value);
    }

    public static String formatClampedTwoDigits(int value) {
        // Values over 99 lose their last digit rather than being capped: 123 gives "12", but 1234
        // gives "123". Values up to 9, negatives included, get a leading 0, e.g. −5 gives "0-5".
        if (value > 99) {
            return String.valueOf(value / 10);
        } else if (value <= 9) {
            return "0" + value;
        }

        return String.valueOf(value);
    }

    public static boolean fileExists(String path) {
        // null and "" count as missing, and a directory at the path counts as existing.
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        File fileTarget = new File(path);
        if (!fileTarget.exists()) {
            return false;
        }
        return true;
    }

    public static long getPackageInstallTime(Context context,String packageName) {
        PackageManager manager = context.getPackageManager();
        long firstInstallTime = 0;
        try {
            // firstInstallTime is in milliseconds since the epoch; 0 means the lookup failed.
            firstInstallTime = manager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;

    }

    public static long getAppInstallTime() {

        return getPackageInstallTime(AppContext.getContext(), AppInfo.getPackageName());
    }

    public static String getAppPackageName(Context context) {
        PackageInfo packageInfo;
        // Returns "" when the context is null or the package lookup fails, never null.
        if (context != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                l1.b(3, "ContextUtil", "Cannot find package info for package: " + context.getPackageName());
                packageInfo = null;
            }
        } else {
            packageInfo = null;
        }
        if (packageInfo != null) {
            String packageName = packageInfo.packageName;
            if (packageName != null) {
                return packageName;
            }
        }
        return "";
    }

    public static <T> List<Keyframe<T>> createAnimations(JsonReader reader, LottieComposition composition, ValueParser<T> valueParser) {
        return KeyframesParser.parse(reader, composition, 1f, valueParser);
    }

    public static AnimatableFloatValue createTextAnimation(JsonReader reader, LottieComposition composition, boolean boundsFromComposition) {
        // Values are scaled by Utils.dpScale() only when boundsFromComposition is true;
        // createAnimations always uses 1.
        return new AnimatableFloatValue(KeyframesParser.parse(reader, composition,
                boundsFromComposition ? Utils.dpScale() : 1f, FloatParser.INSTANCE));
    }

    public static AnimatableFloatValue createScaledTextAnimation(JsonReader reader, LottieComposition composition) {
        return createTextAnimation(reader, composition, true);
    }

    public static AnimatablePointValue createPathAnimation(JsonReader reader, LottieComposition composition) {
        // Path points are always scaled by Utils.dpScale().
        return new AnimatablePointValue(KeyframesParser.parse(reader, composition, Utils.dpScale(), PointFParser.INSTANCE));
    }

    public static AnimatableColorValue createColorAnimation(JsonReader reader, LottieComposition composition) {
        return new AnimatableColorValue(createAnimations(reader, composition, ColorParser.INSTANCE));
    }

    public static AnimatableIntegerValue createIntegerAnimation(JsonReader reader, LottieComposition composition) {
        return new AnimatableIntegerValue(createAnimations(reader, composition, IntegerParser.INSTANCE));
    }

    public static String getStreamingDir() {
        return g0.a.getFilesDir().toString() + File.separator + ".fstreaming";
    }

    public static boolean ensureStreamingDir() {
        File streamingDir = new File(getStreamingDir());
        // Returns true when the directory already exists or was just created.
        if(!streamingDir.exists()) {
            return streamingDir.mkdirs();
        }
        return true;
    }

    public static String getCompletedFilePath() {
        return getStreamingDir() + File.separator + "fCompleted";
    }

    public static String getInProgressFilePath() {
        return getStreamingDir() + File.separator + "fInProgress";
    }

    public static final String getFileMd5(String path) throws IOException, NoSuchAlgorithmException {
        File file = new File(path);
        // The returned hex has no leading zeros (BigInteger.toString), so a digest whose first
        // byte is 0x0a gives 31 characters instead of 32.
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

    public static Proxy getProxyForUrl(URL url) throws URISyntaxException {
        // Sets a process-wide system property on every call.
        System.setProperty("java.net.useSystemProxies", "true");
        List<Proxy> l = ProxySelector.getDefault().select(url.toURI());
        if (l != null) {
            for (Proxy proxy : l) {

                SocketAddress addr = proxy.address();

                // A DIRECT entry has a null address and is skipped, so null means no proxy
                // applies.
                if (addr != null) {
                    return proxy;
                }
            }
        }
        return null;
    }

    public static String base64Encode(String strText) {
        String base64 = null;
        // null or empty input yields null, not "". NO_WRAP keeps the output on one line.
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

    public static String getStoredConfig() {
        String config = ConfigStore.getString("a");
        // An empty or missing value is returned as it is, without decoding.
        return !TextUtils.isEmpty(config) ? OpenVpnManager.decodeConfig(AppContext.getContext(), config) : config;
    }

    public static Vector<String> getLocalNetworks(Context context, boolean ipv6) {
        Vector<String> nets = new Vector<>();
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            for (Network network : conn.getAllNetworks()) {
                conn.getNetworkInfo(network);
                LinkProperties linkProperties = conn.getLinkProperties(network);
                NetworkCapabilities capabilities = conn.getNetworkCapabilities(network);
                if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    for (LinkAddress address : linkProperties.getLinkAddresses()) {
                        if (address.getAddress() instanceof Inet4Address && !ipv6
                                || address.getAddress() instanceof Inet6Address && ipv6) {
                            nets.add(address.toString());
                        }
                    }
                }
            }
        } else {
            // Before API 21 only IPv4 is gathered, so an IPv6 request returns an empty list.
            if (ipv6) {
                return nets;
            }
            // entries come in triples: interface name, address, netmask
            String[] ifconfig = NativeUtils.getIfconfig();
            // Requires an array length that is a multiple of 3. Loopback, tun* and rmnet*
            // interfaces are skipped.
            for (int i = 0; i < ifconfig.length; i += 3) {
                String name = ifconfig[i];
                String address = ifconfig[i + 1];
                String netmask = ifconfig[i + 2];
                if (name != null && !name.equals("lo") && !name.startsWith("tun") && !name.startsWith("rmnet")) {
                    if (address != null && netmask != null) {
                        nets.add(address + "/" + CidrHelper.getPrefixLength(netmask));
                    } else {
                        VpnStatus.logMessage("Local routes are broken?! (Report to author) "
                                + TextUtils.join("|", ifconfig));
                    }
                }
            }
        }
        return nets;
    }

    public static void postInstrumentsBatch(String instrumentsKey, JSONArray instruments, GraphRequest.Callback callback) {
        // An empty batch sends nothing. Otherwise the array is posted as one string under
        // instrumentsKey to "<app id>/instruments", asynchronously.
        if (instruments.length() == 0) {
            return;
        }
        JSONObject batch = new JSONObject();

        try {
            batch.put(instrumentsKey, instruments.toString());
        } catch (JSONException e) {
            return;
        }
        GraphRequest req = GraphRequest.newPostRequest(null,
                String.format("%s/instruments", FacebookSdk.getApplicationId()), batch, callback);
        req.executeAsync();
    }

    public static File getInstrumentReportDir() {
        File dir = new File(FacebookSdk.getApplicationContext().getCacheDir(), "instrument");
        // Returns null when the directory neither exists nor can be created; the helpers below
        // then return null or false, or do nothing.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static JSONObject readInstrumentFile(String name, boolean deleteOnError) {
        File dir = getInstrumentReportDir();
        if (dir != null && name != null) {
            File file = new File(dir, name);
            try {
                // Any failure, whether a missing file, a read error or bad JSON, returns null, and
                // the file is deleted when deleteOnError is set.
                String content = Utility.readStreamToString(new FileInputStream(file));
                return new JSONObject(content);
            } catch (Exception e) {
                if (deleteOnError) {
                    deleteInstrumentFile(name);
                }
                return null;
            }
        }
        return null;
    }

    public static boolean deleteInstrumentFile(String name) {
        File dir = getInstrumentReportDir();
        if (dir != null && name != null) {
            return new File(dir, name).delete();
        }
        return false;
    }

    public static void writeInstrumentFile(String name, String content) {
        File dir = getInstrumentReportDir();
        if (dir != null && name != null && content != null) {
            File file = new File(dir, name);
            try {
                FileOutputStream out = new FileOutputStream(file);
                // getBytes uses the platform default charset.
                out.write(content.getBytes());
                out.close();
            } catch (Exception e) {
                // write failures are ignored
            }
        }
    }

    public static boolean isGateKeeperEnabled(FeatureManager.Feature feature) {
        String key = "FBSDKFeature" + feature.toString();
        boolean defaultValue;
        // these features are off unless the gatekeeper turns them on
        switch (feature.ordinal()) {
            // Defaults are chosen by ordinal, so reordering or inserting FeatureManager.Feature
            // constants shifts which features default to off.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                defaultValue = false;
                break;
            default:
                defaultValue = true;
                break;
        }
        return FetchedAppGateKeepersManager.getGateKeeperForKey(key, FacebookSdk.getApplicationId(), defaultValue);
    }

    public static boolean isFeatureEnabled(FeatureManager.Feature feature) {
        if (FeatureManager.Feature.Unknown == feature) {
            return false;
        }
        if (FeatureManager.Feature.Core == feature) {
            return true;
        }
        int code = feature.code;
        int parentCode;
        // A feature's parent is its code with the lowest non-zero byte cleared, e.g. 0x00030201 →
        // 0x00030200 → 0x00030000. The recursion climbs this chain, so a feature is on only when
        // its own gatekeeper and every ancestor's are on. When fromInt maps the parent back to the
        // feature itself, only its own gatekeeper decides.
        if ((code & 0xFF) > 0) {
            parentCode = code & 0xFFFFFF00;
        } else if ((code & 0xFF00) > 0) {
            parentCode = code & 0xFFFF0000;
        } else if ((code & 0xFF0000) > 0) {
            parentCode = code & 0xFF000000;
        } else {
            parentCode = 0;
        }
        FeatureManager.Feature parent = FeatureManager.Feature.fromInt(parentCode);
        if (parent == feature) {
            return isGateKeeperEnabled(feature);
        }
        return isFeatureEnabled(parent) && isGateKeeperEnabled(feature);
    }

    public static void checkFeature(final FeatureManager.Feature feature, final FeatureManager.Callback callback) {
        // The feature is evaluated only once gatekeeper loading completes.
        FetchedAppGateKeepersManager.loadAppGateKeepersAsync(new FetchedAppGateKeepersManager.Callback() {
            @Override
            public void onCompleted() {
                callback.onCompleted(isFeatureEnabled(feature));
            }
        });
    }

    public static double parseNumber(String text) {
        try {
            // The first number-like run is taken, separators included, and parsed with the current
            // locale: "1,234.5" is 1234.5 under Locale.US. No match or a ParseException gives 0.0.
            Matcher matcher = Pattern.compile("[-+]*\\d+([\\,\\.]\\d+)*([\\.\\,]\\d+)?", Pattern.MULTILINE).matcher(text);
            if (matcher.find()) {
                String number = matcher.group(0);
                Locale locale = Utility.getCurrentLocale();
                return NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale).parse(number)
                        .doubleValue();
            }
        } catch (ParseException e) {
            // unparsable text counts as zero
        }
        return 0.0;
    }

    public static void reportServerRequest(int responseCode, String message, String reportId, boolean currentSession) {
        // Codes below 100 are not HTTP statuses and produce no report.
        if (responseCode < 100) {
            return;
        }
        String sessionId = String.valueOf(h7.a().k.m.get());
        // Long.MIN_VALUE means nothing is stored, and fl.last.session.id is then left out.
        long lastSessionId = getFlurryLong("last_streaming_session_id", Long.MIN_VALUE);
        HashMap<String, String> params = new HashMap<>();
        params.put("fl.response.code", String.valueOf(responseCode));
        if (!TextUtils.isEmpty(message) && message.contains("status code")) {
            // keep only the comment parts of the response that carry no timestamp
            StringBuilder builder = new StringBuilder();
            // Example: "x <!-- status code 500 --> <!-- timestamp 9 -->" becomes "<x><status code
            // 500>"; blank pieces are dropped.
            for (String part : message.split("<!--|-->")) {
                if (!part.contains("timestamp")) {
                    String trimmed = part.trim();
                    if (trimmed.length() > 0) {
                        builder.append("<");
                        builder.append(trimmed);
                        builder.append(">");
                    }
                }
            }
            message = builder.toString();
        }
        params.put("fl.message", message);
        params.put("fl.current.session", Boolean.toString(currentSession));
        params.put("fl.current.session.id", sessionId);
        // For non-200 codes the map is sent once before fl.report.identifier and
        // fl.last.session.id are added, so that first event lacks both and only the final event
        // carries them. Moving those puts above this block changes the first event.
        if (responseCode != 200) {
            o0.a();
            o0.c("Flurry.SDKReport.ServerRequest", params);
        }
        params.put("fl.report.identifier", reportId);
        if (lastSessionId != Long.MIN_VALUE) {
            params.put("fl.last.session.id", String.valueOf(lastSessionId));
        }
        o0.a();
        o0.e("Flurry.SDKReport.ServerRequest", params);
    }

    public static void removeFlurryPref(String key) {
        // Removes the key exactly as given. The put and get helpers below store under
        // "com.flurry.sdk." + key, so a value written by them needs the prefixed name here.
        g0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void putFlurryInt(String key, int value) {
        SharedPreferences.Editor editor = g0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
        // Every stored key is "com.flurry.sdk." + key, e.g. "last_streaming_session_id" becomes
        // "com.flurry.sdk.last_streaming_session_id". Locale.US keeps the key independent of the
        // device locale.
        editor.putInt(String.format(Locale.US, "com.flurry.sdk.%s", key), value);
        editor.apply();
    }

    public static void putFlurryLong(String key, long value) {
        SharedPreferences.Editor editor = g0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putLong(String.format(Locale.US, "com.flurry.sdk.%s", key), value);
        editor.apply();
    }

    public static void putFlurryString(String key, String value) {
        SharedPreferences.Editor editor = g0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putString(String.format(Locale.US, "com.flurry.sdk.%s", key), value);
        editor.apply();
    }

    public static int getFlurryInt(String key, int defaultValue) {
        return g0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getInt(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue);
    }

    public static long getFlurryLong(String key, long defaultValue) {
        return g0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getLong(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue);
    }

    public static String getFlurryString(String key, String defaultValue) {
        return g0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue);
    }

    public static void assertBackgroundThread() {
        // Compares threads directly, so it works even on threads without a Looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Must be called from a background thread!");
        }
    }

    public static float[] multiplyMatricesWithBias(float[] a, float[] b, float[] bias, int M, int K, int N) {
        // a is M×K, b is K×N, and bias has N entries added to every row; all are row-major.
        // Example M=1, K=2, N=1: [1,2]·[3,4] + [5] = 16.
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

    public static float[] addBiasInPlace(float[] input, float[] bias, int batchSize, int seqLen, int outChannels) {
        // input is [batchSize·seqLen][outChannels]; it is changed in place and the same array
        // returned.
        for (int b = 0; b < batchSize * seqLen; b++) {
            for (int c = 0; c < outChannels; c++) {
                input[b * outChannels + c] += bias[c];
            }
        }
        return input;
    }

    public static float[] permuteTensor(float[] input, int batchSize, int inChannels, int seqLen) {
        float[] result = new float[batchSize * inChannels * seqLen];

        for (int b = 0; b < batchSize; b++) {
            for (int c = 0; c < inChannels; c++) {
                for (int s = 0; s < seqLen; s++) {
                    // Input is read as [batch][channel][seq] and written as [seq][channel][batch].
                    // Example with batchSize 2, inChannels 3, seqLen 4: (b=1, c=0, s=2) moves from
                    // index 14 to 2·6 + 1 = 13.
                    result[c * batchSize + s * batchSize * inChannels + b] =
                            input[c * seqLen + b * inChannels * seqLen + s];
                }
            }
        }

        return result;
    }

    public static float[] transposeMatrix(float[] input, int rows, int cols) {
        float[] result = new float[rows * cols];
        for (int j = 0; j < rows; j++) {
            for (int k = 0; k < cols; k++) {
                // A row-major rows×cols matrix becomes row-major cols×rows. Element (j, k) moves
                // from j·cols + k to k·rows + j; in a 2×3 matrix, (1, 0) goes from 3 to 1.
                result[k * rows + j] = input[j * cols + k];
            }
        }

        return result;
    }

    public static float[] maxPoolFloat(float[] input, int stride, int c, int kernel_size) {
        // The parameter named stride is the input length. With kernel_size k there are stride − k
        // + 1 windows, e.g. length 10 and kernel 3 give 8 outputs. The layout is
        // [position][channel], indexed i * c + ch.
        int outWidth = (stride - kernel_size + 1 );
        float[] result = new float[outWidth * c];

        for (int ch = 0; ch < c; ch++) {
            for (int o = 0; o < outWidth; o++) {
                for (int i = o; i < o + kernel_size; i++) {
                    // Each slot starts at 0 from the new array, so a window whose values are all
                    // negative yields 0.
                    result[o * c + ch] = Math.max(result[o * c + ch], input[i * c + ch]);
                }
            }
        }

        return result;
    }

    // 1D convolution without padding; returns batchSize x outputWidth x outChannels
    public static float[] conv1D(float[] input, float[] weights, int batchSize, int inputWidth, int inChannels,
                                 int kernelSize, int outChannels) {
        // Stride is 1. Example: inputWidth 10 with kernelSize 3 gives 8 positions. Input is
        // [batch][width][inChannel], weights are [k][inChannel][outChannel], and output is
        // [batch][position][outChannel].
        int outputWidth = inputWidth - kernelSize + 1;
        float[] output = new float[batchSize * outputWidth * outChannels];
        for (int b = 0; b < batchSize; b++) {
            for (int o = 0; o < outChannels; o++) {
                for (int w = 0; w < outputWidth; w++) {
                    float sum = 0.0F;
                    for (int k = 0; k < kernelSize; k++) {
                        for (int c = 0; c < inChannels; c++) {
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

    public static void relu(float[] values, int length) {
        // Only the first length entries are clamped, in place.
        for (int i = 0; i < length; i++) {
            if (values[i] < 0.0F) {
                values[i] = 0.0F;
            }
        }
    }

    public static float[] concatArrays(float[] first, float[] second) {
        float[] result = new float[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // %02x on a Byte prints its low eight bits, so −1 gives "ff"; every byte becomes
            // exactly two lowercase chars.
            buffer.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return buffer.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Needs an even number of hex digits; an odd length throws ArrayIndexOutOfBoundsException.
        // Example: "0aff" gives {10, −1}.
        byte[] bytes = new byte[hex.length() / 2];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < chars.length; i += 2) {
            StringBuilder builder = new StringBuilder(2).append(chars[i]).append(chars[i + 1]);
            bytes[i / 2] = (byte) Integer.parseInt(builder.toString(), 16);
        }
        return bytes;
    }

    public static String[] replacePieArgument(String[] args) {
        // Only args[0] is changed. The array is modified in place and the same instance returned.
        args[0] = args[0].replace("pie_openvpn", "nopie_openvpn");
        return args;
    }

    public static Interpolator createInterpolatorFromXml(Context context, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Reads until the end tag at the starting depth or the end of the document. When several
        // elements appear, the last one wins, and an unknown name throws RuntimeException.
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

    public static Interpolator loadInterpolator(Context context, int id) {
        // From API 21 the platform loads the resource. Below it, the three fast-out and linear-out
        // ids get compat classes and anything else is parsed here. Parse and IO errors become
        // Resources.NotFoundException carrying the id in hex.
        if (Build.VERSION.SDK_INT >= 21) {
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
            // The parser is closed on every path; it is still null on the early returns above.
            if (parser != null) {
                parser.close();
            }
        }
    }

    public static String getTokenName(int token) {
        // 19 has no name and falls to "Unknown" like any other unlisted value.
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

    public static void showDebugToast(AdObject adInfo, int type, String text) {
        Objects.requireNonNull(AdManager.getInstance());
        if (!PrefsHelper.getBoolean("key_show_debug_toast_5")) {
            return;
        }
        // Only one debug toast is shown at a time, because the previous one is cancelled first.
        if (debugToast != null) {
            debugToast.cancel();
        }
        debugToast = new AdDebugToast(adInfo, type, text);
        debugToast.show();
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            // Every Throwable is swallowed, Errors included.
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }

}
