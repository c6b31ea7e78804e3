/*
 * Holds one indicator dot's shape drawable with a mutable x and y offset, both starting at zero.
 */
package indicator;

import android.graphics.drawable.ShapeDrawable;

public class IndicatorDot {

    public float offsetX = 0f;
    public float offsetY = 0f;

    public ShapeDrawable drawable;

    public IndicatorDot(ShapeDrawable drawable) {
        this.drawable = drawable;
    }
}
