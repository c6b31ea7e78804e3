package app.telrebex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the tip toast once its animation has run.
 */
public final class RateTipListener extends AnimatorListenerAdapter {

    public final RateTipToast toast;

    public RateTipListener(RateTipToast toast) {
        this.toast = toast;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        toast.cancel();
    }
}
