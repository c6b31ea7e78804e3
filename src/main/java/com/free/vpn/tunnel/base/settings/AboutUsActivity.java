/*
 * Shows the about screen: a toolbar whose navigation icon goes to AboutUsCloseListener, the app
 * version, the app icon, the device user id, and a copy button handled by CopyUserIdListener.
 * BaseActivity receives the layout through the constructor, and initContent fills the views from
 * AppInfo, DeviceInfo and the package manager.
 */
package com.free.vpn.tunnel.base.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.free.vpn.tunnel.base.R;

import app.base2.BaseActivity;
import i.g.b.o.c.flags.DeviceInfo;
import i.g.b.o.c.settings.listeners.AboutUsCloseListener;
import i.g.b.o.c.settings.listeners.CopyUserIdListener;
import app.base2.util.AppContext;
import app.base2.util.AppInfo;

public class AboutUsActivity extends BaseActivity {

    public AboutUsActivity() {
        super(R.layout.activity_about_us);
    }

    @Override
    public void initContent() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Both the up arrow enabled above and this listener act on the same navigation icon.
        toolbar.setNavigationOnClickListener(new AboutUsCloseListener(this));

        //app version
        ((TextView) findViewById(R.id.tv_version_name))
                .setText(getString(R.string.version_name, getVersionName()));

        //app logo
        ((ImageView) findViewById(R.id.iv_logo))
                .setImageDrawable(AppInfo.getAppIcon());

        //user id
        ((TextView) findViewById(R.id.tvUserId))
                .setText(DeviceInfo.getUserId());
        findViewById(R.id.btnCopy).setOnClickListener(new CopyUserIdListener(this));
    }

    /**
     * Looks up this app's package through the application context. The result is "" when
     * AppInfo.isEmpty rejects the package name or the lookup throws NameNotFoundException, and
     * null when no PackageInfo comes back.
     */
    private String getVersionName() {
        String packageName = AppContext.getContext().getPackageName();
        String versionName = "";
        if (!AppInfo.isEmpty(packageName)) {
            try {
                final PackageInfo packageInfo = AppContext
                        .getContext()
                        .getPackageManager()
                        .getPackageInfo(packageName, 0);
                versionName = packageInfo == null ? null : packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;

    }
}
