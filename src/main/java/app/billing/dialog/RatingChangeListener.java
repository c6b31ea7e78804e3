/*
 * Turns a star choice made by the user into one outcome and closes the dialog. A rating of exactly
 * 5 opens app rating, records a good rating and calls onConfirm. Any lower rating records the
 * other state and calls onCancel. Setting the static hasRated flag also ends the dialog's arrow
 * animation loop.
 */
package app.billing.dialog;

import android.widget.RatingBar;

import app.vpn.base.AppLog;
import app.util2.AppUtils;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingDialog dialog;

    public RatingChangeListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings changed from code are ignored, so only a user's tap decides the outcome.
        if (!fromUser) {
            return;
        }

        RatingDialog.hasRated = true;

        AppLog.log("rating = " + rating);

        // The cast truncates, so a 4.5-star rating becomes 4 and takes the cancel path.
        int ratingNumber = (int) rating;
        if (ratingNumber == 5) {
            AppUtils.rateApp(dialog.getContext());

            AppUtils.setRatedGood();

            if (dialog.callback != null) {
                dialog.callback.onConfirm();
            }
        } else {
            AppUtils.setMaskStarted();

            if (dialog.callback != null) {
                dialog.callback.onCancel();
            }
        }

        dialog.dismiss();
    }
}
