/*
 * Shows the user's subscription state and expiry date. While alive, the activity registers as a
 * BillingManager listener, and on create it replays the manager's cached purchase list so the
 * screen fills in without waiting. The restore button shows a progress bar and asks the manager to
 * query purchases; the answer returns through onPurchases, which hides the bar. The expiry date is
 * the purchase time plus one month for the monthly product ids and plus one year for any other.
 */
package com.free.vpn.tunnel.secure.iap.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.free.vpn.tunnel.secure.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util2.AppUtils;
import app.base2.BaseActivity;
import app.base2.util.TimeUtils;
import billing.BillingManager;
import app.billing.listener.FinishClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class BillingAccountActivity extends BaseActivity implements View.OnClickListener, BillingManager.BillingListener {

    /**
     * Formats expiry dates as two-digit month, two-digit day and four-digit year, joined by
     * hyphens.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd-yyyy");

    public ProgressBar progressBar;
    public TextView statusText;
    public TextView expiryText;

    public BillingAccountActivity() {
        super(R.layout.activity_billing_account);
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        launchOnCreate = true;
        super.onCreate(savedInstanceState);

        // Order matters: start the manager, register for callbacks, then render the purchases it
        // already holds.
        BillingManager.getInstance().start();
        BillingManager.getInstance().listeners.add(this);

        // onPurchases writes to expiryText, which initContent assigns. A null view there throws
        // inside the try block, and the catch handles it.
        onPurchases(BillingManager.getInstance().purchases);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the manager's listener list so later billing callbacks don't
        // reach a destroyed screen.
        BillingManager.getInstance().listeners.remove(this);
    }

    @Override
    public void initContent() {
        View topView = findViewById(R.id.iap_top_layout);
        // Top padding equal to the status bar height keeps the header below the status bar.
        topView.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));

        View restorePurchaseButton = findViewById(R.id.restore_purchase_btn);
        restorePurchaseButton.setOnClickListener(this);

        progressBar = findViewById(R.id.loading_progress_bar);

        statusText = findViewById(R.id.account_state_text);
        // The status text is chosen once, from hasSubscription at setup. onPurchases updates only
        // the expiry text.
        if (BillingManager.getInstance().hasSubscription()) {
            statusText.setText(R.string.free_trial_active);
        } else {
            statusText.setText(R.string.free_trial_inactive);
        }
        expiryText = findViewById(R.id.account_expiry_text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restore_purchase_btn) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The result arrives asynchronously through onPurchases, which hides the progress bar
            // again.
            BillingManager.getInstance().queryPurchases(true);
        }
    }

    @Override
    public void onPurchases(List<Purchase> purchases) {
        // The bar is hidden on every callback, even when the list is empty or holds no completed
        // purchase.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Only PURCHASED entries set the expiry text, so with several of them the last one in the
        // list decides what is shown.
        for (Purchase purchase : purchases) {
            if (purchase == null) {
                continue;
            }
            try {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(purchase.getPurchaseTime());

                    String sku = purchase.getSku();
                    String expiryTimeText;
                    // Calendar.add moves the date forward by one calendar month and, where the
                    // target month is shorter, clamps the day to that month's last day.
                    if (TextUtils.equals(sku, "vpn.subs.month01")
                            || TextUtils.equals(sku, "vpn.subs.month01.premium")) {
                        calendar.add(Calendar.MONTH, 1);
                        expiryTimeText = TimeUtils.format(calendar.getTimeInMillis(), DATE_FORMAT);
                    } else {
                        // every other subscription is treated as a yearly plan
                        calendar.add(Calendar.YEAR, 1);
                        expiryTimeText = TimeUtils.format(calendar.getTimeInMillis(), DATE_FORMAT);
                    }
                    expiryText.setText(expiryTimeText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * This screen shows only purchase state, so purchase-map and SKU-detail callbacks are ignored.
     */
    @Override
    public void onPurchaseMap(Map<String, Purchase> purchaseMap) {

    }

    @Override
    public void onSkuDetails(List<SkuDetails> skuDetailsList) {

    }
}
