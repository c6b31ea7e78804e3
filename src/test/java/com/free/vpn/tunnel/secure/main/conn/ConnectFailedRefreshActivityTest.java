/*
 * Exercises ConnectFailedRefreshActivity, which reloads config when it opens and then shows either
 * a try-again view or, with no server at all, a failure view. open() resets the ConnectManager
 * instance, builds the screen by explicit component, and waits until the status text is filled,
 * which marks the reload as over. Try-again and change-server finish with a result whose action
 * tells the caller what to do next. The Wi-Fi link instead starts the settings screen and sets no
 * result. A destroyed screen must no longer be among the manager's listeners.
 */
package com.free.vpn.tunnel.secure.main.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.tunnel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.base2.AppConfig;
import app.server.manager.ServerManager;
import connect.ConnectManager;
import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ConnectFailedRefreshActivityTest {

    /** Opens the screen by its intent and turns the main looper until the config reload is over. */
    private ConnectFailedRefreshActivity open() throws Exception {
        // Resetting the manager keeps listeners or state from an earlier screen or test from
        // answering this one.
        ConnectManager.instance = null;
        ConnectFailedRefreshActivity screen = Robolectric.buildActivity(ConnectFailedRefreshActivity.class,
                new Intent().setClassName("com.free.vpn.tunnel.secure", ConnectFailedRefreshActivity.class.getName())).setup().get();
        TextView status = screen.findViewById(R.id.ksmart_status_text);
        // The status text stays empty until the reload ends, so a non-empty text is the signal to
        // go on.
        TestEnv.waitUntil(() -> status.getText().length() > 0);
        return screen;
    }

    private String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.ksmart_status_text)).getText().toString();
    }

    @Test
    public void withServersLoadedItOffersTryAgainAndItsButtonsAnswerTheHost() throws Exception {
        TestEnv.startStubServer();
        ConnectFailedRefreshActivity screen = open();
        assertEquals(screen.getString(R.string.connect_failed_hint), status(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.try_again_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ksmart_footer_layout).getVisibility());
        // The close icon starts INVISIBLE and is expected to appear once 3 s of looper time have
        // passed.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.close_icon).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.close_icon).getVisibility());

        screen.findViewById(R.id.try_again_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent's action is one of the activity's public action constants, so the
        // caller can tell try-again from change-server.
        assertEquals(ConnectFailedRefreshActivity.tryAgainAction, shadowOf(screen).getResultIntent().getAction());
        assertTrue(screen.isFinishing());

        screen = open();
        screen.findViewById(R.id.change_server_btn).performClick();
        assertEquals(ConnectFailedRefreshActivity.changeServerAction, shadowOf(screen).getResultIntent().getAction());

        screen = open();
        screen.findViewById(R.id.connect_failed_wifi_text).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
        // Leaving by the Wi-Fi link sets no result intent.
        assertEquals(null, shadowOf(screen).getResultIntent());
    }

    @Test
    public void withNoServerItShowsTheFailureAndBlocksBack() throws Exception {
        TestEnv.startStubServer();
        // With the server stopped, the reload fails. The finally block restarts the server so
        // later tests are not left without it.
        StubServer.stop();
        try {
            // a new user's first start: no cached config, no server in memory
            AppConfig.remove("lllllllll1");
            // Clearing the cached config key and the server manager together leaves no server in
            // memory or storage.
            ServerManager.instance = null;
            ConnectFailedRefreshActivity screen = open();
            assertEquals(screen.getString(R.string.connect_failed_change_target_server_hint), status(screen));
            assertEquals(View.GONE, screen.findViewById(R.id.connecting_view).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.connect_failure_view).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.ksmart_footer_layout).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.try_again_btn).getVisibility());
            // Back is ignored on the failure view. Only the back icon finishes the screen, and it
            // sets no result.
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.back_icon).performClick();
            assertTrue(screen.isFinishing());
            assertEquals(null, shadowOf(screen).getResultIntent());
        } finally {
            TestEnv.startStubServer();
        }
    }

    @Test
    public void aClosedScreenIsNoLongerTheManagersListener() throws Exception {
        TestEnv.startStubServer();
        ConnectManager.instance = null;
        ActivityController<ConnectFailedRefreshActivity> controller = Robolectric.buildActivity(ConnectFailedRefreshActivity.class,
                new Intent().setClassName("com.free.vpn.tunnel.secure", ConnectFailedRefreshActivity.class.getName())).setup();
        ConnectFailedRefreshActivity screen = controller.get();
        TestEnv.waitUntil(() -> status(screen).length() > 0);
        // The close icon is clicked before the lifecycle runs down to destroy, and the manager's
        // listener list is checked after destroy.
        screen.findViewById(R.id.close_icon).performClick();
        controller.pause().stop().destroy();
        assertFalse(ConnectManager.getInstance().listeners.contains(screen));
    }

    @Test
    public void aSecondLoadingDialogClosesTheFirst() throws Exception {
        TestEnv.startStubServer();
        ConnectFailedRefreshActivity screen = open();
        // A second showLoading must close the first dialog. Otherwise the one dismissLoading would
        // hide only the newer dialog and the first would stay on screen.
        screen.showLoading();
        Dialog first = ShadowDialog.getLatestDialog();
        screen.showLoading();
        screen.dismissLoading();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
