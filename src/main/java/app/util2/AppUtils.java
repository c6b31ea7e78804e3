/*
 * Static helpers for a VPN client app: store and share screens, an update dialog built from the
 * first content ad, server latency from pings, filtering and serializing server lists, parsing IP
 * lookup JSON, rating-prompt counters, status-bar tinting, bitmaps and an animation. runPing feeds
 * measureLatency, which parses the ping summary into a server's timeoutMs. parseServerInfo and
 * serverItemToJson read and write the same JSON keys, so lists stored through serverListToJson
 * come back through parseServerList. The rating methods share one preferences file reached through
 * getPrefs, and formatJson relies on indentTabs for its indentation.
 */
package app.util2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.free.vpn.tunnel.base.R;
import com.squareup.picasso.Picasso;

import app.base2.analytics.Analytics;
import ads.core.AdManager;
import ads.item.ContentAd;
import ads.item.ContentAdsConfig;
import app.base2.AppConfig;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;
import app.base2.util.TimeUtils;
import i.g.b.o.c.flags.DeviceInfo;
import app.base.ip.IpApiInfo;
import app.base.ip.IpInfo;
import app.telrebex.RateTipRunner;
import app.server.list.ContentAdClickListener;
import app.server.list.ServerLatencyComparator;
import vpn.server.model.ServerGroupItem;
import vpn.server.model.ServerItem;
import app.vpn.base.AppLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields; methods that take no Context get the application context from
 * AppContext.getContext().
 */
public class AppUtils {
    /**
     * Logs an analytics event named by suffix, with the numeric code as a string under
     * "Error_Code" and the message under "Error_Msg".
     */
    public static void reportError(String suffix, int err, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Error_Code", String.valueOf(err));
        map.put("Error_Msg", msg);
        Analytics.logEvent(suffix, map);
    }
    /**
     * Opens this app's store page, then after 1200 ms runs RateTipRunner. new Handler() binds to
     * the calling thread's Looper, so this must run on a thread that has one, such as the main
     * thread. The tip is scheduled only when ctx is non-null.
     */
    public static void rateApp(Context ctx) {
        String appPackageName = AppInfo.getPackageName();


        openPlayStore(ctx, appPackageName);

        if (ctx != null)
            new Handler().postDelayed(new RateTipRunner(ctx), 1200);
    }

    /**
     * Builds a VIEW intent for the store details page of the given package; FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context start it. When no app handles the link, the
     * ActivityNotFoundException is printed and nothing else happens.
     */
    public static void openPlayStore(Context context, String appPackageName) {

        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Returns null without showing anything when AdManager has no content ad. Otherwise it shows a
     * dialog with the ad's icon and large image, wires the enter view to ContentAdClickListener,
     * and returns the shown dialog.
     */
    public static AlertDialog showUpdateDialog(Context context) {
        ContentAd contentAd = AdManager.getInstance().getFirstContentAd();
        if (contentAd != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Passing a new FrameLayout as root attaches the inflated layout to it, so view is
            // that FrameLayout and the lookups below search inside it.
            View view = LayoutInflater.from(context).inflate(com.free.vpn.tunnel.allconnect.R.layout.dialog_update_layout, new FrameLayout(context));
            ImageView contentView = view.findViewById(com.free.vpn.tunnel.allconnect.R.id.iv_content);
            ImageView iconView = view.findViewById(com.free.vpn.tunnel.allconnect.R.id.iv_icon);
            View enterView = view.findViewById(com.free.vpn.tunnel.allconnect.R.id.tv_enter);
            // Picasso loads both images asynchronously, so the dialog can appear before they
            // arrive.
            Picasso.get().load(contentAd.icon).into(iconView, null);
            Picasso.get().load(contentAd.bigImage).into(contentView, null);
            enterView.setOnClickListener(new ContentAdClickListener(contentAd));
            builder.setView(view);
            ContentAdsConfig config = AdManager.getInstance().getContentAdsConfig();
            boolean installed = AppInfo.isInstalled(contentAd.packageName);
            // The dialog can only be dismissed by back or outside touch when a config exists, the
            // ad's package is installed, and appStatus is 1 (2 is a forced update).
            boolean cancelable = config != null && installed && config.appStatus == 1;
            builder.setCancelable(cancelable);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Runs after show(), so it applies to the displayed window: a transparent background
            // and a width equal to getScreenWidth(), with the height wrapping the content.
            dialog.getWindow().setBackgroundDrawableResource(com.free.vpn.tunnel.allconnect.R.drawable.background_transparent);
            dialog.getWindow().setLayout(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().clearFlags(131088);
            return dialog;
        }
        return null;
    }

    /**
     * Runs one ping against host through a shell and returns its output. That is standard output
     * when the shell exits with 0; otherwise it is standard error if that has text, else standard
     * output. Returns null when host has characters outside the allowed set, or when an exception
     * occurs before the output buffers exist.
     */
    public static String runPing(String host) {
        // The host is passed to a shell, so only plain host name characters are accepted
        if (host != null && !host.matches("[A-Za-z0-9._:-]+")) {
            return null;
        }
        Process process = null;
        DataOutputStream os = null;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        StringBuilder errorMsg = null;
        StringBuilder successMsg = null;

        String pingIp = host;
        int timesOfPing = 1;
        if (android.os.Build.MANUFACTURER.toLowerCase().contains("samsung"))
        {
            timesOfPing = 1;
        }
        // -c 1 sends a single echo request and -w 1 caps the whole run at one second, so a dead
        // host returns quickly. For host "host1" the shell receives "ping -c 1 -w 1 host1".
        String command = "ping -c " + timesOfPing + " -w 1 " + pingIp;
        String[] commands = new String[1];
        commands[0] = command;
        int result = -1;

        try {
            String lineSeparator = "\n";
            // The command goes to the shell's standard input rather than to exec's arguments. The
            // trailing exit line ends the shell once ping finishes, so waitFor can return.
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            for (int i = 0; i < commands.length; i++) {
                if (commands[i] != null) {
                    os.write(commands[i].getBytes());
                    os.writeBytes(lineSeparator);
                    os.flush();
                }
            }
            os.writeBytes("exit" + lineSeparator);
            os.flush();

            // 获取命令结果
            result = process.waitFor();
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));

            // Both streams are read only after the exit code is known; lines are rejoined with
            // "\n" and the final line break is dropped.
            String out = successReader.readLine();
            if (out != null) {
                successMsg.append(out);
                while ((out = successReader.readLine()) != null) {
                    successMsg.append(lineSeparator).append(out);
                }
            }
            String err = errorReader.readLine();
            if (err != null) {
                errorMsg.append(err);
                while ((err = errorReader.readLine()) != null) {
                    errorMsg.append(lineSeparator).append(err);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (successReader != null) {
                try {
                    successReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (errorReader != null) {
                try {
                    errorReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // The builders stay null only if the try failed before creating them; in that case both
        // strings are null.
        String success = successMsg == null ? null : successMsg.toString();
        String error = errorMsg == null ? null : errorMsg.toString();
        if (result == 0) {
            return success;
        }
        // A nonzero exit prefers the error text but falls back to standard output when the error
        // stream is empty.
        return !TextUtils.isEmpty(error) ? error : success;
    }

    /**
     * Stores a round-trip estimate in server.timeoutMs. When AppConfig's country code is not "SA"
     * it uses runPing; otherwise it times InetAddress.isReachable with a 1000 ms limit. In the
     * ping branch an exception leaves timeoutMs as it was.
     */
    public static void measureLatency(ServerItem server) {
        boolean needPing = !TextUtils.equals("SA", AppConfig.getCountryCode());
        int timeout = 1000;
        if (needPing) {
            try {
                String result = runPing(server.host);
                // A summary such as "rtt min/avg/max/mdev = 10.123/20.456/30.789/4.100 ms" marks a
                // reply; without it timeoutMs becomes 1000. A null result throws here, is caught,
                // and leaves timeoutMs unchanged.
                if (result.contains("min/avg/max/mdev = ")) {
                    // The cut starts one character after the marker, e.g.
                    // "0.123/20.456/30.789/4.100 ms". Split index 1 is still the average,
                    // "20.456", which is floored to 20 ms.
                    int markerOffset = "min/avg/max/mdev = ".length() + 1;
                    result = result.substring(result.indexOf("min/avg/max/mdev = ") + markerOffset);
                    String[] split = result.split("/");
                    long averageMs = Math.round(Math.floor(Double.parseDouble(split[1])));
                    server.timeoutMs = averageMs;
                } else {
                    server.timeoutMs = timeout;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // getByName may do a DNS lookup. The elapsed wall time around isReachable becomes
                // timeoutMs, with 1000 used when it measures 0 ms. An unreachable host leaves
                // timeoutMs unchanged, while any exception sets it to 1000.
                InetAddress address = InetAddress.getByName(server.host);
                long start_time = Calendar.getInstance().getTimeInMillis();
                boolean reachable = address.isReachable(timeout);
                long stop_time = Calendar.getInstance().getTimeInMillis();
                long time = stop_time - start_time;
                if (reachable) {
                    if (time > 0) {
                        server.timeoutMs = time;
                    } else {
                        server.timeoutMs = 1000;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                server.timeoutMs = 1000;
            }
        }
    }

    /**
     * Returns package names from the "key_p2p_pkgs" config string, or from the bundled p2p.json
     * asset when that string is empty. The text is parsed by fastjson as a JSON array of strings.
     * An unreadable asset or unparsable text gives an empty list; "[\"a.b\",\"c.d\"]" gives [a.b,
     * c.d].
     */
    public static List<String> loadP2pPackages() {
        List<String> p2pList = new ArrayList<>();
        String p2p = AppConfig.getString("key_p2p_pkgs");
        if (TextUtils.isEmpty(p2p)) {
            p2p = null;
            try {
                AssetManager assets = AppContext.getContext().getAssets();
                InputStream is = assets.open("p2p.json");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reads in 1024-byte chunks until read returns -1; the bytes are decoded with the
                // platform default charset.
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] all = baos.toByteArray();
                p2p = new String(all);
                is.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (!TextUtils.isEmpty(p2p)) {
                p2pList = JSON.parseArray(p2p, String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p2pList;
    }

    /**
     * True only for arrays of at least 14 bytes that start with "_$" and have "$_" at indexes 12
     * and 13; bytes 2 through 11 are not checked. Null or shorter arrays give false.
     * "_$0123456789$_" passes and "_$0123456789_$" fails.
     */
    public static boolean isMagicHeader(byte[] version) {
        if (version != null && version.length >= 14) {
            if (version[0] != '_' || version[1] != '$') {
                return false;
            } else if (version[12] != '$' || version[13] != '_') {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * getRealSize measures the whole display in pixels, including areas used by system bars.
     * Without a WindowManager it falls back to the width in the resources' display metrics.
     */
    public static int getScreenWidth() {
        Context context = AppContext.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int result;
        if (windowManager == null) {
            result = context.getResources().getDisplayMetrics().widthPixels;
        } else {
            Point sz = new Point();
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(sz);
            result = sz.x;
        }
        return result;
    }

    /**
     * Matches on getDisplayName() rather than the country field and keeps input order; no match
     * gives an empty list.
     */
    public static List<ServerItem> getServerListByCountryName(String countryName, List<ServerItem> servers) {
        List<ServerItem> result = new ArrayList<>();
        for (ServerItem item : servers) {
            if (TextUtils.equals(countryName, item.getDisplayName())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Always returns a new list. An empty locations list, or one containing "ALL", copies every
     * server. Otherwise only servers whose country field is in locations are kept, in input order:
     * ["US"] over servers US, DE, US keeps the first and third.
     */
    public static List<ServerItem> getServerListByLocationList(List<String> locations, List<ServerItem> servers) {
        List<ServerItem> result = new ArrayList<>();
        if (locations.isEmpty()) {
            result.addAll(servers);
            return result;
        }
        if (locations.contains("ALL")) {
            AppLog.debug("getServerListByLocationList hit all servers...");
            result.addAll(servers);
        } else {
            for (ServerItem item : servers) {
                if (locations.contains(item.country)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Opens a mail chooser with a fixed recipient and a subject made of the feedback title, the
     * app label and the version code. The body has a hint area, then app, device, locale and
     * network details. Package details come from PackageManager for this app's own package. If no
     * app can handle the intent, an "Operation failed." toast is shown instead.
     */
    public static void sendFeedbackEmail(Context context) {
        String pk = AppContext.getContext().getPackageName();
        AppInfo.Details appInfo = null;
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(pk, 0);
            if (info != null) {
                ApplicationInfo ai = info.applicationInfo;
                appInfo = new AppInfo.Details(info.packageName,
                        ai.loadLabel(pm).toString(),
                        ai.loadIcon(pm),
                        ai.sourceDir,
                        info.versionName,
                        info.versionCode,
                        (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String[] emails = {"feedback@mail.example"};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        int rate_feedback_title = R.string.rate_feedback_title;
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(rate_feedback_title) + " - " + appInfo.label + " - " + appInfo.versionCode);
        String edit_hint = "\n\n" + context.getString(R.string.rate_feedback_edit_hint);
        String body = edit_hint;
        body += "\nVersionCode : " + appInfo.versionCode;
        body += "\nVersionName : " + appInfo.versionName;
        body += "\nPK : " + appInfo.packageName;

        body += "\nDevice Manufacturer: " + android.os.Build.MANUFACTURER;
        // The regex \s* removes every whitespace character, so a model "AB 12 C" is reported as
        // "AB12C".
        body += "\nDevice Brand/Model: " + (android.os.Build.MODEL == null ? "" : android.os.Build
                .MODEL.trim()
                .replaceAll("\\s*", ""));
        body += "\nSystem Version: " + android.os.Build.VERSION.RELEASE;

        // ICC and SCC carry AppConfig's last country and its network-or-SIM country. LCC and LANG
        // carry the default locale's country and language, and NTY and OPT the network type and
        // operator from DeviceInfo.
        body += "\nUID: " + DeviceInfo.getUid();
        body += "\nICC: " + AppConfig.getLastCountry();
        body += "\nSCC: " + AppConfig.getNetworkOrSimCountry();

        body += "\nLCC: " + Locale.getDefault().getCountry();
        body += "\nLANG: " + Locale.getDefault().getLanguage();
        body += "\nNTY: " + DeviceInfo.getNetworkType();
        body += "\nOPT: " + DeviceInfo.getOperator();
        body += "\n\n";

        AppLog.info("str = " + body);
        // The message/rfc822 type targets apps that handle mail messages. resolveActivity checks
        // that one exists before launching, and NEW_TASK on the chooser lets a non-Activity
        // context start it.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(intent, context.getString(rate_feedback_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } else {
            Toast.makeText(context, "Operation failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether this app is exempt from battery optimizations. It returns false below API
     * 23, when there is no PowerManager, and on any exception.
     */
    @TargetApi(23)
    public static boolean isBatteryUnrestricted() {
        try {
            Context context = AppContext.getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    String packageName = AppInfo.getPackageName();
                    return pm.isIgnoringBatteryOptimizations(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tints the status bar with black at the given alpha (0 to 255) over content drawn behind it;
     * alpha 128 gives about 50% black. A decor view tagged "TAG_COLOR" is hidden. The bar is made
     * transparent on API 21 and later, or translucent before. A content view tagged "TAG_ALPHA"
     * carries the tint.
     */
    public static void tintStatusBar(final Activity activity, final int alpha) {
        int version = Build.VERSION.SDK_INT;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View color = decorView.findViewWithTag("TAG_COLOR");
        if (color != null) {
            color.setVisibility(View.GONE);
        }
        Window window = activity.getWindow();
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar; with
            // the bar color transparent, the tint view supplies the visible color there.
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiFlags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // On later calls the existing tint view is shown again and recolored. Only the first call
        // adds a view, so repeated calls do not stack views.
        View tagView = contentView.findViewWithTag("TAG_ALPHA");
        if (tagView != null) {
            if (tagView.getVisibility() == View.GONE) {
                tagView.setVisibility(View.VISIBLE);
            }
            tagView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        } else {
            int statusBarHeight = getStatusBarHeight();
            Context context = contentView.getContext();
            View statusBarView = new View(context);
            // The height is the system status bar height, from getStatusBarHeight; the view is
            // appended as the last child of the content view.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .
                    MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            statusBarView.setTag("TAG_ALPHA");
            contentView.addView(statusBarView);
        }
    }

    /**
     * A null context is ignored instead of failing; msgRes is a string resource id.
     */
    public static void showToast(Context context, int msgRes) {
        if (context != null)
            Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets "is_mask_key" and copies the current rate-prompt count from getRateTryShowTimes into
     * "mask_start_times_key", both in "rate_lib". The count is read as an int and stored as a
     * long.
     */
    public static void setMaskStarted() {
        SharedPreferences.Editor editor = AppUtils.getPrefs().edit();
        editor.putBoolean("is_mask_key", true);
        editor.apply();

        // save startTimes
        long startTimes = AppUtils.getRateTryShowTimes();
        editor = AppUtils.getPrefs().edit();
        editor.putLong("mask_start_times_key", startTimes);
        editor.apply();
    }

    public static int getRateTryShowTimes() {
        return getPrefs().getInt("rate_try_show_times_key", 0);
    }

    /**
     * Adds one to the total prompt count, stores now as the last show time, and keeps a daily
     * counter. The gap since the previous show comes from TimeUtils.getTimeSpan with 3600000, the
     * milliseconds in an hour, and is compared against 24.
     */
    public static void recordRateShow() {
        int value = AppUtils.getRateTryShowTimes();
        // Read before it is overwritten below, so the gap is measured from the previous show, not
        // this one.
        long lastTime = getPrefs().getLong("last_show_time_key", 0);
        value += 1;
       SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("rate_try_show_times_key", value);
        editor.apply();

        long nowTime = System.currentTimeMillis();
        editor = getPrefs().edit();
        editor.putLong("last_show_time_key", nowTime);
        editor.apply();

        long hours = TimeUtils.getTimeSpan(lastTime, 3600000);


        // 上一次记录的时间 和 现在差24小时
        if (lastTime != 0 && hours >= 24) {
            // 重置value
            editor = getPrefs().edit();
            editor.putInt("today_rate_show_times_key", 0);
            editor.apply();
        } else {
            // The first call ever (lastTime 0) and any gap under 24 add one; shows an hour apart
            // take the daily count to 1, 2, 3.
            int todayShowTimes = getPrefs().getInt("today_rate_show_times_key", 0);
            todayShowTimes++;
            editor = getPrefs().edit();
            editor.putInt("today_rate_show_times_key", todayShowTimes);
            editor.apply();
        }
    }

    /**
     * Every rating and mask value in this class lives in the private "rate_lib" preferences file
     * of the application context.
     */
    public static SharedPreferences getPrefs() {
        Context context = AppContext.getContext();
        return context.getSharedPreferences("rate_lib", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the platform's "status_bar_height" dimension. If the id is not found (0),
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        Resources resources = AppContext.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    /**
     * Returns null for a group without sub-items. Otherwise it sorts the list from getSubItems in
     * place with ServerLatencyComparator and returns its first element, so that list itself is
     * reordered.
     */
    public static ServerItem getFirstServerInGroup(ServerGroupItem item) {
        List<ServerItem> items = item.getSubItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        Collections.sort(items, ServerLatencyComparator.INSTANCE);
        return items.get(0);
    }

    /**
     * Returns null when the package has no launch intent, including when it is not installed.
     * NEW_TASK is added only on request, for starting from a non-Activity context.
     */
    public static Intent getLaunchIntent(String packageName, boolean onNewTask) {
        Intent intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        return onNewTask ?
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                : intent;
    }

    /**
     * Records a good rating in "rate_lib"; no method here sets the flag back to false.
     */
    public static void setRatedGood() {
        SharedPreferences.Editor editor = AppUtils.getPrefs().edit();
        editor.putBoolean("has_rate_good_key", true);
        editor.apply();
    }


    /**
     * Fills an IpInfo from the city, country, ip, region, loc and org keys, and missing keys
     * become "" through optString. Text that is not a JSON object is printed, and an IpInfo with
     * untouched defaults is returned, never null.
     */
    public static IpInfo parseIpInfo(String json) {
        IpInfo ipInfo = new IpInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            ipInfo.city = jsonObject.optString("city");
            ipInfo.country = jsonObject.optString("country");
            jsonObject.optString("hostname");
            ipInfo.ip = jsonObject.optString("ip");
            jsonObject.optString("postal");
            ipInfo.region = jsonObject.optString("region");

            ipInfo.loc = jsonObject.optString("loc");
            ipInfo.org = jsonObject.optString("org");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ipInfo;
    }


    /**
     * Maps "as" to asn, "query" to ip and "regionName" to regionName, with lat and lon 0.0 when
     * absent. Invalid JSON returns an IpApiInfo with its defaults rather than null.
     */
    public static IpApiInfo parseIpLocation(String ipLocationJson) {
        IpApiInfo info = new IpApiInfo();

        try {
            JSONObject json = new JSONObject(ipLocationJson);
            info.city = json.optString("city");
            info.country = json.optString("country");
            info.countryCode = json.optString("countryCode");
            info.asn = json.optString("as");
            info.isp = json.optString("isp");
            info.lat = json.optDouble("lat", 0.0);
            info.lon = json.optDouble("lon", 0.0);
            json.optString("org");
            info.ip = json.optString("query");
            json.optString("region");
            info.regionName = json.optString("regionName");
            json.optString("status");
            json.optString("timezone");
            json.optString("zip");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Uses the same key mapping as parseServerInfo, starting from a string; invalid text leaves a
     * blank ServerItem rather than null. Keys do not match fields by name: "load" fills
     * serverType, "conn_num_byip" fills load, "seeds" fills username, "ca" fills city and
     * "envmess" fills region. A missing "nat_port" gives 4500.
     */
    public static ServerItem parseServerFromString(String serverJson) {
        ServerItem serverItem = new ServerItem();
        try {
            JSONObject object = new JSONObject(serverJson);
            serverItem.country = object.optString("country");
            serverItem.countryName = object.optString("country_name");
            serverItem.alias = object.optString("alisa_name");
            serverItem.serverType = object.optInt("load");
            serverItem.host = object.optString("host");
            serverItem.username = object.optString("seeds");
            serverItem.score = object.optDouble("srate", 0);
            serverItem.remark = object.optString("enpass");
            serverItem.load = object.optInt("conn_num_byip");
            serverItem.city = object.optString("ca");
            serverItem.region = object.optString("envmess");
            serverItem.protocol = object.optString("info");
            serverItem.natPort = object.optInt("nat_port", 4500);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverItem;
    }


    public static void shareApp(Context context) {
        if(context == null) {
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        int shareTitle = R.string.app_name;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(shareTitle));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Best Free Vpn app download now. \r\n https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName());
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String titleForShare = "Share " + context.getString(shareTitle);
        if(context instanceof Activity) {
            try {
                context.startActivity(Intent.createChooser(sendIntent, titleForShare));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the keys serverItemToJson writes. A null info, which optJSONObject returns for a
     * non-object element, throws inside the try, and a ServerItem with default fields is returned.
     */
    public static ServerItem parseServerInfo(JSONObject info) {
        ServerItem serverItem = new ServerItem();
        try {
            serverItem.country = info.optString("country");
            serverItem.countryName = info.optString("country_name");
            serverItem.alias = info.optString("alisa_name");
            serverItem.serverType = info.optInt("load");
            serverItem.host = info.optString("host");
            serverItem.username = info.optString("seeds");
            serverItem.score = info.optDouble("srate", 0.0);
            serverItem.remark = info.optString("enpass");
            serverItem.load = info.optInt("conn_num_byip");
            serverItem.city = info.optString("ca");
            serverItem.region = info.optString("envmess");
            serverItem.protocol = info.optString("info");
            serverItem.natPort = info.optInt("nat_port", 4500);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverItem;
    }

    /**
     * Turns each array element, in order, into one ServerItem; a non-object element still adds a
     * default item. Text that is not a JSON array gives an empty list.
     */
    public static List<ServerItem> parseServerList(String serverInfoJson) {
        List<ServerItem> list = new ArrayList<>();
        try {
            JSONArray infos = new JSONArray(serverInfoJson);
            for (int i = 0; i < infos.length(); i++) {
                ServerItem item = parseServerInfo(infos.optJSONObject(i));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Writes the same keys that parseServerInfo reads. "country_name" comes from
     * getDisplayName, and "seeds" falls back to host when username is empty.
     */
    public static JSONObject serverItemToJson(ServerItem item) {
        JSONObject json = new JSONObject();
        // A null item gives "{}". putOpt skips null values, so null string fields are left out,
        // and parseServerInfo reads them back as "".
        if (item != null) {
            try {
                json.putOpt("country", item.country);
                json.putOpt("country_name", item.getDisplayName());
                json.putOpt("alisa_name", item.alias);
                json.putOpt("load", item.serverType);
                json.putOpt("host", item.host);
                json.putOpt("seeds", !TextUtils.isEmpty(item.username) ? item.username : item.host);
                json.putOpt("srate", item.score);
                json.putOpt("enpass", item.remark);
                json.putOpt("conn_num_byip", item.load);
                json.putOpt("ca", item.city);
                json.putOpt("envmess", item.region);
                json.putOpt("info", item.protocol);
                json.putOpt("nat_port", item.natPort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Serializes in list order; a null list gives "[]".
     */
    public static String serverListToJson(List<ServerItem> servers) {
        JSONArray array = new JSONArray();
        try {
            if (servers != null)
                for (ServerItem item : servers) {
                    array.put(serverItemToJson(item));
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Null or empty lists give "[]"; [a, b] gives ["a","b"].
     */
    public static String stringListToJson(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null && !list.isEmpty()) {
            for (String value : list) {
                array.put(value);
            }
        }
        return array.toString();
    }

    /**
     * Empty or invalid text gives an empty list. optInt turns elements that are not numbers into
     * 0: "[1,\"x\",3]" becomes [1, 0, 3], while "[\"5\"]" becomes [5].
     */
    public static List<Integer> parseIntList(String json) {
        List<Integer> result = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.optInt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null or empty lists give "[]"; [3, 7] gives "[3,7]".
     */
    public static String intListToJson(List<Integer> list) {
        JSONArray array = new JSONArray();
        if (list != null && !list.isEmpty()) {
            for (Integer value : list) {
                array.put(value);
            }
        }
        return array.toString();
    }

    /**
     * Entries whose list is null or empty are dropped: {US=[a], DE=[]} becomes {"US":["a"]}. Key
     * order follows the map's iteration order.
     */
    public static String stringListMapToJson(Map<String, List<String>> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> list = entry.getValue();
            if (list != null && !list.isEmpty()) {
                JSONArray array = new JSONArray();
                for (String str : list) {
                    array.put(str);
                }
                try {
                    json.putOpt(entry.getKey(), array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    /**
     * Reverses stringListMapToJson, turning each key's array into a list of strings. Returns null,
     * not an empty map, when the text is not a JSON object.
     */
    public static Map<String, List<String>> parseStringListMap(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, List<String>> result = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray array = jsonObject.optJSONArray(key);
                List<String> values = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    values.add(array.optString(i));
                }
                result.put(key, values);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-indents compact JSON with one tab per nesting level. Each opening bracket and each comma
     * ends a line, and each closing bracket starts its own line one level out. {"a":[1,2]} becomes
     * lines "{", tab "\"a\":[", two tabs "1,", two tabs "2", tab "]", "}".
     */
    public static String formatJson(String json) {
        StringBuffer formatted = new StringBuffer();
        int level = 0;
        for (int index = 0; index < json.length(); index++) {
            char c = json.charAt(index);
            // Indentation is added only when the next character arrives on a fresh line, so a line
            // break at the very end gets no trailing tabs.
            if (level > 0 && '\n' == formatted.charAt(formatted.length() - 1)) {
                formatted.append(indentTabs(level));
            }
            switch (c) {
                case '{':
                case '[':
                    formatted.append(c + "\n");
                    level++;
                    break;
                case ',':
                    formatted.append(c + "\n");
                    break;
                case '}':
                case ']':
                    formatted.append("\n");
                    level--;
                    formatted.append(indentTabs(level));
                    formatted.append(c);
                    break;
                default:
                    formatted.append(c);
                    break;
            }
        }
        return formatted.toString();
    }

    /**
     * False when there is no ConnectivityManager or no active network.
     */
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

   /**
    * Returns level tab characters; zero or a negative level gives "".
    */
   public static String indentTabs(int level) {
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < level; i++) {
            str.append("\t");
        }
        return str.toString();
    }

    /**
     * Copies original[from, to) into a new array of length to - from, and positions past the end
     * of original stay 0. With 5 bytes, from 3 and to 6, two bytes are copied and the third stays
     * 0. from greater than to throws IllegalArgumentException, and from beyond original.length
     * makes arraycopy throw.
     */
    public static byte[] copyOfRange(byte[] original, int from, int to) {
        int newLength = to - from;
        if (newLength < 0)
            throw new IllegalArgumentException(from + " > " + to);
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
        return copy;
    }


    /**
     * Builds a 2300 ms sequence in one AnimatorSet using start delays. From 0 to 700 ms the view
     * grows from nothing while moving by (-tx, -ty). From 700 to 1600 ms it pulses in scale and
     * alpha, and from 1600 to 2300 ms it shrinks back to its start position. The caller must start
     * the set.
     */
    public static AnimatorSet createBounceAnimator(View target, float tx, float ty) {
        ObjectAnimator atX1 = ObjectAnimator.ofFloat(target, View.SCALE_X, 0, 1).setDuration(700);
        ObjectAnimator atY1 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0, 1).setDuration(700);
        ObjectAnimator atTX1 = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0, -tx).setDuration(700);
        ObjectAnimator atTY1 = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, -ty).setDuration(700);

        // Each 900 ms pulse passes through eight equal segments, dipping twice to 0.85 scale and
        // 0.75 alpha before ending at 1.
        ObjectAnimator atX2 = ObjectAnimator.ofFloat(target, View.SCALE_X, 1, 0.85f, 0.9f, 0.95f, 1, 0.95f, 0.9f, 0.85f, 1).setDuration
                (900);
        ObjectAnimator atY2 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1, 0.85f, 0.9f, 0.95f, 1, 0.95f, 0.9f, 0.85f, 1).setDuration
                (900);
        ObjectAnimator atA2 = ObjectAnimator.ofFloat(target, View.ALPHA, 1, 0.75f, 0.8f, 0.85f, 1, 0.85f, 0.8f, 0.75f, 1).setDuration
                (900);
        atX2.setStartDelay(700);
        atY2.setStartDelay(700);
        atA2.setStartDelay(700);

        // Starts at 1600 ms, when the 700 ms first phase and the 900 ms pulse have both ended.
        ObjectAnimator atX3 = ObjectAnimator.ofFloat(target, View.SCALE_X, 1, 0).setDuration(700);
        ObjectAnimator atY3 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1, 0).setDuration(700);
        ObjectAnimator atTX3 = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, -tx, 0).setDuration(700);
        ObjectAnimator atTY3 = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, -ty, 0).setDuration(700);
        atX3.setStartDelay(1600);
        atY3.setStartDelay(1600);
        atTX3.setStartDelay(1600);
        atTY3.setStartDelay(1600);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                atX1, atY1, atTX1, atTY1,
                atX2, atY2, atA2,
                atX3, atY3, atTX3, atTY3);

        return set;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28 px.
     */
    public static int dpToPx(float dp) {
        final Context context = AppContext.getContext();
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. A drawable without an
     * intrinsic size reports -1, which makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap resourceToBitmap(@DrawableRes int drawId) {
        Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), drawId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A BitmapDrawable that holds a bitmap returns that bitmap. Other drawables are drawn into a
     * new bitmap, RGB_565 when the drawable reports OPAQUE and ARGB_8888 otherwise. A drawable
     * with no positive intrinsic size, such as a plain color, is drawn into a 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        // 取 drawable 的颜色格式
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
