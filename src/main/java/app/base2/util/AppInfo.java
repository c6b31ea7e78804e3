/*
 * Reads facts about this app and other packages from the PackageManager of the application held by
 * AppContext, so AppContext must be initialized before any call. Several methods are aliases that
 * delegate to one another: getAppPackage and getViewPackage call getPackageName, getTitle calls
 * getAppName, getIcon calls getAppIcon, and isAppInstalled calls isInstalled. Lookups of other
 * packages turn a missing package into a plain boolean instead of an exception. Details only holds
 * the values passed to its constructor.
 */
package app.base2.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Facts about this app and lookups of other installed packages.
 */
public class AppInfo {

    /**
     * One installed package as read from the PackageManager.
     */
    public static class Details {
        public String packageName;
        public String label;
        public Drawable icon;
        public String sourceDir;
        public String versionName;
        public int versionCode;
        public boolean system;

        public Details(String packageName, String label, Drawable icon, String sourceDir,
                       String versionName, int versionCode, boolean system) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
            this.sourceDir = sourceDir;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.system = system;
        }
    }

    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    public static String getAppPackage() {
        return getPackageName();
    }

    /** The package set on this app's own ACTION_VIEW intents. */
    public static String getViewPackage() {
        return getPackageName();
    }

    public static String getAppName() {
        Context context = AppContext.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getTitle() {
        return getAppName();
    }

    public static Drawable getAppIcon() {
        Context context = AppContext.getContext();
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static Drawable getIcon() {
        return getAppIcon();
    }

    /** Returns 0 when the package lookup fails. */
    public static int getVersionCode() {
        Context context = AppContext.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only when the lookup threw, so 0 marks an unknown version, not a real
        // version code.
        return 0;
    }

    public static boolean isDebug() {
        // FLAG_DEBUGGABLE is one bit of the flags mask, so the result is true exactly when that
        // bit is set, as in a debuggable build.
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isInstalled(String packageName) {
        // Null or "" returns false without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return isInstalled(packageName);
    }

    /** True when the package is disabled or has no launcher activity. */
    public static boolean isLaunchBlocked(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (!info.enabled) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        // A package that is enabled but has no launch intent is reported as blocked too.
        return pm.getLaunchIntentForPackage(packageName) == null;
    }

    /** Server rows show the server name only, without its region. */
    public static boolean shouldShowRegionName() {
        return false;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
