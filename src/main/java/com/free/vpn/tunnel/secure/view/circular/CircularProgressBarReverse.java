package com.free.vpn.tunnel.secure.view.circular;

import android.content.Context;
import android.util.AttributeSet;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * The progress ring shown while disconnecting. ConnectButton sets it right-to-left, so it turns
 * the other way round.
 */
public class CircularProgressBarReverse extends CircularProgressBar {

    public CircularProgressBarReverse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
