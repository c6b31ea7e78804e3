/*
 * Lays an AnimationBackgroundView out at 200 by 100 pixels, checks that layout created its
 * gradient, and draws it into a bitmap of the same size; the test passes if drawing throws
 * nothing.
 */
package com.free.vpn.tunnel.ads.view;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationBackgroundViewTest {

    @Test
    public void theGradientIsLaidOutAndDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimationBackgroundView view = new AnimationBackgroundView(activity, null);
        view.layout(0, 0, 200, 100);
        assertNotNull(view.gradient);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }
}
