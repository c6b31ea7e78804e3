/*
 * Inflates the promotion banner and hides the whole view with GONE when billing reports a
 * subscription or the "key_not_spend" config flag is set. The check runs once, at construction,
 * and nothing here makes the view visible again.
 */
package com.free.vpn.tunnel.secure.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.free.vpn.tunnel.secure.R;

import app.base2.AppConfig;
import billing.BillingManager;

public class IapPromotionView extends FrameLayout
{
    public View contentView;

    private void setupViews(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_iap_promotion, this);
        contentView = findViewById(R.id.promotion_content);
        boolean notSpent = AppConfig.getBoolean("key_not_spend");
        if (BillingManager.getInstance().hasSubscription() || notSpent) {
            this.setVisibility(View.GONE);
        }
    }

    public IapPromotionView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // Runs after the superclass constructor, so the frame exists to receive the inflated
        // layout.
        setupViews(context);
    }
}
