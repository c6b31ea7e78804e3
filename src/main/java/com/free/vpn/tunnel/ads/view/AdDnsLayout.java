/*
 * Builds a promo card that shows the device's last known public address and a button that opens
 * one of two leak-test pages in a browser. Every constructor funnels into the three-argument one,
 * so the views are inflated and wired once per instance, and the address is read from AppConfig
 * only at that time.
 */
package com.free.vpn.tunnel.ads.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.vpn.tunnel.ads.R;

import app.base.ip.IpApiInfo;
import app.base.ip.IpInfo;
import app.base2.AppConfig;

import java.util.Random;

public class AdDnsLayout extends LinearLayout {

    public String dnsLeakUrl = "https://dnsleak.com/";
    /**
     * Both URLs are public fields that openLeakTest reads at click time, so a caller can replace
     * them beforehand.
     */
    public String dnsLeakTestUrl = "https://dnsleaktest.com/";


    public AdDnsLayout(Context context) {
        this(context, null);
    }

    public AdDnsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDnsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this view as parent attaches the children directly, so the lookups below
        // find them.
        inflate(context, R.layout.ad_content_dns, this);
        View tvIpTitle = findViewById(R.id.tvIPTitle);
        TextView tvCurrentIp = findViewById(R.id.tvCurrentIP);
        IpInfo ipInfo = AppConfig.getLastIpInfo();
        IpApiInfo networkInfo = AppConfig.getLastIpApiInfo();
        // Fallback order: the address from IpInfo, then the one from IpApiInfo. If both are missing
        // or empty, the address label and its title are hidden.
        String ip = null;
        if (null != ipInfo) {
            ip = ipInfo.ip;
        }
        if (TextUtils.isEmpty(ip) && networkInfo != null) {
            ip = networkInfo.ip;
        }
        if (TextUtils.isEmpty(ip)) {
            tvCurrentIp.setVisibility(View.GONE);
            tvIpTitle.setVisibility(View.GONE);
        } else {
            tvCurrentIp.setText(ip);
        }

        findViewById(R.id.btnStart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeakTest();
            }
        });
    }

    public void openLeakTest() {
        try {
            String leakUrl = dnsLeakUrl;
            // nextInt can be negative, so the remainder is -1, 0 or 1, and only 0 picks the second
            // page; for example -3 % 2 is -1 and keeps the first, giving each page about half the
            // clicks.
            if (new Random().nextInt() % 2 == 0) {
                leakUrl = dnsLeakTestUrl;
            }
            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(leakUrl));
            getContext().startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
