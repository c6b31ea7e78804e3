/*
 * A seek bar that paints evenly spaced vertical tick marks at its interior steps. onDraw draws the
 * ticks first and then calls super, so the track and thumb paint over them.
 */
package com.free.vpn.tunnel.allconnect.logger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarTicks extends AppCompatSeekBar {

    // Ratio of size reduction of the tics (0.6 = 60% size of the ticks)
    public float TICKS_LENGTH_RATIO = 0.6f;

    public Paint mTickPaint;

    public SeekBarTicks(Context context, AttributeSet attrs) {
        super(context, attrs);
        int secondaryProgressAttr = android.R.attr.secondaryProgress;
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{secondaryProgressAttr}, android.R.attr.seekBarStyle, 0);
        mTickPaint = new Paint();
        mTickPaint.setColor(context.getResources().getColor(android.R.color.white));
        a.recycle();
    }

    public final void drawTicks(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingBottom() - getPaddingTop();
        // Integer division drops the remainder; for example, width 500 with max 4 gives spacing
        // 125 and ticks at 125, 250 and 375 plus the left padding.
        int tickSpacing = width / getMax();
        // The trimmed length is split between both ends; for example, height 40 with ratio 0.6
        // gives (40 - 24) / 2 = 8, leaving a centred 24 px tick.
        int tickInset = (int) ((height - height * TICKS_LENGTH_RATIO) / 2f);
        // Starting at 1 and stopping before max skips the two end positions.
        for (int i = 1; i < getMax(); ++i) {
            float x = tickSpacing * i + getPaddingLeft();
            canvas.drawLine(x, getPaddingTop() + tickInset, x,
                    getHeight() - getPaddingBottom() - tickInset , mTickPaint);
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        drawTicks(canvas);
        super.onDraw(canvas);
    }
}
