/*
 * Shows the ad configuration once as formatted JSON, plus a status text rebuilt every second with
 * the time, the cached ad count and, for each of five ad places, the valid cached ad or "not
 * found". The refresh is a self-posting Handler chain: refreshStatus posts MSG_REFRESH after 1000
 * ms, handleMessage calls it again only while resumed, onResume restarts a stopped chain, and
 * onDestroy clears pending messages.
 */
package com.free.vpn.tunnel.ads.debug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.free.vpn.tunnel.ads.R;

import ads.core.AdManager;
import ads.item.AdObject;
import app.util2.AppUtils;
import app.base2.AppConfig;
import app.base2.util.TimeUtils;

import java.text.DateFormat;

@SuppressLint("SetTextI18n")
public class AdsCacheStatusActivity extends AppCompatActivity implements Handler.Callback {

    public static final int MSG_REFRESH = 0x00;
    /**
     * Built with this activity as callback on the thread that creates the activity, the main
     * thread, so refreshes run there and may touch views.
     */
    public Handler handler = new Handler(this);
    /**
     * Set in onResume and cleared in onPause; a message that arrives while it is false is consumed
     * without posting another, which ends the chain.
     */
    public boolean resumed;

    public TextView statusView;

    public TextView configView;

    /**
     * Each call posts exactly one delayed MSG_REFRESH, so calling it while a message is pending
     * would start a second chain; onResume checks hasMessages before calling.
     */
    public final void refreshStatus() {
        StringBuilder sb = new StringBuilder();
        DateFormat dateFormat = AppConfig.dateFormat;
        sb.append("current status ")
                .append("fetch time").append(":").append(TimeUtils.formatTime(System.currentTimeMillis()))
                .append("\n\n");
        sb.append("cacheAdsListAvailableAdsCount").append(":").append(AdManager.getInstance().cachedAds.size())
                .append("\n\n");

        // vpn_qidong
        String adPlace = "vpn_qidong";
        // The ad is appended through its toString; the same lookup, append and "not found"
        // fallback repeat for each of the five places.
        AdObject adObject = AdManager.getInstance().getValidCachedAd(adPlace);
        sb.append(adPlace)
                .append('\n');
        if (adObject != null) {
            sb.append(adObject);
        } else {
            sb.append("not found");
        }
        sb.append("\n\n");

        // vpn_shouye2
        adPlace = "vpn_shouye2";
        adObject = AdManager.getInstance().getValidCachedAd(adPlace);
        sb.append(adPlace)
                .append('\n');
        if (adObject != null) {
            sb.append(adObject);
        } else {
            sb.append("not found");
        }
        sb.append("\n\n");

        // vpn_conn
        adPlace = "vpn_conn";
        adObject = AdManager.getInstance().getValidCachedAd(adPlace);
        sb.append(adPlace)
                .append('\n');
        if (adObject != null) {
            sb.append(adObject);
        } else {
            sb.append("not found");
        }
        sb.append("\n\n");

        // vpn_msg
        adPlace = "vpn_msg";
        adObject = AdManager.getInstance().getValidCachedAd(adPlace);
        sb.append(adPlace)
                .append('\n');
        if (adObject != null) {
            sb.append(adObject);
        } else {
            sb.append("not found");
        }
        sb.append("\n\n");

        // vpn_close
        adPlace = "vpn_close";
        adObject = AdManager.getInstance().getValidCachedAd(adPlace);
        sb.append(adPlace)
                .append('\n');
        if (adObject != null) {
            sb.append(adObject);
        } else {
            sb.append("not found");
        }
        sb.append("\n\n");

        statusView.setText(sb.toString());
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_cache_status);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NestedScrollView scrollView = findViewById(R.id.scrollView);
        statusView = findViewById(R.id.tvResult);
        configView = findViewById(R.id.tvConfig);

        // The config is serialized once here, so later config changes only show once the activity
        // is created again.
        String config = JSON.toJSONString(AdManager.getInstance().getAdsConfig());
        config = AppUtils.formatJson(config);
        configView.setText(config);


        refreshStatus();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false below lets the Handler's own handleMessage run as well, as the
        // Handler.Callback contract defines.
        if (msg.what == MSG_REFRESH && resumed) {
            refreshStatus();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending refreshes are removed so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // A chain that ended while paused starts again.
        if (!handler.hasMessages(MSG_REFRESH)) {
            refreshStatus();
        }
    }
}
