/*
 * Draws a circular progress ring inside a square sized from the view width, with either a close
 * icon or a centred label on top. Callers set maxProgress and progress, and each onDraw sweeps a
 * white arc clockwise from twelve o'clock by progress/maxProgress of a full turn. setProgress,
 * setProgressNotInUiThread and setShowClose request a redraw, while setText and setMaxProgress
 * only store the value for the next one. One Paint is reconfigured in place on every draw.
 */
package com.free.vpn.tunnel.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.free.vpn.tunnel.ads.R;

import app.util2.AppUtils;
import app.base2.util.AppContext;

public class CircleProgressView extends View {

    public Context context;
    public final Paint paint;
    /**
     * Reused across draws; onDraw rewrites its bounds each time before any arc is drawn.
     */
    public final RectF arcBounds;
    /**
     * Denominator of the sweep angle; it must be nonzero for the sweep to be a finite number of
     * degrees.
     */
    public int maxProgress = 100;
    public int progress = 0;
    public String text;
    /**
     * When true, the close icon is drawn instead of the text.
     */
    public boolean showClose;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcBounds = new RectF();
        paint = new Paint();
    }

    @Override
    public void onDraw (Canvas canvas) {
        super.onDraw(canvas);

        int defaultWidth = this.getWidth();

        int defaultHeight = this.getHeight();

        this.paint.setAntiAlias(true);

        int progressFillColor = Color.rgb(0xe9, 0xe9, 0xe9);
        this.paint.setColor(progressFillColor);
        canvas.drawColor(Color.TRANSPARENT);

        // Square bounds inset by 3px, sized from the view width
        arcBounds.left = 3;
        arcBounds.top = 3;
        // Bottom is also taken from the width, so the ring stays square when the view is taller
        // than wide; a width of 100 gives a 94px square from 3 to 97.
        arcBounds.bottom = arcBounds.right = defaultWidth - 3;

        int strokeWidth = 7;
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        int progressColorUnfilled = Color.TRANSPARENT;
        this.paint.setColor(progressColorUnfilled);
        canvas.drawArc(this.arcBounds, -90, 360, false, this.paint);

        int progressColor = context.getResources().getColor(R.color.colorWhite);
        this.paint.setColor(progressColor);
        // The sweep is in degrees: progress 25 of 100 gives 25*1f/100*360 = 90, a quarter ring,
        // and the 1f forces float division so that ratios below 1 do not become 0.
        canvas.drawArc(this.arcBounds, -90, this.progress * 1f / maxProgress * 360, false, this.paint);

        // The close icon takes precedence over the label and is drawn unscaled at the top-left
        // corner.
        if (showClose) {
            canvas.drawBitmap(AppUtils.resourceToBitmap(R.drawable.ad_ic_close), 0, 0, this.paint);
        } else if (!TextUtils.isEmpty(text)) {
            strokeWidth = 2;
            this.paint.setStrokeWidth(strokeWidth);

            int dipTextSize = 16;
            // Converts 16sp to pixels with rounding; at scaledDensity 2 this is (int)(32.5) = 32.
            int pxTextSize = (int) (dipTextSize * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
            this.paint.setTextSize(pxTextSize);

            float textLength = this.paint.measureText(text, 0, text.length());
            // FILL gives solid glyphs, and the next onDraw sets STROKE again before it draws the
            // arcs.
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setTypeface(Typeface.SANS_SERIF);

            int centerDip = 14;
            int center = (int) (centerDip * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
            // x centres the text by subtracting half its measured width, and the baseline uses
            // integer halves: at density 2, center is 28, so a height of 100 puts it at 14 + 47 =
            // 61.
            canvas.drawText(this.text, ((defaultWidth / 2) - (textLength / 2)), (center/2+(defaultHeight-6)/2), this.paint);
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    /**
     * postInvalidate can be called from a non-UI thread, while setProgress uses invalidate, which
     * must run on the UI thread.
     */
    public void setProgressNotInUiThread (int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        this.invalidate();
    }

    /**
     * No redraw is requested, so the new text appears the next time the view is drawn.
     */
    public void setText(String text) {
        this.text = text;
    }
}
