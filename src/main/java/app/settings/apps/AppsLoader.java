/*
 * Builds the list of installed apps for AppsManagerActivity as the source of an RxJava Observable,
 * emitting the list once and then completing. It copies the stored comma-separated allow list into
 * the activity. It then collects installed packages except this app and icon-less ones, and marks
 * allowed apps as selected when the activity is not in allow-all mode. Finally it drops P2P
 * packages, ranks apps named in a resource array, and sorts the list with AppInfoComparator.
 */
package app.settings.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.free.vpn.tunnel.base.R;
import com.free.vpn.tunnel.base.appmanager.AppsManagerActivity;

import app.vpn.base.AppLog;
import app.base2.AppConfig;
import app.util2.AppUtils;
import app.base2.util.AppContext;
import app.core.module.vpn.base2.apps.model.AppInfo;
import app.core.module.vpn.base2.apps.sort.AppInfoComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class AppsLoader implements ObservableOnSubscribe<Object> {

    public final AppsManagerActivity activity;

    public AppsLoader(AppsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> sink) {
        AppsManagerActivity context = activity;
        try {
            String allowList = AppConfig.getString(AppConfig.KEY_ALLOW_APP_LIST_1);
            if (!TextUtils.isEmpty(allowList)) {
                // The split does no trimming, so "a.b, c.d" yields " c.d" with a leading space,
                // which will not match a package name.
                String[] arr = allowList.split(",");
                if (arr.length > 0) {
                    List asList = Arrays.asList(arr);
                    context.allowAppList.addAll(asList);
                    AppLog.info("allow app list = " + asList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList infoList = new ArrayList();
        ArrayList allowedApps = new ArrayList();
        try {
            // This reads the same key a second time, into a local list that is used below to set
            // each app's selected flag.
            String list = AppConfig.getAllowAppList();
            if (!TextUtils.isEmpty(list)) {
                String[] arr = list.split(",");
                allowedApps.addAll(Arrays.asList(arr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (PackageInfo packageInfo : packages) {
            AppInfo info = null;
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                String packageName = packageInfo.packageName;

                String currentPackage = app.base2.util.AppInfo.getPackageName();
                // Skips this app itself and any package whose icon resource id is 0.
                if (!TextUtils.equals(currentPackage, packageName) && appInfo.icon != 0) {
                    String label = appInfo.loadLabel(pm).toString();
                    boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    info = new AppInfo();
                    info.applicationInfo = appInfo;
                    info.packageName = packageName;
                    info.label = label;
                    // Non-system apps get 10000; system apps keep AppInfo's default sortOrder.
                    if (!isSystemApp) {
                        info.sortOrder = 10000;
                    }
                }
            }

            if (info == null) {
                continue;
            }

            // In allow-all mode, selected is left at its default. Otherwise, apps in the stored
            // allow list are selected and given sortOrder 9999999, above the 10000 given to user
            // apps.
            if (!context.allowAllApps) {
                int index = allowedApps.indexOf(info.packageName);
                if (index != -1) {
                    info.selected = true;
                    info.sortOrder = 9999999;
                } else {
                    info.selected = false;
                }
            }

            infoList.add(info);
        }

        // not need to add these packages into the apps list
        List<String> p2pPackages = AppUtils.loadP2pPackages();
        // Removing through the iterator lets the list be filtered in place without a
        // ConcurrentModificationException.
        Iterator iterator = infoList.iterator();
        while (iterator.hasNext()) {
            AppInfo appInfo = (AppInfo) iterator.next();
            int index = p2pPackages.indexOf(appInfo.packageName);
            if (index != -1) iterator.remove();
        }

        Context appContext = AppContext.getContext();
        try {
            String[] array = appContext.getResources().getStringArray(R.array.apps_sort_array);
            List asList = Arrays.asList(array);
            for (Iterator it = infoList.iterator(); it.hasNext(); ) {
                AppInfo appInfo = (AppInfo) it.next();
                String packageName = appInfo.packageName;
                int index = asList.indexOf(packageName);
                if (index != -1) {
                    // Maps position in apps_sort_array to (100 - index) * 1000: index 0 gives
                    // 100000 and index 3 gives 97000. This overwrites any earlier sortOrder,
                    // including 9999999 for a selected app.
                    int value = 100 - index;
                    int sortOrder = value * 100;
                    sortOrder *= 10;
                    appInfo.sortOrder = sortOrder;
                }
            }

            // The sort sits inside the try, so if the resource lookup throws, the list is emitted
            // unsorted with the earlier sort orders.
            Collections.sort(infoList, new AppInfoComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Emits exactly one list, even when it is empty, and then completes. AppsListObserver
        // relies on completion to hide the progress bar.
        sink.onNext(infoList);
        sink.onComplete();
    }

}
