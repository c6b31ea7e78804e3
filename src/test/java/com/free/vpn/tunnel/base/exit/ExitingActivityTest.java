/*
 * Robolectric test that the exit screen shows the app icon and the app name, ignores Back, and
 * finishes by itself once 1.2 seconds of main-looper time have passed.
 */
package com.free.vpn.tunnel.base.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExitingActivityTest {

    @Test
    public void showsIconAndTitle_ignoresBack_finishesAfterOnePointTwoSeconds() {
        // frames drawn by any view then do not move the clock (an unpaused choreographer advances it)
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start and resume, so the icon and title views are filled before
        // they are read.
        ExitingActivity exit = Robolectric.buildActivity(ExitingActivity.class).setup().get();
        assertNotNull(((ImageView) exit.findViewById(R.id.ivIcon)).getDrawable());
        assertEquals(exit.getString(R.string.app_name), ((TextView) exit.findViewById(R.id.tvTitle)).getText().toString());

        // Back is pressed before any time passes, so a finish seen later can only come from the
        // timer; 1100 ms leaves the screen open and another 100 ms, reaching 1200 ms, makes it
        // finish.
        exit.onBackPressed();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(exit.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(exit.isFinishing());
    }
}
