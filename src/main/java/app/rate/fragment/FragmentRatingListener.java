/*
 * Handles a user's star tap in the embedded rating tips. It always marks the fragment clicked.
 * While the fragment is attached to an activity, five stars opens the app rating flow and records
 * a good rating, and fewer stars record the other state and start a feedback email. The fragment
 * is not removed here; RateTipsFragment removes itself on its next resume once clicked is set.
 */
package app.rate.fragment;

import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import app.vpn.base.AppLog;

import app.base.MvpPresenter;
import app.util2.AppUtils;

public final class FragmentRatingListener implements RatingBar.OnRatingBarChangeListener {

    public final RateTipsFragment fragment;

    public FragmentRatingListener(RateTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) {
        if (fromUser) {
            // Set before the attachment check, so the dot loop stops after its current bounce in
            // either case.
            fragment.clicked = true;

            AppLog.log("rating = " + stars);
            int rating = (int) stars;

            FragmentActivity activity = fragment.getActivity();
            // Acts only when fragment.isAdded() holds and an activity is returned; otherwise the tap
            // only sets clicked.
            if (fragment.isAdded() && activity != null) {
                if (rating == 5) {
                    // 5 star, thanks for loving us
                    AppUtils.rateApp(activity);
                    AppUtils.setRatedGood();
                } else {
                    // < 5 star, feedback ...
                    AppUtils.setMaskStarted();
                    AppUtils.sendFeedbackEmail(activity);
                }

                RateTipsFragment.RateCallback callback = fragment.callback;
                if (callback != null) {
                    MvpPresenter presenter = (MvpPresenter) callback;
                }
            }
        }
    }
}
