/*
 * Promo card whose button opens the in-app purchase screen through an intent aimed at the app's
 * own package.
 */
package com.free.vpn.tunnel.ads.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.free.vpn.tunnel.ads.R;

import app.base2.util.AppInfo;

public class AdIapLayout extends LinearLayout {

    public AdIapLayout(Context context) {
        this(context, null);
    }

    public AdIapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdIapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.ad_content_iap, this);
        findViewById(R.id.btnGetPremium).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdIapLayout.launchIab(AdIapLayout.this);
            }
        });

    }

    /**
     * Static entry used by the click listener; it only forwards to the instance method.
     */
    public static void launchIab(AdIapLayout iapLayout) {
        iapLayout.startIabAction();
    }

    public final void startIabAction() {
        Intent intent = new Intent();
        // The action is the package name plus ".IabAction", and setPackage confines the intent to
        // this app, so only an activity of this app declaring that action can receive it; with
        // none, startActivity throws and nothing here catches it.
        intent.setAction(AppInfo.getPackageName() + ".IabAction");
        intent.setPackage(AppInfo.getPackageName());
        getContext().startActivity(intent);
    }


}
