/*
 * A full-screen toast whose inflated tip layout is moved by RateTipAnimator: show starts the
 * animator, RateTipListener calls cancel when it ends, and cancel stops and drops the animator
 * before closing the toast.
 */
package app.telrebex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.free.vpn.tunnel.base.R;

public class RateTipToast extends Toast {

    public final View tipView;
    public final ViewGroup translationLayout;
    public final Context context;
    public Interpolator interpolator;
    public ValueAnimator animator;
    public static final int DEFAULT_DURATION = 0;

    public RateTipToast(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflate = LayoutInflater.from(this.context);
        this.tipView = inflate.inflate(R.layout.rate_gp_tip_toast_layout, null);
        this.translationLayout = this.tipView.findViewById(R.id.rate_translation_layout);
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.setGravity(Gravity.FILL, 0, 0);
        setDuration(Toast.LENGTH_LONG);
    }

    @Override
    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
        // Cleared so a later cancel skips the animator and the next show builds a new one.
        animator = null;

        super.cancel();
    }

    @Override
    public void show() {
        setView(tipView);
        super.show();

        // distance the tip view travels upwards
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int baseY = wm.getDefaultDisplay().getHeight() / 2;
        int offset = wm.getDefaultDisplay().getHeight() / 4;
        // The two quarter terms cancel out: on a 1920-pixel display, baseY 960 and offset 480 give
        // y = 960, half the display height.
        int y = baseY + offset - wm.getDefaultDisplay().getHeight() / 4;

        // Stops a run left over from an earlier show before the field is replaced.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new RateTipAnimator(this, y));
        animator.addListener(new RateTipListener(this));
        animator.setDuration(1500L);
        // One repeat makes the cycle run twice, 3000 ms in all, before the end callback cancels
        // the toast.
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Linear, so the animated value is the elapsed fraction and all easing stays in
        // RateTipAnimator.
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }
}
