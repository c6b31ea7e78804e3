package app.telrebex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the tip toast once its animation has run.
 */
public final class TelreBexListener extends AnimatorListenerAdapter {

    public final TelreBexToast telreBexToast;

    public TelreBexListener(TelreBexToast telreBexToast) {
        this.telreBexToast = telreBexToast;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        telreBexToast.cancel();
    }
}
