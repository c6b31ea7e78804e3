/*
 * Draws the connect button from the state that ConnectAgent reports. For each state, refreshState
 * sets the selected flag on the icon and its container, chooses which of the two circular progress
 * bars is shown and whether its drawable runs, and starts or cancels the icon's pulse. The pulse
 * lives in pulseAnimator so that resetAnimation can cancel it from any state. The forward bar
 * spins while selecting, the reverse bar spins while disconnecting, and the pulse runs only while
 * disabled.
 */
package com.free.vpn.tunnel.secure.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.view.circular.CircularProgressBarReverse;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;

/**
 * VPN connect button
 */

public class ConnectButton extends FrameLayout {

    public View buttonView;
    public ImageView buttonIcon;
    public CircularProgressBar progressBar;
    public CircularProgressBarReverse reverseProgressBar;

    public AnimatorSet pulseAnimator;

    public ConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_button_connect, this);
        buttonView = findViewById(R.id.connect_button);
        buttonIcon = findViewById(R.id.button_icon);
        progressBar = findViewById(R.id.progress_bar);
        reverseProgressBar = findViewById(R.id.reverse_progress_bar);
        // Only the reverse bar gets right-to-left layout direction, whatever the locale;
        // progressBar keeps the layout direction it inherits.
        reverseProgressBar.setLayoutDirection(LAYOUT_DIRECTION_RTL);
    }

    /**
     * Cancels the pulse only if it is started, then restores full alpha, because the pulse moves
     * alpha between 0.8 and 1.
     */
    public final void resetAnimation() {
        if (pulseAnimator != null && pulseAnimator.isStarted()) {
            pulseAnimator.cancel();
        }

        buttonIcon.clearAnimation();
        buttonIcon.setAlpha(1.0f);
    }

    /**
     * Hides and stops both bars before pulsing, so the idle button never shows a spinner together
     * with the pulse.
     */
    public void startPulseAnimation() {
        buttonIcon.setSelected(false);
        buttonView.setSelected(false);
        progressBar.setVisibility(GONE);
        reverseProgressBar.setVisibility(GONE);
        stopProgressBar();
        stopReverseProgressBar();

        // Scale goes 1 to 1.05 and back over 1000 ms, after a 500 ms delay, and repeats forever;
        // the Y and alpha animators use the same timing, so they stay in step.
        ObjectAnimator animX = ObjectAnimator.ofFloat(buttonIcon, View.SCALE_X, 1f, 1.05f, 1f);
        animX.setDuration(1000L);
        animX.setStartDelay(500L);
        animX.setRepeatCount(ObjectAnimator.INFINITE);
        animX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator animY = ObjectAnimator.ofFloat(buttonIcon, View.SCALE_Y, 1f, 1.05f, 1f);
        animY.setDuration(1000L);
        animY.setStartDelay(500L);
        animY.setRepeatCount(ObjectAnimator.INFINITE);
        animY.setRepeatMode(ObjectAnimator.REVERSE);

        // Alpha dips to 0.8 at each end of a cycle, which is why resetAnimation sets it back to 1.
        ObjectAnimator animA = ObjectAnimator.ofFloat(buttonIcon, View.ALPHA, 0.8f, 1f, 0.8f);
        animA.setDuration(1000L);
        animA.setStartDelay(500);
        animA.setRepeatMode(ObjectAnimator.REVERSE);
        animA.setRepeatCount(ObjectAnimator.INFINITE);

        // A pulse started earlier is cancelled first, or nothing could stop it.
        resetAnimation();
        pulseAnimator = new AnimatorSet();
        pulseAnimator.play(animX).with(animY).with(animA);
        // An interpolator set on the AnimatorSet applies to all three child animators.
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.start();
    }

    /**
     * Assumes the indeterminate drawable is a CircularProgressDrawable. Any other drawable type throws
     * ClassCastException.
     */
    public final void stopProgressBar() {
        ((CircularProgressDrawable) progressBar.getIndeterminateDrawable()).progressiveStop();
    }

    /**
     * The cast assumption described for stopProgressBar holds here for the reverse bar.
     */
    public final void stopReverseProgressBar() {
        ((CircularProgressDrawable) reverseProgressBar.getIndeterminateDrawable()).progressiveStop();
    }

    public void refreshState() {
        // The state is read from ConnectAgent on each call instead of being passed in, so any
        // caller gets the current state.
        ConnectionState state = ConnectAgent.getConnectionState();
        switch (state) {
            case SELECTING: {
                buttonIcon.setSelected(false);
                buttonView.setSelected(false);
                progressBar.setVisibility(VISIBLE);
                reverseProgressBar.setVisibility(GONE);
                ((CircularProgressDrawable) progressBar.getIndeterminateDrawable()).start();
                stopReverseProgressBar();
                resetAnimation();
                break;
            }
            case DISABLED: {
                startPulseAnimation();
                break;
            }
            // CONNECTED is the only state that sets the selected flag to true; every other branch
            // clears it or, in DISCONNECTING, may leave it as it was.
            case CONNECTED: {
                buttonIcon.setSelected(true);
                buttonView.setSelected(true);
                progressBar.setVisibility(View.GONE);
                reverseProgressBar.setVisibility(GONE);
                stopProgressBar();
                stopReverseProgressBar();
                resetAnimation();
                break;
            }
            case CONNECTING:
            // CONNECTING, AUTH_ERROR, TESTING and the default branch show progressBar without
            // starting or stopping its drawable, so it keeps whatever running state an earlier
            // call left it in.
            case AUTH_ERROR: {
                buttonIcon.setSelected(false);
                buttonView.setSelected(false);
                progressBar.setVisibility(VISIBLE);
                reverseProgressBar.setVisibility(GONE);
                resetAnimation();
                break;
            }
            case DISCONNECTING: {
                // In this state the view changes only when connectingVpn is false. Otherwise the button
                // keeps its previous appearance.
                if (!ServerManager.getInstance().connectingVpn) {
                    buttonIcon.setSelected(false);
                    buttonView.setSelected(false);
                    progressBar.setVisibility(GONE);
                    reverseProgressBar.setVisibility(VISIBLE);
                    stopProgressBar();
                    ((CircularProgressDrawable) reverseProgressBar.getIndeterminateDrawable()).start();
                    resetAnimation();
                }
                break;
            }
            case TESTING: {
                buttonIcon.setSelected(false);
                buttonView.setSelected(false);
                progressBar.setVisibility(View.VISIBLE);
                reverseProgressBar.setVisibility(GONE);
                resetAnimation();
                break;
            }
            // Covers any state not named above and draws it like CONNECTING.
            default:
                buttonIcon.setSelected(false);
                buttonView.setSelected(false);
                progressBar.setVisibility(View.VISIBLE);
                reverseProgressBar.setVisibility(GONE);
                resetAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the button in line with the current state whenever it is attached again.
        refreshState();
    }
}
