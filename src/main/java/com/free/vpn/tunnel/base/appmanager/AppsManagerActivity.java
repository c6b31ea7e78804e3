/*
 * Lists the installed apps with a tick per row and a switch that routes every app. loadApps runs
 * AppsLoader on an io thread and AppsListObserver on the main thread, which fill appInfos and
 * allowAppList. The adapter reads appInfos, allowAllApps and each AppInfo.selected at bind time,
 * and setSelected writes the ticks to AppConfig on every change, so nothing needs saving on exit.
 */
package com.free.vpn.tunnel.base.appmanager;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.vpn.tunnel.base.R;

import app.base2.AppConfig;
import app.base2.BaseActivity;
import app.core.module.vpn.base2.apps.model.AppInfo;
import app.settings.apps.AppsListObserver;
import app.settings.apps.AppsLoader;
import app.settings.apps.AppsRefreshListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Split tunnelling: either every app goes through the VPN, or only the apps ticked here. The
 * choice is kept in AppConfig (KEY_IF_ALLOWED_ALL_APPS_1, KEY_ALLOW_APP_LIST_1), where the VPN
 * profile reads it on the next connect.
 */
public class AppsManagerActivity extends BaseActivity {

    /**
     * The rows the adapter shows, by position; it is read while binding on the main thread.
     */
    public List<AppInfo> appInfos = new ArrayList<>();
    public AppsAdapter adapter;
    public View progressBar;
    /**
     * The ticked packages; AppsLoader fills it from AppConfig on each load.
     */
    public List<String> allowAppList = new ArrayList<>();
    /**
     * Mirrors the switch; every bind and row click reads it to decide whether ticks show and can
     * change.
     */
    public boolean allowAllApps;

    public AppsManagerActivity() {
        super(R.layout.activity_apps_manager);
    }

    @Override
    public void initContent() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Finishing is enough: the switch and each tick are already stored when they change.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.btnRefresh).setOnClickListener(new AppsRefreshListener(this));

        // Read and applied before the listener is set, so setChecked here fires no callback and
        // starts no extra load.
        allowAllApps = AppConfig.isAllowAllApps();
        SwitchCompat allAppsSwitch = findViewById(R.id.switchAllApps);
        allAppsSwitch.setChecked(allowAllApps);
        allAppsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                allowAllApps = isChecked;
                AppConfig.putBoolean(AppConfig.KEY_IF_ALLOWED_ALL_APPS_1, isChecked);
                // Reloaded so the ticks are marked again (AppsLoader marks them only when not all
                // apps are allowed).
                loadApps();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppsAdapter();
        recyclerView.setAdapter(adapter);

        // First load; each switch change loads again.
        loadApps();
    }

    /**
     * Lists the installed apps off the main thread; AppsListObserver fills the list on the main
     * thread and hides the progress bar.
     */
    public void loadApps() {
        progressBar.setVisibility(View.VISIBLE);
        // Emptied first so packages from an earlier load are not kept alongside the fresh ones.
        allowAppList.clear();
        Observable.create(new AppsLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppsListObserver(this));
    }

    /**
     * Ticks or unticks one app and stores the list at once.
     */
    public void setSelected(AppInfo info, boolean selected) {
        info.selected = selected;
        // Removing before adding keeps a package at most once: with [a, b], ticking a gives [b,
        // a], stored as "b,a".
        allowAppList.remove(info.packageName);
        if (selected) {
            allowAppList.add(info.packageName);
        }
        // Unticking the last app stores "" .
        AppConfig.putString(AppConfig.KEY_ALLOW_APP_LIST_1, TextUtils.join(",", allowAppList));
    }

    /**
     * An inner class, so binding reads the activity's current appInfos and allowAllApps directly.
     */
    public class AppsAdapter extends RecyclerView.Adapter<AppHolder> {

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_info, parent, false);
            return new AppHolder(view);
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            final AppInfo info = appInfos.get(position);
            PackageManager pm = getPackageManager();
            // A row without applicationInfo shows no icon.
            holder.iconView.setImageDrawable(info.applicationInfo == null ? null : info.applicationInfo.loadIcon(pm));
            holder.labelView.setText(info.label);
            // With all apps allowed every row shows ticked and cannot be changed.
            holder.checkBox.setChecked(allowAllApps || info.selected);
            holder.checkBox.setEnabled(!allowAllApps);
            // The whole row toggles the tick, not only the check box.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows stay fixed while all apps are allowed, matching the disabled check box.
                    if (allowAllApps) {
                        return;
                    }
                    setSelected(info, !info.selected);
                    // Rebinds every row so the changed tick shows.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return appInfos.size();
        }
    }

    /**
     * Holds the three views found once per inflated row, so binding does no lookups.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;
        public CheckBox checkBox;

        public AppHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivAppIcon);
            labelView = itemView.findViewById(R.id.tvAppName);
            checkBox = itemView.findViewById(R.id.cbAppSelected);
        }
    }
}
