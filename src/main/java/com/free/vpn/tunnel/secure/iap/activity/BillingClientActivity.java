/*
 * Subscription paywall with a seven-page slide pager, month and year options, a free-trial button
 * and a buy button. On create it registers as a BillingManager listener and replays the manager's
 * cached SKU details and purchase map. onSkuDetails sorts the products into four fields by exact
 * product id, and these fields drive the price text and every purchase flow. Free trial uses the
 * base month or year products; buy, or tapping an already selected option, uses the premium
 * products. In every purchase path, the manager's first purchase decides the flow: a matching
 * period shows a toast, another product starts an upgrade, and no purchase starts a new billing
 * flow. Closing without a subscription shows a discount dialog unless the page was opened from the
 * splash or privacy-policy screens.
 */
package com.free.vpn.tunnel.secure.iap.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.free.vpn.tunnel.base.view.circleindicator.CircleIndicator;
import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.iap.view.IapSkuItemMonth;
import com.free.vpn.tunnel.secure.iap.view.IapSkuItemYear;
import com.free.vpn.tunnel.secure.main.MainActivity;

import app.util2.AppUtils;
import app.base2.AppConfig;
import app.base2.analytics.Analytics;
import app.base2.util.AppInfo;
import app.base2.util.ToastUtils;
import billing.BillingManager;
import app.billing.dialog.ExitDialog;
import app.billing.dialog.SimpleConfirmDialog;
import app.billing.listener.BillingStateListener;
import app.billing.listener.DelayedClosePageRunnable;
import app.base.BaseVpnActivity;
import app.vpn.base.AppLog;

import java.util.List;
import java.util.Map;

public class BillingClientActivity extends BaseVpnActivity implements
        View.OnClickListener, Handler.Callback, BillingManager.BillingListener {

    public static final int DEFAULT_FLAG = 0x0;

    public View topView;
    public View contentView;
    public IapSkuItemMonth monthItem;
    public IapSkuItemYear yearItem;
    public View freeTrialButton;
    public ProgressBar loadingBar;
    public View closeButton;
    public View restoreView;
    public View glowView;
    public AnimatorSet glowAnimator;
    public TextView priceText;

    public ViewPager viewPager;
    public CircleIndicator indicator;

    public ExitDialog discountDialog;
    public SimpleConfirmDialog successDialog;

    /**
     * Source tag read from the "key_from" extra. It is logged with analytics, copied to
     * BillingManager.billingFlowPackage and checked by isFromSplash and closePage.
     */
    public String from;
    /**
     * Launch intent action, compared in closePage to decide whether MainActivity is opened on
     * exit.
     */
    public String action;
    /**
     * Base products ("vpn.subs.month01" and "vpn.subs.month12"). They feed the option items, the
     * price text, the discount dialog and the free trial. They stay null until onSkuDetails sees
     * them.
     */
    public SkuDetails monthSku;
    public SkuDetails yearSku;

    /**
     * Premium products, used only by subscribeMonthly and subscribeYearly. They stay null until
     * onSkuDetails sees them.
     */
    public SkuDetails monthPremiumSku;
    public SkuDetails yearPremiumSku;

    /**
     * handleMessage handles nothing, but Runnables posted with postDelayed run anyway, because
     * Handler runs a message's own callback before the Handler.Callback.
     */
    public Handler handler = new Handler(this);

    public BillingClientActivity() {
        super(R.layout.activity_billing_client);
    }

    /**
     * The source string is passed under "key_from", which initContent reads back into from.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, BillingClientActivity.class);
        intent.putExtra("key_from", from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        launchOnCreate = true;
        super.onCreate(savedInstanceState);
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.start();
        billingManager.listeners.add(this);

        // Replays the cached SKU list. onSkuDetails touches the option views and price text, so
        // this runs after super.onCreate.
        onSkuDetails(billingManager.skuDetailsList);
        List<Purchase> purchaseList = billingManager.purchases;
        if (purchaseList != null && !purchaseList.isEmpty()) {
            AppLog.debug("has valid subs");
        }
        // A non-empty cached map shows the success dialog at once and then empties the manager's
        // map.
        Map<String, Purchase> purchaseMap = billingManager.purchasesByToken;
        onPurchaseMap(purchaseMap);
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void initContent() {
        Intent intent = getIntent();
        action = intent.getAction();

        topView = findViewById(R.id.iap_top_layout);

        viewPager = findViewById(R.id.page_view);
        indicator = findViewById(R.id.circle_indicator);
        SkuPagerAdapter pagerAdapter = new SkuPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        closeButton = findViewById(R.id.iap_close_btn);
        closeButton.setOnClickListener(this);

        View buyButton = findViewById(R.id.iap_button_buy);
        buyButton.setOnClickListener(this);

        freeTrialButton = findViewById(R.id.free_trial_button);
        freeTrialButton.setOnClickListener(this);

        restoreView = findViewById(R.id.iap_restore_view);
        restoreView.setOnClickListener(this);

        priceText = findViewById(R.id.iap_price);

        loadingBar = findViewById(R.id.loading_progress);
        contentView = findViewById(R.id.iap_container);

        ProgressBar progressBar = findViewById(R.id.loading_progress_bar);

        monthItem = findViewById(R.id.item_month);
        yearItem = findViewById(R.id.item_year);
        monthItem.setOnClickListener(this);
        yearItem.setOnClickListener(this);

        // The yearly option starts selected, so buy and free trial use yearly products until the
        // user switches.
        monthItem.setItemActive(false);
        yearItem.setItemActive(true);

        TextView termsAndPrivacyLink = findViewById(R.id.terms_and_privacy_link);
        termsAndPrivacyLink.setOnClickListener(this);

        from = getIntent().getStringExtra("key_from");
        // Stored on the shared manager, so the source is kept outside this activity for the
        // purchase flow.
        BillingManager.getInstance().billingFlowPackage = from;
        Bundle bundle = new Bundle();
        bundle.putString("source", from);
        Analytics.logEventWithParams("subs_enter", bundle);

        // The close button is moved down by the status bar height, matching the padding each slide
        // gets in the pager.
        if (launchOnCreate) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams.setMargins(0, AppUtils.getStatusBarHeight(), 0, 0);
            closeButton.setLayoutParams(layoutParams);
        }

        glowView = findViewById(R.id.free_trial_button_glow_view);
        glowView.setVisibility(View.VISIBLE);
        // Both animators run together: alpha goes 0→1→0 and the x shift goes 0→8dp→0, each over
        // 1000 ms after a 500 ms delay, repeating until onDestroy. The values are symmetric, so REVERSE
        // retraces the same path.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(glowView, View.ALPHA, 0, 1, 0);
        animatorAlpha.setDuration(1000);
        animatorAlpha.setStartDelay(500);
        animatorAlpha.setRepeatMode(ObjectAnimator.REVERSE);
        animatorAlpha.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animatorTranX = ObjectAnimator.ofFloat(glowView, View.TRANSLATION_X, 0, AppUtils.dpToPx(8), 0);
        animatorTranX.setDuration(1000);
        animatorTranX.setStartDelay(500);
        animatorTranX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorTranX.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorAlpha).with(animatorTranX);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        glowAnimator = animatorSet;

        // A value of 1 hides the free-trial button; any other value shows it.
        int value = AppConfig.getInt("l1lll1ll");
        if (value == 1) {
            freeTrialButton.setVisibility(View.GONE);
        } else {
            freeTrialButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every message without acting on it. Delayed Runnables still run, as
        // noted on the handler field.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iap_close_btn:
                // Same rule as back press: a subscriber, or a user who came from splash or privacy
                // policy, leaves at once; anyone else sees the discount dialog first.
                if (BillingManager.getInstance().hasSubscription() || isFromSplash()) {
                    closePage();
                } else {
                    showDiscountDialog();
                }
                break;
            case R.id.iap_restore_view:
                BillingManager.getInstance().queryPurchases(true);
                break;
            case R.id.free_trial_button:
                Analytics.logEvent("subs_click_free_trial");
                subscribeFreeTrial();
                break;
            case R.id.iap_button_buy:
                Analytics.logEvent("subs_click_get_premium");
                // Buy uses the premium products. If neither option is selected, nothing happens.
                if (yearItem.selected) {
                    subscribeYearly();
                } else if (monthItem.selected) {
                    subscribeMonthly();
                }
                break;
            case R.id.terms_and_privacy_link:
                openPrivacyPolicy();
                break;
            case R.id.item_month:
                // A tap on the option already selected starts its purchase. A tap on the other
                // option only moves the selection and refreshes the price.
                if (monthItem.selected) {
                    subscribeMonthly();
                } else {
                    yearItem.setItemActive(false);
                    monthItem.setItemActive(true);
                    updatePriceText();
                }
                break;
            case R.id.item_year:
                if (yearItem.selected) {
                    subscribeYearly();
                } else {
                    yearItem.setItemActive(true);
                    monthItem.setItemActive(false);
                    updatePriceText();
                }
                break;
            default:
                break;
        }
    }

    public final void closePage() {
        Analytics.logEvent("subs_close");
        // For example, with package name "a.b" the expected action is "a.b.IabAction". If the page
        // was opened with that action, or from privacy policy, MainActivity is started before this
        // activity finishes.
        String expectAction = AppInfo.getPackageName() + ".IabAction";
        if (TextUtils.equals(action, expectAction) || TextUtils.equals(from, "privacy_policy")) {
            MainActivity.start(this);
        }
        finish();
    }

    public final boolean isFromSplash() {
        // Two sources count as "from splash": the splash activity and the privacy policy screen.
        return TextUtils.equals(from, "splash_activity")
                || TextUtils.equals(from, "privacy_policy");
    }

    public final void showDiscountDialog() {
        // Dismisses any dialog already showing so that two discount dialogs never stack.
        if (discountDialog != null && discountDialog.isShowing()) {
            discountDialog.dismiss();
        }
        // The dialog shows the yearly base price, so without yearSku the page just closes.
        if (yearSku != null) {
            ExitDialog exitDialog = new ExitDialog(this, yearSku.getPrice());
            exitDialog.show();
            discountDialog = exitDialog;
            Analytics.logEvent("subs_discount_dialog_show");

            // onConfirm closes the page 400 ms later through the handler, onCancel starts the free
            // trial and onLater buys premium for the selected period.
            exitDialog.listener = new ExitDialog.ExitDialogListener() {
                @Override
                public void onConfirm() {
                    Analytics.logEvent("subs_discount_dialog_close");
                    handler.postDelayed(new DelayedClosePageRunnable(BillingClientActivity.this), 400);
                }

                @Override
                public void onCancel() { // free trial
                    Analytics.logEvent("subs_discount_free_trial");
                    subscribeFreeTrial();
                }

                @Override
                public void onLater() {
                    Analytics.logEvent("subs_discount_get_premium");
                    if (yearItem.selected) {
                        subscribeYearly();
                    } else if (monthItem.selected) {
                        subscribeMonthly();
                    }
                }
            };

        } else {
            closePage();
        }
    }

    /**
     * Uses the base product for the selected period. For example, with year selected and an
     * existing "vpn.subs.month01" purchase, the month product is not yearly, so an upgrade to
     * yearSku starts. With neither option selected, nothing happens.
     */
    public final void subscribeFreeTrial() {
        if (yearItem.selected) {
            Purchase purchase = BillingManager.getInstance().getFirstPurchase();
            if (purchase != null) {
                if ("vpn.subs.month12".equals(purchase.getSku())
                        || "vpn.subs.month12.premium".equals(purchase.getSku())) {
                    ToastUtils.show(R.string.iap_already_subscribe_message, Toast.LENGTH_SHORT);
                } else {
                    BillingManager.getInstance().launchUpgradeFlow(this, purchase, yearSku);
                }
            } else {
                BillingManager.getInstance().launchBillingFlow(this, yearSku);
            }
        } else if (monthItem.selected) {
            Purchase purchase = BillingManager.getInstance().getFirstPurchase();
            if (purchase != null) {
                if ("vpn.subs.month01".equals(purchase.getSku())
                        || "vpn.subs.month01.premium".equals(purchase.getSku())) {
                    ToastUtils.show(R.string.iap_already_subscribe_message, Toast.LENGTH_SHORT);
                } else {
                    BillingManager.getInstance().launchUpgradeFlow(this, purchase, monthSku);
                }
            } else {
                BillingManager.getInstance().launchBillingFlow(this, monthSku);
            }
        }
    }

    /**
     * A purchase of either monthly id counts as already subscribed. A purchase of any other
     * product is upgraded to the monthly premium product.
     */
    public final void subscribeMonthly() {
        Purchase purchase = BillingManager.getInstance().getFirstPurchase();
        if (purchase != null) {
            if ("vpn.subs.month01".equals(purchase.getSku())
                    || "vpn.subs.month01.premium".equals(purchase.getSku())) {
                ToastUtils.show(R.string.iap_already_subscribe_message, Toast.LENGTH_SHORT);
            } else {
                BillingManager.getInstance().launchUpgradeFlow(this, purchase, monthPremiumSku);
            }
        } else {
            BillingManager.getInstance().launchBillingFlow(this, monthPremiumSku);
        }
    }

    /**
     * Same rule as subscribeMonthly, applied to the two yearly ids and yearPremiumSku.
     */
    public final void subscribeYearly() {
        Purchase purchase = BillingManager.getInstance().getFirstPurchase();
        if (purchase != null) {
            if ("vpn.subs.month12".equals(purchase.getSku())
                    || "vpn.subs.month12.premium".equals(purchase.getSku())) {
                ToastUtils.show(R.string.iap_already_subscribe_message, Toast.LENGTH_SHORT);
            } else {
                BillingManager.getInstance().launchUpgradeFlow(this, purchase, yearPremiumSku);
            }
        } else {
            BillingManager.getInstance().launchBillingFlow(this, yearPremiumSku);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void updatePriceText() {
        try {
            if (yearItem.selected) {
                if (yearSku == null) {
                    return;
                }
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(getString(R.string.iap_price_yr_message, yearSku.getPrice()));
            } else {
                if (monthSku == null) {
                    return;
                }
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(getString(R.string.iap_price_mo_message, monthSku.getPrice()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPurchaseMap(Map<String, Purchase> purchaseMap) {
        AppLog.debug("has success purchase data size = " + purchaseMap.entrySet().size());
        // An empty map means no new completed purchase, so no dialog is shown.
        if (purchaseMap.entrySet().isEmpty()) {
            return;
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        // The success dialog gets a BillingStateListener bound to this activity as its callback.
        SimpleConfirmDialog confirmDialog = new SimpleConfirmDialog(this);
        confirmDialog.show();
        successDialog = confirmDialog;
        confirmDialog.callback = new BillingStateListener(this);
        // Clearing the shared map stops the same purchases from showing the dialog again when a
        // later onCreate replays it.
        BillingManager.getInstance().purchasesByToken.clear();
    }

    @Override
    public void onBackPressed() {
        if (BillingManager.getInstance().hasSubscription() || isFromSplash()) {
            closePage();
        } else {
            showDiscountDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing and stops listening before the activity is gone.
        if (discountDialog != null && discountDialog.isShowing()) {
            discountDialog.dismiss();
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        BillingManager.getInstance().listeners.remove(this);
        // The glow repeats endlessly, so it is stopped with the screen.
        if (glowAnimator != null) {
            // The glow repeats endlessly, so it is stopped with the screen.
            glowAnimator.cancel();
        }
    }

    @Override
    public void onPurchases(List<Purchase> purchases) {
        // Purchase updates are only logged here. Subscription state is read fresh from the manager
        // on close and back press.
        if (purchases != null && !purchases.isEmpty()) {
            AppLog.debug("has valid subs");
        }
    }

    @Override
    public void onSkuDetails(List<SkuDetails> skuDetailsList) {
        AppLog.debug("sku detail list = " + skuDetailsList);
        // Matching is by exact product id, so unknown ids are ignored and a repeated id keeps its
        // last entry.
        for (SkuDetails skuDetails : skuDetailsList) {
            if ("vpn.subs.month01".equals(skuDetails.getSku())) {
                monthSku = skuDetails;
                monthItem.setSkuDetail(skuDetails);
            } else if ("vpn.subs.month12".equals(skuDetails.getSku())) {
                yearSku = skuDetails;
                yearItem.setSkuDetail(skuDetails);
            } else if ("vpn.subs.month01.premium".equals(skuDetails.getSku())) {
                monthPremiumSku = skuDetails;
            } else if ("vpn.subs.month12.premium".equals(skuDetails.getSku())) {
                yearPremiumSku = skuDetails;
            }
        }
        // update price
        updatePriceText();

        // The loading view is swapped for the content after the first callback, even if none of
        // the four products was in the list.
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Pager of seven fixed slides, one layout per position, each with the app name filled into its
     * status line.
     */
    public class SkuPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int resId = 0;
            LayoutInflater inflater;
            // Positions 0 to 6 map to slides 1 to 7. Any other position throws, which matches the
            // count of 7.
            switch (position) {
                case 0:
                    resId = R.layout.layout_iap_dialog_slide1;
                    inflater = LayoutInflater.from(container.getContext());
                    break;
                case 1:
                    resId = R.layout.layout_iap_dialog_slide2;
                    inflater = LayoutInflater.from(container.getContext());
                    break;
                case 2:
                    resId = R.layout.layout_iap_dialog_slide3;
                    inflater = LayoutInflater.from(container.getContext());
                    break;
                case 3:
                    resId = R.layout.layout_iap_dialog_slide4;
                    inflater = LayoutInflater.from(container.getContext());
                    break;
                case 4:
                    resId = R.layout.layout_iap_dialog_slide5;
                    inflater = LayoutInflater.from(container.getContext());
                    break;
                case 5:
                    resId = R.layout.layout_iap_dialog_slide6;
                    inflater = LayoutInflater.from(container.getContext());
                    break;
                case 6:
                    resId = R.layout.layout_iap_dialog_slide7;
                    inflater = LayoutInflater.from(container.getContext());
                    break;
                default:
                    throw new RuntimeException("Invalid parameter position = " + position);
            }
            View view = inflater.inflate(resId, container, false);
            if (view != null) {
                // Every slide layout must contain a status_text view, because its text is set
                // without a null check.
                TextView statusText = view.findViewById(R.id.status_text);
                statusText.setText(getString(R.string.app_status, AppInfo.getAppName()));
            }
            if (launchOnCreate) {
                // The status bar padding on each slide matches the close button's margin set in
                // initContent.
                view.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
            }
            // The view is added to the container here and removed again in destroyItem, as
            // PagerAdapter requires.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so matching is by
            // identity, and destroyItem removes that same view.
            return view == object;
        }
    }

}
