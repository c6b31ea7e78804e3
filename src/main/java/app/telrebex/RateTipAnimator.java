/*
 * Shapes the tip from one animator value: it grows in from 1.5 times size while fading in over the
 * first quarter, stays full in the middle half, and fades out over the last quarter, while an
 * eased upward move runs after the first quarter.
 */
package app.telrebex;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class RateTipAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int offset;
    public final RateTipToast toast;

    public RateTipAnimator(RateTipToast toast, int offset) {
        this.offset = offset;
        this.toast = toast;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // animation duration: 1500 millisecond
        float fraction = (float) animation.getAnimatedValue(); // 0 - 1
        float alpha = 1.0f;
        float scale = 1.0f;
        // fade in while shrinking to normal size, display normal, then fade out
        if (fraction <= 0.25) {
            // At fraction 0.125 scale is 1.5 - 0.5 * 0.5 = 1.25 and alpha is 0.5; at 0.875 the
            // fade-out also gives alpha 0.125 * 4 = 0.5.
            scale = 1.5f - 0.5f * fraction * 4;
            alpha = 1.0f * fraction * 4;
        }
        if (fraction >= 0.75) {
            alpha = 1.0f * (1.0f - fraction) * 4;
        }

        // the translation animation
        Interpolator interpolator = toast.interpolator;
        // Maps fractions 0.25..1 onto 0..1 and clamps anything below 0.25 to 0, so at 0.625 the
        // eased input is 0.5.
        float factor = interpolator.getInterpolation(Math.max(fraction - 0.25f, 0) / 0.75f);
        int y = (int) (factor * offset);

        toast.translationLayout.setAlpha(alpha);
        toast.translationLayout.setScaleX(scale);
        toast.translationLayout.setScaleY(scale);
        // Negated so the layout moves up the screen.
        toast.translationLayout.setTranslationY(-y);
    }
}
