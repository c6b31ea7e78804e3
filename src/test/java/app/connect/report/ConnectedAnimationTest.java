package app.connect.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.free.vpn.tunnel.secure.main.MainActivity;
import com.free.vpn.tunnel.secure.main.conn.ConnectReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;


import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import testsupport.TestEnv;

/**
 * Lottie plays only with native graphics, a sandbox of its own, where the stub server (bound in
 * the other sandbox) cannot start: the servers come from the stub's config file as the config
 * loader stores it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectedAnimationTest {

    /** The connection state lives in the agent, which outlives the test: the next test starts without it. */
    @After
    public void dropAgent() {
        TestEnv.dropConnectAgent();
    }

    @Test
    public void connectedShowsTheTimeAndTheAnimationThenTheReport() throws Exception {
        TestEnv.freshState();
        TestEnv.loadStubConfig();
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectFragment fragment = main.mainFragment;

        // connected as the app is once a connect has passed the signature check (which stays in force)
        ConnectAgent.getInstance().setConnectionState(ConnectionState.CONNECTED);
        TestEnv.runFrames(0);
        assertTrue(fragment.connectButton.buttonView.isSelected());
        assertEquals(View.GONE, fragment.statusView.getVisibility());
        assertEquals(View.VISIBLE, fragment.timeView.getVisibility());
        assertTrue(fragment.animationView.isAnimating());
        // the time counts the wall clock's seconds
        Thread.sleep(1100);
        TestEnv.runFrames(1000);
        assertTrue(fragment.timeView.timeText.getText().toString().matches("00:0[1-9]"));

        TestEnv.runFrames(5000);
        Intent report;
        do {
            report = shadowOf(main).getNextStartedActivity();
        } while (!ConnectReportActivity.class.getName().equals(report.getComponent().getClassName()));
        assertEquals("action_start", report.getAction());
        assertTrue(report.getBooleanExtra("key_extra_show_close_ad", false));
    }
}
