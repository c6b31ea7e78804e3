/*
 * Receives the app list that AppsLoader emits and pushes it into AppsManagerActivity. onNext
 * refills the activity's existing appInfos list in place and tells the adapter to redraw.
 * onComplete then hides the progress bar.
 */
package app.settings.apps;

import android.view.View;

import com.free.vpn.tunnel.base.appmanager.AppsManagerActivity;

import app.vpn.base.AppLog;
import app.core.module.vpn.base2.apps.model.AppInfo;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AppsListObserver implements Observer<Object> {
    public final AppsManagerActivity activity;

    @Override
    public void onNext(Object o) {
        // This is an unchecked cast: the emitted object must be a List of AppInfo, which is what
        // AppsLoader sends.
        List<AppInfo> appInfos = (List<AppInfo>)o;
        AppLog.debug("onNext appInfos.size = " + appInfos.size());
        if (activity.appInfos != null) {
            // Clearing and refilling, rather than reassigning, keeps the same list object that the
            // activity already holds.
            activity.appInfos.clear();
            activity.appInfos.addAll(appInfos);
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubscribe(Disposable b) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {
        AppLog.debug("onComplete");
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    public AppsListObserver(AppsManagerActivity activity) {
        this.activity = activity;
    }
}
