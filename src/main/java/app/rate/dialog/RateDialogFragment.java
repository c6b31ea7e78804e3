/*
 * Shows the rating prompt as a dialog and bounces a dot toward the rating bar again and again
 * until the user taps or the dialog is destroyed. createDialog inflates the layout, wires the
 * rating listener, resets the static clicked and dismissed flags, and posts the first animator run
 * after 400 ms on a static handler. Each run bounces the dot. When the bounce ends, the handler is
 * cleared if clicked or dismissed is set; otherwise the dot is hidden and the run posts itself
 * again after 300 ms. onDestroy sets dismissed and clears pending posts, which ends the loop.
 */
package app.rate.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.free.vpn.tunnel.base.R;

import app.util2.AppUtils;
import app.base2.util.AppInfo;

import java.lang.ref.WeakReference;

public class RateDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = RateDialogFragment.class.getSimpleName();

    /**
     * Set by the rating listener just before it dismisses the dialog.
     */
    public boolean ratingSubmitted;
    public RatingBar ratingBar;
    public View dot;

    /**
     * Static, so this handler's queue is shared by every instance of the dialog, and clearing it
     * with a null token removes all runnables and messages posted to it.
     */
    public static Handler handler = new Handler();
    public static Runnable dotRunnable;
    /**
     * clicked is set by a tap on the content view or by a user rating, and dismissed is set by
     * onDestroy; the loop reads both after each bounce.
     */
    public static boolean clicked, dismissed;

    /**
     * Holds the dot and the bar weakly so a pending post does not keep the views alive, and
     * returns early once either view has been collected.
     */
    public static class DialogDotAnimator implements Runnable {

        public final WeakReference<RatingBar> barRef;
        public final WeakReference<View> dotRef;

        public DialogDotAnimator(View v, RatingBar rateBar) {
            dotRef = new WeakReference<>(v);
            barRef = new WeakReference<>(rateBar);
        }

        @Override
        public void run() {
            try {
                View v = dotRef.get();
                if (v == null) {
                    return;
                }

                Rect dotViewRect = new Rect();
                v.getGlobalVisibleRect(dotViewRect);

                RatingBar ratingBar = barRef.get();
                if (ratingBar == null) {
                    return;
                }
                Rect ratingRect = new Rect();
                ratingBar.getGlobalVisibleRect(ratingRect);
                int barWidth = ratingRect.right - ratingRect.left;
                // The target x sits one tenth of the bar width in from its right edge; a bar
                // spanning 100..600 has width 500, which gives finalX 550.
                int finalX = ratingRect.right - (int) (barWidth / 10.0);

                // x to move
                // y to move
                int targetY = ratingRect.centerY();
                // Offsets are the dot's centre minus the target, both in screen coordinates from
                // getGlobalVisibleRect, and they are passed to createBounceAnimator.
                int dx = dotViewRect.centerX() - finalX;
                int dy = dotViewRect.centerY() - targetY;

                v.setVisibility(View.VISIBLE);
                AnimatorSet set = AppUtils.createBounceAnimator(v, dx, dy);

                set.cancel();
                set.start();

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (clicked || dismissed) {
                            // A null token drops any post still queued, so no later bounce follows
                            // this one.
                            handler.removeCallbacksAndMessages(null);
                            return;
                        }

                        View v = dotRef.get();
                        if (v == null) {
                            return;
                        }

                        v.setVisibility(View.INVISIBLE);
                        // repeat the animation shortly after the dot was hidden
                        handler.postDelayed(dotRunnable, 300);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RateDialogFragment() {
    }

    @SuppressLint("InflateParams")
    public AlertDialog createDialog() {
        // The static flags still hold true from a dialog closed earlier, so they are reset before
        // the new loop starts.
        dismissed = false;
        clicked = false;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rate_dialog_fragment_layout, null);

        dot = view.findViewById(R.id.rate_dot);
        ratingBar = view.findViewById(R.id.rate_bar);
        // The listener keeps this fragment so it can set ratingSubmitted and dismiss the dialog.
        ratingBar.setOnRatingBarChangeListener(new DialogRatingListener(this));

        TextView rateHeader = view.findViewById(R.id.rate_star_title_text);
        String rateDialogTitle = getString(R.string.rate_us_title, AppInfo.getAppName());
        rateHeader.setText(rateDialogTitle);

        view.setOnClickListener(this);

        AppUtils.recordRateShow();

        dotRunnable = new DialogDotAnimator(dot, ratingBar);
        handler.removeCallbacksAndMessages(null); // clear previous posted runnable before restart;
        // The first bounce runs 400 ms after creation; each later one runs 300 ms after the
        // previous bounce ends.
        handler.postDelayed(dotRunnable, 400);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // the dialog shows the inflated layout as its content view
        builder.setView(view);
        AlertDialog rateUsDialog = builder.create();

        try {
            // A failure here leaves the dialog with its default window background instead of
            // aborting creation.
            rateUsDialog.getWindow().setBackgroundDrawableResource(R.drawable.rate_background_transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rateUsDialog;
    }

    @Override
    public void onDestroy() {
        // stop the dot animation once the dialog goes away
        dismissed = true;
        // Clearing here as well removes a run that is queued but not yet started, which the
        // end-of-bounce check would never reach.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().getWindow().setWindowAnimations(R.style.animation_slide_from_right);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    @Override
    public void onClick(View v) {
        // Any tap on the dialog content stops the dot loop after its current bounce, even when no
        // rating is given.
        clicked = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
