/*
 * Shows the rating prompt inline as a fragment, using a card or plain layout chosen by the
 * rate_layout_type argument, and bounces a dot toward the rating bar until the user interacts.
 * onCreateView wires the views and the rating listener and posts the first animator run after 400
 * ms on the fragment's own handler. Each run bounces the dot and posts itself again 300 ms after
 * the bounce ends, unless clicked or dismissing is set. onDestroyView sets dismissing and clears
 * the handler. onResume clears dismissing and, when clicked is set, hides the root view and
 * removes the fragment with slide animations.
 */
package app.rate.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.free.vpn.tunnel.base.R;

import app.vpn.base.AppLog;
import app.base2.util.AppInfo;

import app.base.MvpPresenter;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class RateTipsFragment extends Fragment implements View.OnClickListener {
    public RatingBar ratingBar;
    public View dot;
    /**
     * Owned by this instance, unlike the dialog's static handler, so cancelling here affects only
     * this fragment's loop.
     */
    public Handler handler;
    public Runnable dotRunnable;
    public boolean clicked;
    /**
     * Set while the view is being destroyed and cleared again on resume; the loop checks it after
     * each bounce.
     */
    public boolean dismissing;
    /**
     * Starts false. Once a run sets it, it stays set, so every later bounce aims at the left end
     * of the bar.
     */
    public boolean leftAligned;
    /**
     * 0 selects the card layout and any other value the plain one; it also stays 0 when no
     * arguments are given.
     */
    public int layoutType;
    /**
     * Points at the rateRootView child rather than the inflated root, and this is the view
     * onResume hides.
     */
    public View rootView;
    public RateCallback callback;

    public interface RateCallback {
    }

    /**
     * An inner class that reads leftAligned, clicked, dismissing and handler from its fragment and
     * holds only the views weakly.
     */
    public class FragmentDotAnimator implements Runnable {

        public final WeakReference<RatingBar> barRef;
        public final WeakReference<View> dotRef;

        public FragmentDotAnimator(View v, RatingBar rateBar) {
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
                // By default the target is one tenth of the bar width in from the right edge.
                int finalX = ratingRect.right - (int) (barWidth / 10.0);

                // x to move
                if (leftAligned) {
                    // Mirrored target: one tenth of the bar width in from the left edge.
                    finalX = ratingRect.left + (int) (barWidth / 10.0);
                }

                // y to move
                int targetY = ratingRect.centerY();
                int dx = dotViewRect.centerX() - finalX;
                int dy = dotViewRect.centerY() - targetY;

                // too far from the right end: aim at the left side from now on
                if (Math.abs(dx) > barWidth) {
                    leftAligned = true;
                    finalX = ratingRect.left + (int) (barWidth / 10.0);
                    dx = dotViewRect.centerX() - finalX;
                }

                v.setVisibility(View.VISIBLE);
                AnimatorSet set = AppUtils.createBounceAnimator(v, dx, dy);

                set.cancel();
                set.start();

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (clicked || dismissing) {
                            // Clears any pending post so the loop ends after this bounce.
                            cancelDotAnimation();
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

    public RateTipsFragment() {
        layoutType = 0;
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            layoutType = args.getInt("rate_layout_type");
        }
    }

    @Override
    public void onDestroyView() {
        AppLog.log("RateTipsFragment onDestroyView");
        // Set before clearing, so a bounce still running when the view goes away does not post
        // again when it ends.
        this.dismissing = true;
        cancelDotAnimation();

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        dismissing = false;

        if (clicked) {
            // hide and remove the tips once the user interacted with them
            rootView.setVisibility(View.GONE);
            FragmentActivity activity = getActivity();
            // Removal is tried only while the fragment is attached; an exception from the
            // transaction is printed and the view stays hidden.
            if (isAdded() && activity != null) {
                try {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    int enter = R.anim.fab_slide_in_from_right_slow;
                    int exit = R.anim.fab_slide_out_to_left;
                    int popEnter = R.anim.fab_slide_in_from_right;
                    int popExit = R.anim.fab_slide_out_to_left;
                    transaction.setCustomAnimations(enter, exit, popEnter, popExit);
                    transaction.remove(this);
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (callback != null) {
                Objects.requireNonNull((MvpPresenter) callback);
            }
        }
    }

    public final void cancelDotAnimation() {
        handler.removeCallbacksAndMessages(null); // drop any pending dot animation
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (layoutType == 0) {
            rootView = inflater.inflate(R.layout.rate_fragment_layout_card, container, false);
        } else {
            rootView = inflater.inflate(R.layout.rate_fragment_layout, container, false);
        }

        this.rootView = rootView.findViewById(R.id.rateRootView);
        dot = rootView.findViewById(R.id.rate_dot);

        ratingBar = rootView.findViewById(R.id.rate_bar);
        // The listener sets clicked on this fragment and reads its activity and callback.
        ratingBar.setOnRatingBarChangeListener(new FragmentRatingListener(this));

        TextView rateHeader = rootView.findViewById(R.id.rate_star_title_text);
        String rateDialogTitle = getString(R.string.rate_us_title, AppInfo.getAppName());
        rateHeader.setText(rateDialogTitle);

        rootView.setOnClickListener(this);

        AppUtils.recordRateShow();

        dotRunnable = new FragmentDotAnimator(dot, ratingBar);
        // Clears earlier posts first, so a recreated view does not run two loops on the same
        // handler.
        cancelDotAnimation();
        handler.postDelayed(dotRunnable, 400);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Any tap on the root view marks the tips as used: the loop stops after its current
        // bounce, and the fragment is removed on its next resume.
        clicked = true;
    }
}
