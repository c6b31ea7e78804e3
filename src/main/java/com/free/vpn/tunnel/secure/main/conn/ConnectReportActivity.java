/*
 * Shows the current server's flag, country and host, plus connection duration and traffic. When
 * the intent action is "action_start", the screen runs in live mode: the title reads connecting,
 * and handler message 100 re-posts itself every second to refresh the duration while the activity
 * is resumed. ConnectionTimer traffic updates, registered in initContent and removed in onDestroy,
 * write the upload and download text. Any other action shows a one-time duration and the remaining
 * quota. onResume may show the rate fragment and hides the promotion and native ad for
 * subscribers. closeReport shows an optional close ad and finishes.
 */
package com.free.vpn.tunnel.secure.main.conn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.free.vpn.tunnel.ads.nativead.NativeAdView;
import com.free.vpn.tunnel.allconnect.R;
import com.free.vpn.tunnel.secure.iap.view.IapPromotionView;
import com.free.vpn.tunnel.secure.main.location.NewIpInfoActivity;

import ads.core.AdManager;
import app.util2.AppUtils;
import app.base2.analytics.Analytics;
import i.g.b.o.c.flags.CountryFlags;
import app.rate.fragment.RateTipsFragment;
import app.base2.traffic.ConnectionTimer;
import app.base2.util.TimeUtils;
import billing.BillingManager;
import app.connect.report.ConnPromotionClickListener;
import app.connect.report.IpInfoClickListener;
import app.connect.report.ReportClickListener;
import app.server.manager.ServerManager;
import vpn.server.model.ServerItem;
import app.base.BaseVpnActivity;
import app.base.MvpPresenter;

public class ConnectReportActivity extends BaseVpnActivity implements Handler.Callback, ConnectionTimer.ConnectionTimerListener, View.OnClickListener {


    public ConnectReportActivity() {
        super(R.layout.activity_connect_report);
    }

    public TextView durationText;
    public TextView uploadText;
    public TextView downloadText;

    /**
     * Constructed with this activity as its callback, so message 100 is handled by handleMessage.
     */
    public Handler handler = new Handler(this);

    /**
     * Read once in initContent; every later live-mode check compares it with "action_start".
     */
    public String action;
    public boolean showCloseAd;

    public IapPromotionView promotionView;

    public NativeAdView nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        toolbar.setNavigationOnClickListener(new ReportClickListener(this));

        nativeAdView = findViewById(R.id.native_ad_view);

        Intent realIntent = getIntent();
        action = realIntent.getAction();
        // Defaults to false, so no close ad is shown unless the caller asks for one.
        showCloseAd = realIntent.getBooleanExtra("key_extra_show_close_ad", false);

        if (TextUtils.equals(action, "action_start")) {
            if (actionBar != null) {
                actionBar.setTitle(R.string.connect_connecting);
            }
        }

        // 显示当前服务器的Ip信息
        ImageView flagImage = findViewById(R.id.flag);
        TextView country = findViewById(R.id.country);
        TextView host = findViewById(R.id.host);
        durationText = findViewById(R.id.duration);
        uploadText = findViewById(R.id.upload);
        downloadText = findViewById(R.id.download);

        ServerItem serverItem = ServerManager.getInstance().getCurrentServer();
        try {
            // An unknown country or a failed lookup falls back to the default flag.
            flagImage.setImageResource(CountryFlags.getFlagId(serverItem.country));
        } catch (Exception e) {
            e.printStackTrace();
            flagImage.setImageResource(R.drawable.default_flag);
        }
        country.setText(serverItem.countryName);
        host.setText(serverItem.host);

        if (TextUtils.equals(action, "action_start")) {
            // 显示当前连接时间
            handler.sendEmptyMessage(100);
        } else {
            refreshDuration();
            ConnectionTimer uploadTimer = ConnectionTimer.getInstance();
            // The remaining quota is limit minus used, floored at 0: a 100 MB limit with 120 MB
            // used shows 0.
            long uploadLeft = uploadTimer.uploadLimit - uploadTimer.getUploaded();
            uploadText.setText(getString(R.string.connect_upload_limit,
                    ConnectionTimer.formatSize(uploadLeft < 0L ? 0L : uploadLeft, false)));
            ConnectionTimer downloadTimer = ConnectionTimer.getInstance();
            long downloadLeft = downloadTimer.downloadLimit - downloadTimer.getDownloaded();
            downloadText.setText(getString(R.string.connect_download_limit,
                    ConnectionTimer.formatSize(downloadLeft >= 0L ? downloadLeft : 0L, false)));
        }

        promotionView = findViewById(R.id.promotion_layout);
        promotionView.setOnClickListener(new ConnPromotionClickListener(this));
        findViewById(R.id.ip_info_layout).setOnClickListener(new IpInfoClickListener(this));
        findViewById(R.id.share_layout).setOnClickListener(this);

        ConnectionTimer.getInstance().listeners.add(this);
    }

    public final void refreshDuration() {
        // connectedAt holds the connect time, so the parts are whole units elapsed since then. For
        // 3,725,000 ms elapsed this shows 1 h 2 min 5 s.
        long millis = ServerManager.getInstance().connectedAt;
        long hour = TimeUtils.getTimeSpan(millis, 3600000);
        long minute = TimeUtils.getTimeSpan(millis, 60000) - hour * 60;
        long second = TimeUtils.getTimeSpan(millis, 1000) - hour * 60 * 60 - minute * 60;
        // A formatting failure is printed and leaves the previous duration text in place.
        try {
            durationText.setText(getString(R.string.report_duration, hour, minute, second));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the add in initContent, so traffic callbacks stop once the screen is
        // destroyed.
        ConnectionTimer.getInstance().listeners.remove(this);
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.equals(action, "action_start")) {
            // Removing pending messages before sending keeps repeated resumes from running two
            // refresh loops at once.
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }

        if (shouldShowRateDialog()) {
            // 弹出评价提示
            resumePending = true;
            try {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                if (pendingFragment == null) {
                    RateTipsFragment fragment = new RateTipsFragment();
                    Bundle ratingBundle = new Bundle();
                    ratingBundle.putInt("rate_layout_type", 0);
                    fragment.setArguments(ratingBundle);
                    pendingFragment = fragment;
                }
                RateTipsFragment rateTipsFragment = pendingFragment;
                rateTipsFragment.callback = new MvpPresenter(this);
                fragmentTransaction.replace(R.id.root_layout, rateTipsFragment);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showPendingFragment();
        }

        // Subscribers never see the promotion or the native ad; other users get a native ad
        // refresh on each resume.
        if (promotionView != null && BillingManager.getInstance().hasSubscription()) {
            promotionView.setVisibility(View.GONE);
        }
        boolean subscribed = BillingManager.getInstance().hasSubscription();
        if (nativeAdView != null) {
            if (subscribed) {
                nativeAdView.setVisibility(View.GONE);
            } else {
                nativeAdView.refreshAd();
            }
        }
    }

    public final void closeReport() {
        // "vpn_conn" is tried only when showing "vpn_msg" returns false. The screen finishes
        // whether or not any ad was shown.
        if (showCloseAd) {
            if (!AdManager.getInstance().showAd("vpn_msg")) {
                AdManager.getInstance().showAd("vpn_conn");
            }
        }
        finish();
    }

    @Override
    public void onTrafficUpdate(String upload, String download, String uploadSpeed, String downloadSpeed) {
        // Traffic text is updated only in live mode; the values arrive already formatted from
        // ConnectionTimer.
        if (TextUtils.equals(action, "action_start")) {
            if (uploadText != null) {
                uploadText.setText(getString(R.string.connect_upload_limit, upload));
            }
            if (downloadText != null) {
                downloadText.setText(getString(R.string.connect_download_limit, download));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // While not resumed, message 100 is dropped without a re-post, so the duration loop ends
        // until onResume starts it again.
        if (!resumed) {
            return false;
        }
        switch (msg.what) {
            case 100:
                refreshDuration();
                // Re-posting with a 1000 ms delay keeps the loop running once per second.
                handler.sendEmptyMessageDelayed(100, 1000);
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        closeReport();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Logs share_from "connect_report" here, while the menu share logs "connect_report_menu",
        // so the two entry points can be told apart.
        if (id == R.id.share_layout) {
            AppUtils.shareApp(this);
            Bundle bundle = new Bundle();
            bundle.putString("share_from", "connect_report");
            Analytics.logEvent("share_app", bundle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_connect_report, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            MenuItem ipInfoItem = menu.findItem(R.id.action_ip_info);
            // The IP-info icon follows the connection state, and any lookup failure is printed and
            // skipped.
            if (ServerManager.getInstance().isConnected()) {
                ipInfoItem.setIcon(R.drawable.ic_location_on);
            } else {
                ipInfoItem.setIcon(R.drawable.ic_location_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            AppUtils.shareApp(this);
            Bundle bundle = new Bundle();
            bundle.putString("share_from", "connect_report_menu");
            Analytics.logEvent("share_app", bundle);
        } else if (id == R.id.action_ip_info) {
            NewIpInfoActivity.start(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // load vpn ads
        AdManager.getInstance().preloadVpnAds();
    }
}
