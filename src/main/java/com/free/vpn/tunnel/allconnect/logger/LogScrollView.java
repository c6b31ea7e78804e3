/*
 * Tracks whether a log view should keep following new output. A touch-down clears the public
 * autoScroll flag, and scrolling back to the very bottom sets it again.
 */
package com.free.vpn.tunnel.allconnect.logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LogScrollView extends ScrollView {
    public boolean autoScroll = true;

    public LogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The bottom is reached when the offset equals the last child's height minus the viewport
        // height; for example, a 2000 px child in an 800 px view gives t == 1400.
        if (t == getChildAt(getChildCount() - 1).getHeight() - getHeight()) {
            autoScroll = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            autoScroll = false;
        }

        return super.onTouchEvent(ev);
    }
}
