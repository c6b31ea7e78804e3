/*
 * Shows one cached native ad full screen in its own activity, with a random window animation and a
 * random filler view below the ad. onCreate reads the placement and place ids from the intent,
 * picks the matching available ad from the manager's cache, looks up its config, binds the ad, and
 * then adds a countdown skip button for ad style 1 or a countdown circle for style 3. Both
 * countdowns run on countdownAnimator and attach the real close listener only when the count
 * reaches zero. A missing id, ad or config, and any exception while binding or building the
 * countdown, end in closeAd, which notifies the ad and finishes the activity. onDestroy releases
 * the ad and cancels the countdown.
 */
package com.free.vpn.tunnel.ads.mix;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.vpn.tunnel.ads.R;
import com.free.vpn.tunnel.ads.view.CircleProgressView;

import app.util.AppUtils;

import ads.core.AdManager;
import ads.activity.AdActivity;
import ads.item.AdObject;
import ads.listener.AdClickListener;
import ads.place.AdConfig;
import ads.callback.CloseNativeAdClickListener;
import ads.callback.NativeAdClickListener;
import ads.callback.NativeAdTapListener;
import ads.callback.EmptyNativeAdListener;
import ads.view.DnsLeakView;
import ads.view.IapView;
import ads.view.ShareView;

import app.base2.AppConfig;

import app.base2.analytics.Analytics;
import app.base2.util.AppContext;

import java.util.Objects;
import java.util.Random;

/**
 * 全屏广告
 */
public class NativeIntAd extends AdActivity {
    /**
     * Ad taken from the manager's cache in onCreate; it is null until then, and closeAd and
     * onDestroy both skip it when null.
     */
    public AdObject adItem;
    //广告位配置
    public AdConfig adPlace;

    /**
     * Shared by showSkipButton and showCountdownCircle; onCreate starts at most one of them, and
     * onDestroy cancels whichever was created.
     */
    public ValueAnimator countdownAnimator;

    /**
     * Back only closes the ad when the place style allows it.
     */
    @Override
    public void onBackPressed() {
        // With a null config, as after an early close in onCreate, or with any style other than 1,
        // back presses are swallowed.
        if (adPlace != null && adPlace.style == 1) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_full_native_container_layout);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        Random r = new Random();
        // nextInt(10) yields 0 to 9, and % 5 folds that to 0 to 4, each reached by two values; for
        // example 7 gives 2, which selects the down-to-up style.
        int position = r.nextInt(10) % 5;
        int win_anim_style;
        switch (position) {
            case 0:
                win_anim_style = R.style.AdSlideInFromLeftAnim;
                break;
            case 1:
                win_anim_style = R.style.AdSlideInFromRightAnim;
                break;
            case 2:
                win_anim_style = R.style.AdDownToUpAnim;
                break;
            case 3:
                win_anim_style = R.style.AdUpToDownAnim;
                break;
            default:
                win_anim_style = R.style.AdFadeAnim;
                break;
        }
        wlp.windowAnimations = win_anim_style;
        getWindow().setAttributes(wlp);
        //获取传递的值
        if (getIntent() == null) {
            closeAd();
            return;
        }
        // Both extras are required; if either is missing or empty, the activity finishes before
        // any ad lookup.
        String adId = getIntent().getStringExtra("ad_placement_id");
        if (TextUtils.isEmpty(adId)) {
            closeAd();
            return;
        }
        String adPlaceId = getIntent().getStringExtra("ad_place_id");
        if (TextUtils.isEmpty(adPlaceId)) {
            closeAd();
            return;
        }
        AdManager adManager = AdManager.getInstance();
        AdObject validAd = null;
        if (!TextUtils.isEmpty(adId) && !TextUtils.isEmpty(adPlaceId)) {
            // the last valid cached ad matching both ids wins
            for (AdObject cachedAd : adManager.cachedAds) {
                if (TextUtils.equals(cachedAd.placement.getAdId(), adId)
                        && TextUtils.equals(cachedAd.placeId, adPlaceId) && cachedAd.isAvailable()) {
                    validAd = cachedAd;
                }
            }
        }
        adItem = validAd;
        if (adItem == null) {
            closeAd();
            return;
        }
        // The config is looked up by the ad's own placeId, which the loop above matched to the
        // ad_place_id extra.
        adPlace = AdManager.getInstance().findAdConfig(adItem.placeId);
        if (adPlace == null) {
            closeAd();
            return;
        }
        ViewGroup adContainer = findViewById(R.id.ad_native_container);
        try {
            // A false result closes the activity; either way the result is logged as the place
            // name followed by _true or _false.
            boolean success = AppUtils.bindNativeAdView(adItem, adContainer, 0, new CloseNativeAdClickListener(this));
            Analytics.logAdBind(adPlace.name + "_" + success);
            if (!success) {
                closeAd();
            } else {
                // Both countdown helpers run inside this try, so an exception they throw, such as
                // from an unparseable background color or a non-gradient background, is logged as
                // a bind error and closes the ad. Styles other than 1 and 3 get no countdown.
                if (adItem.style == 1) {
                    showSkipButton(adContainer, new NativeAdClickListener(this));
                } else if (adItem.style == 3) {
                    showCountdownCircle(adContainer, new NativeAdTapListener(this));
                }
                adItem.viewListener = new EmptyNativeAdListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (adPlace != null) {
                Analytics.logAdBindError(adPlace.name);
            }
            closeAd();
        }
        // Reached whatever the bind result was, because closeAd does not return from onCreate; the
        // container is cleared first so it holds only one filler view.
        FrameLayout layout = findViewById(R.id.contentLayout);
        layout.removeAllViews();
        LinearLayout contentLayout;
        boolean adsAllowed = AppConfig.getInstance().adsAllowed;
        // For country code IR the choice depends only on adsAllowed: ShareView when ads are
        // allowed, otherwise DnsLeakView.
        if (TextUtils.equals("IR", AppConfig.getCountryCode())) {
            if (adsAllowed) {
                contentLayout = new ShareView(this);
            } else {
                contentLayout = new DnsLeakView(this);
            }
        } else {
            // random is 0 to 8. With ads allowed, the even values 0, 2, 4, 6 and 8 pick IapView (5
            // in 9) and the odd values pick ShareView. Otherwise random % 3 is 1 for 1, 4, 7, is 2
            // for 2, 5, 8, and is 0 for 0, 3, 6, so each view gets 3 in 9.
            int random = new Random().nextInt(9);
            if (adsAllowed) {
                if (random % 2 == 0) {
                    contentLayout = new IapView(this);
                } else {
                    contentLayout = new ShareView(this);
                }
            } else {
                int n = random % 3;
                if (n == 1) {
                    contentLayout = new IapView(this);
                } else if (n == 2) {
                    contentLayout = new ShareView(this);
                } else {
                    contentLayout = new DnsLeakView(this);
                }
            }
        }
        layout.addView(contentLayout);
    }

    /**
     * 显示数字小圆圈倒计时
     */
    public void showCountdownCircle(View adContainer, final AdClickListener clickListener) {
        final CircleProgressView progressView = adContainer.findViewById(R.id.ad_native_circle_progress_view);
        // The config timeout in seconds becomes milliseconds, and the animator counts from that
        // value down to 0 over the same number of milliseconds; a timeout of 5 runs from 5000 to 0
        // in 5 seconds.
        final int total = adPlace.timeout * 1000;
        countdownAnimator = ObjectAnimator.ofInt(total, 0);
        countdownAnimator.setDuration(total);
        progressView.setMaxProgress(total);
        // Until the countdown ends, a tap on the circle only logs, so the circle cannot dismiss
        // the ad early.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAdsInfo("click skip btn...");
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At zero the circle switches to its close state, and the passed listener takes
                // over its clicks.
                progressView.setShowClose(true);
                progressView.setOnClickListener(clickListener);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The text shows whole seconds by integer division, so 4999 ms displays 4 and the
                // last second displays 0; the progress uses the raw milliseconds against the max
                // set above.
                int value = (int) animation.getAnimatedValue();
                progressView.setText(String.valueOf(value / 1000));
                progressView.setProgress(value);
            }
        });
        countdownAnimator.start();
    }

    /**
     * 显示矩形skip倒计时按钮
     */
    public void showSkipButton(View adContainer, final AdClickListener clickListener) {
        final TextView skipView = adContainer.findViewById(R.id.ad_native_skip);
        try {
            FrameLayout adLayout = adContainer.findViewById(R.id.ad_native_media_view_layout);
            if (adLayout != null) {
                // These are LinearLayout params, so the media
                // layout's parent is expected to be a LinearLayout. Any failure here is only
                // logged and the button is still shown.
                LinearLayout.LayoutParams adLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adLp.leftMargin = 0;
                adLp.rightMargin = 0;
                adLp.topMargin = 0;
                adLp.bottomMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.ad_dp16);
                adLayout.setLayoutParams(adLp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        skipView.setVisibility(View.VISIBLE);
        // The config's intervalSeconds is used here as the button height in dp, with a default of
        // 30 when it is zero or negative; 24 gives 24dp, which dpToPx converts to pixels.
        int skipHeight = adPlace.intervalSeconds <= 0 ? 30 : adPlace.intervalSeconds;
        skipHeight = app.util2.AppUtils.dpToPx(skipHeight);
        // The skip view's background must be a GradientDrawable; otherwise the cast throws into
        // onCreate's catch.
        GradientDrawable bg = (GradientDrawable) skipView.getBackground();
        if (TextUtils.isEmpty(adPlace.backgroundColor)) {
            // A missing color defaults to translucent black and is written back onto adPlace
            // itself.
            adPlace.backgroundColor = "#5c000000";
        }
        bg.setColor(Color.parseColor(adPlace.backgroundColor));
        FrameLayout.LayoutParams skipLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, skipHeight);
        skipLp.topMargin = app.util2.AppUtils.dpToPx(2.0F);
        skipView.setLayoutParams(skipLp);
        final int total = adPlace.timeout * 1000;
        countdownAnimator = ObjectAnimator.ofInt(total, 0);
        countdownAnimator.setDuration(total);
        // Before the countdown ends a tap only logs; onAnimationEnd then sets the final skip text
        // and swaps in the real listener.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logAdsInfo("click skip btn...");
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                skipView.setText(R.string.ad_skip_ads_msg);
                skipView.setOnClickListener(clickListener);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The text shows the remaining whole seconds through a format string; 3200 ms
                // shows 3.
                skipView.setText(AppContext.get().getString(R.string.ad_skip_ads_count_msg, (value / 1000)));
            }
        });
        countdownAnimator.start();
    }

    /**
     * Notifies the ad that it closed, if there is one, and finishes the activity; it works before
     * adItem or adPlace is set because both are null-checked.
     */
    public final void closeAd() {
        if (adPlace != null && TextUtils.equals(adPlace.name, "voip_rewardvideo")) {
            if (adItem != null) {
                Objects.requireNonNull(adItem);
            }
        }
        if (adItem != null) {
            adItem.onClose();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Destroying the ad and cancelling the countdown here stop further countdown ticks once
        // the activity is gone.
        super.onDestroy();
        if (adItem != null) {
            adItem.destroy();
        }
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
    }
}
