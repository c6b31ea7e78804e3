/*
 * Rating dialog that guides the user with an arrow bouncing toward the rating bar. The constructor
 * wires the close and OK buttons and the rating listener, then schedules StarAnimationRunnable on
 * a shared static handler after 600 ms. Each run measures the arrow and the bar on screen and
 * bounces the arrow toward a point near one end of the bar. After each bounce it hides the arrow
 * and reposts itself after 300 ms until hasRated or stopped is set. All the flags are static and
 * shared by every instance. The constructor resets only stopped, so hasRated and offsetAdjusted
 * carry over to later dialogs.
 */
package app.billing.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;

import app.base2.dialog.ConfirmDialog;
import app.base2.util.AppInfo;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;

public class RatingDialog extends ConfirmDialog implements View.OnClickListener {

    public View arrowView;
    public RatingBar ratingBar;

    public static Handler handler = new Handler();

    /**
     * Static so the end listener can repost the runnable created by the most recent constructor.
     */
    public static Runnable animationRunnable;

    public static boolean hasRated;

    /**
     * Once true, the arrow targets the bar's left end; nothing in this code sets it back to false.
     */
    public static boolean offsetAdjusted;

    public static boolean stopped;

    public static class StarAnimationRunnable implements Runnable {

        /**
         * Weak references let the views be collected while a run is still queued; each run returns
         * early if either view is gone.
         */
        public final WeakReference<View> viewRef;
        public final WeakReference<RatingBar> barRef;

        @Override
        public void run() {
            View arrowView = viewRef.get();
            if (arrowView == null) {
                return;
            }

            Rect arrowRect = new Rect();
            arrowView.getGlobalVisibleRect(arrowRect);

            RatingBar ratingBar = barRef.get();
            if (ratingBar == null) {
                return;
            }

            Rect ratingRect = new Rect();
            ratingBar.getGlobalVisibleRect(ratingRect);

            // The target sits a tenth of the bar width in from one end. For a bar spanning 100 to
            // 600 px, the offset is 50, so the target x is 550 on the right or 150 on the left.
            int offsetWidth = (int) ((ratingRect.right - ratingRect.left) / 10.0);

            int ratingX = offsetAdjusted ? ratingRect.left + offsetWidth : ratingRect.right - offsetWidth;

            int ratingY = ratingRect.centerY();
            // These offsets measure from the arrow's centre to the target and are passed to the
            // bounce animator.
            int xOffset = arrowRect.centerX() - ratingX;
            int yOffset = arrowRect.centerY() - ratingY;

            // 偏移超出评分条宽度时，改为指向左侧
            if (Math.abs(xOffset) > (ratingRect.right - ratingRect.left)) {
                // For example, with an arrow centred at x 1200 and a right target at 550, xOffset
                // is 650, which exceeds the 500 px bar width. The target then switches to 150 and
                // stays on the left for later runs.
                offsetAdjusted = true;
                ratingX = ratingRect.left + offsetWidth;
                xOffset = arrowRect.centerX() - ratingX;
            }

            arrowView.setVisibility(View.VISIBLE);

            AnimatorSet animatorSet = AppUtils.createBounceAnimator(arrowView, xOffset, yOffset);
            animatorSet.cancel();
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // 结束后再递归调用
                    if (!hasRated && !stopped) {
                        View arrowView = viewRef.get();
                        if (arrowView == null) {
                            return;
                        }
                        arrowView.setVisibility(View.INVISIBLE);
                        // Reposts the static field, so the loop continues with the latest
                        // runnable.
                        handler.postDelayed(animationRunnable, 300);
                    } else {
                        // Clears every pending post on the shared handler, not only this runnable.
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            });
        }

        public StarAnimationRunnable(View arrowView, RatingBar ratingBar) {
            this.viewRef = new WeakReference<>(arrowView);
            this.barRef = new WeakReference<>(ratingBar);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Close and OK both dismiss the dialog and then report onCancel.
        if (id == R.id.rating_close || id == R.id.rating_ok) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public RatingDialog(Activity activity) {
        super(activity, R.style.BillingStyle_ExitDialog);

        setCancelable(true);
        canceledOnTouchOutside = true;

        setContentView(R.layout.billing_rating_dialog);

        findViewById(R.id.rating_close).setOnClickListener(this);
        findViewById(R.id.rating_ok).setOnClickListener(this);

        // Reset because stopped is static and the previous dialog's onStop left it true.
        stopped = false;

        this.arrowView = findViewById(R.id.rating_bar_arrow);
        this.ratingBar = findViewById(R.id.rating_bar);

        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        TextView contentView = findViewById(R.id.text_content);
        contentView.setText(getContext().getString(R.string.billing_rating_dialog_tips, AppInfo.getAppName()));

        AppUtils.recordRateShow();

        animationRunnable = new StarAnimationRunnable(arrowView, ratingBar);

        // Drops any run still queued by an earlier dialog before scheduling this one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(animationRunnable, 600);
    }

    @Override
    public void onStop() {
        // Setting stopped makes a bounce that is still running skip its repost when it ends.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
