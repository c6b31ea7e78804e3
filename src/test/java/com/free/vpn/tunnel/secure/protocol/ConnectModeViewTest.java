/*
 * Robolectric tests of the connect-mode picker on the main screen. setUp starts the stub server,
 * resets state, loads the config, and pauses the choreographer so frames run only when runFrames
 * is called. tap finds a mode's index in the picker's list and clicks the view holder at that
 * adapter position. The connection state lives in the agent singleton, which dropAgent removes
 * after each test.
 */
package com.free.vpn.tunnel.secure.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.base2.AppConfig;
import app.connect.report.ConnectFragment;
import app.server.manager.ServerManager;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ConnectModeViewTest {

    private ActivityController<MainActivity> controller;
    private ConnectModeView modeView;

    /** The connection state lives in the agent, which outlives the test: the next test starts without it. */
    @After
    public void dropAgent() {
        TestEnv.dropConnectAgent();
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.startStubServer();
        TestEnv.freshState();
        TestEnv.loadConfig();
        // With frames paused, each runFrames call is the only way layout happens, so view holders
        // exist only after runFrames(0).
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        modeView = controller.get().mainFragment.connectModeView;
        TestEnv.runFrames(0);
    }

    /** Taps the picker's entry of the mode, as laid out on screen. */
    private void tap(String mode) {
        for (int i = 0; i < modeView.modes.size(); i++) {
            // The index in modes is used directly as the adapter position.
            if (modeView.modes.get(i).mode.equals(mode)) {
                modeView.modeRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        TestEnv.runFrames(0);
    }

    @Test
    public void tappingAModeStoresItAndHighlightsIt() {
        assertEquals(View.VISIBLE, modeView.getVisibility());
        assertEquals("AUTO", modeView.modeAdapter.selectedMode);
        tap("TCP");
        // The choice is kept both in AppConfig under KEY_CONNECT_MODE and as the server manager's
        // current mode.
        assertEquals("TCP", AppConfig.getString(ServerManager.KEY_CONNECT_MODE));
        assertEquals("TCP", ServerManager.getInstance().getConnectMode());
        assertEquals("TCP", modeView.modeAdapter.selectedMode);
        for (int i = 0; i < modeView.modes.size(); i++) {
            View name = modeView.modeRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_name);
            // Only the TCP entry's name view is selected; every other entry is not.
            assertEquals(modeView.modes.get(i).mode.equals("TCP"), name.isSelected());
        }
    }

    @Test
    public void withOneModeAllowedThePickerHides() {
        AppConfig.putString(ServerManager.KEY_PROTOCOL_MAP, "{\"default\": [\"UDP\"]}");
        // The pause and resume round makes the screen take up the map that allows only UDP.
        controller.pause().resume();
        assertEquals(View.GONE, modeView.getVisibility());
    }

    @Test
    public void tappingWhileConnectedAsksToDisconnectFirst() {
        // connected as the app is once a connect has passed the signature check (which stays in force)
        ConnectAgent.getInstance().setConnectionState(ConnectionState.CONNECTED);
        TestEnv.runFrames(0);
        tap("TCP");
        // While connected, the tap leaves the mode at AUTO and opens the disconnect dialog
        // instead.
        assertEquals("AUTO", ServerManager.getInstance().getConnectMode());
        ConnectFragment fragment = controller.get().mainFragment;
        assertTrue(fragment.disconnectDialog.isShowing());

        // this disconnect opens no report
        fragment.disconnectDialog.findViewById(R.id.dialog_button_positive).performClick();
        // After 500 ms of frames the agent is DISCONNECTING.
        TestEnv.runFrames(500);
        assertEquals(ConnectionState.DISCONNECTING, ConnectAgent.getConnectionState());
        Intent next;
        // Every started activity is drained, and none may be ConnectReportActivity.
        while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().endsWith("ConnectReportActivity"));
        }
    }
}
