/*
 * Static helpers that read the permissions this app requests in its manifest through
 * PackageManager, plus a content-less helper activity for permission requests. The permissions
 * list is computed once, at class load, from the app's own package name. The activity's
 * permission-result callback passes the shared instance to handlePermissionsResult and then
 * finishes.
 */
package com.free.vpn.tunnel.base.helper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.base2.util.AppContext;

public class PermissionUtils {

    public static PermissionUtils instance;

    public static PermissionUtils getInstance() {
        return instance;
    }

    /**
     * Built during class initialization, so AppContext must already hold a context when this class
     * is first used.
     */
    public static final List<String> permissions = getAppPermissions();

    public static void handlePermissionsResult(PermissionUtils permissionUtilsInstance, Activity activity) {
        throw null;
    }

    public static List<String> getAppPermissions() {
        return getPackagePermissions(AppContext.getContext().getPackageName());
    }

    /**
     * Returns an empty list when the package name is not found. Otherwise the result is a
     * fixed-size list view over PackageInfo's array, so adding to it throws.
     */
    public static List<String> getPackagePermissions(String packageName) {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            return Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Helper activity without content: it logs a failed permission request and finishes,
     * and also finishes on any touch.
     */
    public static class PermissionActivity extends Activity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The flags are added before super.onCreate. FLAG_NOT_TOUCHABLE lets touches pass
            // through to the windows behind, and FLAG_WATCH_OUTSIDE_TOUCH asks for outside-touch
            // events.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            super.onCreate(savedInstanceState);
            Log.e(PermissionUtils.class.getSimpleName(), "request permissions failed");
            finish();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Any touch that reaches this activity ends it and is consumed.
            finish();
            return true;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            handlePermissionsResult(getInstance(), this);
            finish();
        }
    }

}
