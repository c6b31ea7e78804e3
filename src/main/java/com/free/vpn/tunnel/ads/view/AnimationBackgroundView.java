/*
 * Fills the view with an endlessly sliding multi-color gradient. onSizeChanged builds a repeating
 * gradient from the cool palette and sets it on the paint, and each onDraw advances offset, moves
 * the gradient through one of two alternating matrices and paints the whole view. While animating
 * is true it requests the next frame. onDraw uses the gradient, so it relies on onSizeChanged
 * having run first.
 */
package com.free.vpn.tunnel.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class AnimationBackgroundView extends View {

    public static int[] gradientColorsHot = new int[]{
            0xFFF86161,
            0xFFF75779,
            0xFFE0559A,
            0xFFB86DD2,
            0xFF8774D7,
            0xFF5BA0D9,
            0xFF2DD9E3,
            0xFF60B79E,
            0xFF5CBB7E,
            0xFF95B976,
            0xFFFFB61B,
            0xFFFFA800,
            0xFFFF7700,
            0xFFF86161,
    };
    public static int[] gradientColorsCool = new int[]{
            0xFFFE8B4A,
            0xFFEB395E,
            0xFFCF488B,
            0xFF9E58B7,
            0xFF7A6ABE,
            0xFF428AC5,
            0xFF34A3A9,
            0xFF43C379,
            0xFF88B761,
            0xFFDDBE3E,
            0xFFFE8B4A,
    };


    public Paint paint = new Paint();
    public float offset;
    /**
     * Each frame adds 0.01 plus 0.09 times this ratio to offset, so 0 gives 0.01 per frame and 1
     * gives 0.1.
     */
    public float accelerateRatio;
    public boolean animating;

    public LinearGradient gradient;
    public Matrix[] matrices = {new Matrix(), new Matrix()};
    public int matrixIndex;

    public AnimationBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAccelerateRatio(float accelerateRatio) {
        this.accelerateRatio = accelerateRatio;
        invalidate();
    }

    public final void advanceShader(int width, int height) {
        Matrix matrix = matrices[++matrixIndex % matrices.length];
        matrix.reset();
        matrix.setTranslate(width * offset, offset * height);
        gradient.setLocalMatrix(matrix);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Offset wraps at the palette size minus one, 10 for the eleven cool colors, which is one
        // full gradient period, so the wrap lands on an identical pattern.
        offset = (float) (offset + (accelerateRatio * 0.09 + 0.01f)) % (gradientColorsCool.length - 1);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        advanceShader(width, height);
        canvas.drawRect(0, 0, width, height, paint);
        if (animating) {
            invalidate();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int colorCount = gradientColorsCool.length;
        float[] positions = new float[colorCount];
        // Stops are spaced evenly from 0 to 1, for example 0, 0.1 and so on up to 1 for eleven
        // colors; the first and last colors are equal, so repeated tiles join without a seam.
        float sliceOffset = 1f / (colorCount - 1);
        for (int i = 0; i <= colorCount - 1; i++) {
            positions[i] = i * sliceOffset;
        }

        // The gradient spans ten view sizes in each direction, so one unit of offset, a shift of
        // one width and height, moves it by exactly one color stop.
        gradient = new LinearGradient(0, 0, w * (colorCount - 1), h * (colorCount - 1),
                gradientColorsCool, positions, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        advanceShader(w, h);
        invalidate();
    }
}
