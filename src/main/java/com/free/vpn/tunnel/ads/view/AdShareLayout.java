/*
 * Every constructor chains to the three-argument one, which lays the card out vertically and
 * inflates its share layout into itself once.
 */
package com.free.vpn.tunnel.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.free.vpn.tunnel.ads.R;

import app.util2.AppUtils;

/**
 * Promo card whose button hands the app share flow to AppUtils, using this view's context.
 */
public class AdShareLayout extends LinearLayout {

    public AdShareLayout(Context context) {
        this(context, null);
    }

    public AdShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }


    private void setupViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.ad_content_share, this);

        findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext returns the context the view was constructed with, so the share flow
                // starts from the hosting screen.
                AppUtils.shareApp(getContext());
            }
        });
    }
}
