/*
 * Handles a user's star tap in the rate dialog: five stars opens the app rating flow and records a
 * good rating, anything lower records the other state, and in both cases the dialog is marked
 * submitted and dismissed.
 */
package app.rate.dialog;

import android.widget.RatingBar;

import app.vpn.base.AppLog;

import app.util2.AppUtils;

public final class DialogRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final RateDialogFragment dialog;

    public DialogRatingListener(RateDialogFragment d) {
        dialog = d;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) {
        if (fromUser) {
            // Sets the shared static flag that makes the dot animation loop stop once its current
            // bounce ends.
            RateDialogFragment.clicked = true;

            AppLog.log("rating = " + stars);
            // Truncation turns 4.5 into 4, so only a full five stars takes the first branch.
            int rating = (int) stars;

            if (rating == 5) {
                // 5 star, thanks for loving us
                AppUtils.rateApp(dialog.getActivity());
                AppUtils.setRatedGood();
            } else {
                // less than 5 stars
                AppUtils.setMaskStarted();
            }

            // remember the rating and close the dialog
            dialog.ratingSubmitted = true;
            dialog.dismiss();
        }
    }
}
