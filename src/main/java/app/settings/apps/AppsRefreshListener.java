/*
 * A click handler that reloads the app list by calling the activity's loadApps each time the bound
 * view is tapped.
 */
package app.settings.apps;

import android.view.View;

import com.free.vpn.tunnel.base.appmanager.AppsManagerActivity;

/**
 * 刷新
 */
public final class AppsRefreshListener implements android.view.View.OnClickListener {
    public final AppsManagerActivity activity;

    public AppsRefreshListener(AppsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadApps();
    }
}
