/*
 * A scroll view that takes a gesture away from its children once the finger has moved vertically
 * past the system touch slop, measured from the down position in raw screen coordinates.
 */
package com.free.vpn.tunnel.allconnect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public int lastY;
    public int touchSlop;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration conf = ViewConfiguration.get(context);
        // The slop is in pixels, already scaled for screen density.
        touchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with slop 16 and a down at 300, a move to 320 gives a delta of 20
                // and is intercepted, while a move to 310 falls through to super.
                int deltaY = (int) e.getRawY() - lastY;
                // Intercept vertical drags beyond the touch slop
                if (Math.abs(deltaY) > touchSlop ) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
