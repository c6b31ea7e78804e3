/*
 * Tests of the rating dialog that follows the disconnect of a long session. Before each test the
 * app starts with fresh state and a loaded config, and the choreographer is paused so frames
 * advance only through TestEnv.runFrames. The session is marked connected and its start moved
 * back, and the user then disconnects through the disconnect dialog, so each test starts with the
 * rating dialog showing. Each test feeds a rating straight into the bar's change listener, as a
 * user touch would.
 */
package app.billing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.base2.AppConfig;
import app.connect.report.ConnectFragment;
import app.server.manager.ServerManager;
import app.util2.AppUtils;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private MainActivity main;

    /** Disconnects, through the disconnect dialog, a connection of more than ten minutes. */
    /** The connection state lives in the agent, which outlives the test: the next test starts without it. */
    @After
    public void dropAgent() {
        // Dropping the agent keeps this test's connected state out of the next test.
        TestEnv.dropConnectAgent();
    }

    @Before
    public void disconnectALongSession() throws Exception {
        TestEnv.startStubServer();
        TestEnv.freshState();
        TestEnv.loadConfig();
        // With frames paused, the dialog appears only after the frames the setup runs explicitly.
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // connected as the app is once a connect has passed the signature check (which stays in force)
        ConnectAgent.getInstance().setConnectionState(ConnectionState.CONNECTED);
        TestEnv.runFrames(0);
        // 601 × 1000 ms moves the connect time back 601 s, just over ten minutes.
        ServerManager.getInstance().connectedAt -= 601 * 1000L;

        ConnectFragment fragment = main.mainFragment;
        // With the session connected, the connect button opens the disconnect dialog, and the
        // positive button confirms it.
        fragment.connectButton.performClick();
        fragment.disconnectDialog.findViewById(R.id.dialog_button_positive).performClick();
        TestEnv.runFrames(300);
        assertTrue(main.rateDialog.isShowing());
        // The rating flag is set as soon as the dialog shows.
        assertTrue(AppConfig.getBoolean("pref_rate_app_199"));
    }

    @Test
    public void fiveStarsGoToTheStoreAndCountAsRated() {
        // Five stars with fromUser true, as from a touch.
        main.rateDialog.ratingBar.getOnRatingBarChangeListener().onRatingChanged(main.rateDialog.ratingBar, 5f, true);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names this app's package.
        assertTrue(store.getDataString().contains("id=" + main.getPackageName()));
        assertTrue(AppUtils.getPrefs().getBoolean("has_rate_good_key", false));
        assertFalse(main.rateDialog.isShowing());
    }

    @Test
    public void fewerStarsMaskTheRating() {
        // Four stars mark the rating as masked, record no good rating, close the dialog and open
        // nothing.
        main.rateDialog.ratingBar.getOnRatingBarChangeListener().onRatingChanged(main.rateDialog.ratingBar, 4f, true);
        assertTrue(AppUtils.getPrefs().getBoolean("is_mask_key", false));
        assertFalse(AppUtils.getPrefs().getBoolean("has_rate_good_key", false));
        assertFalse(main.rateDialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
