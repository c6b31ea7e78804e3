package app.settings.apps;

import android.view.View;

import com.free.vpn.tunnel.base.appmanager.AppsManagerActivity;

import app.core.log.AppLog;
import app.core.module.vpn.base2.apps.model.AppInfo;

import java.util.List;

import k.a.e;

public class AppsListObserver implements e {
    public final AppsManagerActivity activity;

    @Override
    public void d(Object o) {
        List<AppInfo> appInfos = (List<AppInfo>)o;
        AppLog.debug("onNext appInfos.size = " + appInfos.size());
        if (activity.appInfos != null) {
            activity.appInfos.clear();
            activity.appInfos.addAll(appInfos);
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void b(k.a.h.b b) {

    }

    @Override
    public void c(Throwable throwable) {

    }

    @Override
    public void a() {
        AppLog.debug("onComplete");
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    public AppsListObserver(AppsManagerActivity activity) {
        this.activity = activity;
    }
}
