/*
 * Image view drawn tilted five degrees counterclockwise about its center, at a fixed size.
 */
package com.free.vpn.tunnel.ads.view;

import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.AppUtils;

public class RotateImageView extends AppCompatImageView {

    @Override
    public void onDraw(Canvas canvas) {
        int t = getTop();
        int b = getBottom();
        int l = getLeft();
        int r = getRight();
        canvas.save();
        float degrees = -5.0f;
        // The pivot is half the width and height, the view's center in its own canvas, and save
        // and restore keep the tilt out of later drawing.
        canvas.rotate(degrees, (r - l) / 2.0f, (b - t) / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measurement is discarded: width becomes the screen width less 60 dp and
        // height 180 dp, whatever the layout asked for.
        int imgWidth = AppUtils.getScreenWidth() - AppUtils.dpToPx(60.0f);
        int height = AppUtils.dpToPx(180.0f);
        setMeasuredDimension(imgWidth, height);
    }

    protected RotateImageView() {
        super(null);
    }
}
