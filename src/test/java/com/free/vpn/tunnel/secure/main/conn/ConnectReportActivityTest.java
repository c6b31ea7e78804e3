/*
 * Tests ConnectReportActivity in connected and disconnected states. While connected it shows the
 * current server and a live duration and upload figure, and after a stop it shows frozen totals.
 * It also holds a rating card whose stars lead to the store or a feedback mail, and it asks for a
 * close ad on back only when its intent asks for one. setUp brings the app to CONNECTED with the
 * choreographer paused, so frames run only as the clock moves. open() builds the screen with an
 * action and the show-close-ad extra, then runs pending frames.
 */
package com.free.vpn.tunnel.secure.main.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;
import com.free.vpn.tunnel.secure.main.location.NewIpInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import ads.core.AdManager;
import app.base2.traffic.ConnectionTimer;
import app.rate.fragment.RateTipsFragment;
import app.server.manager.ServerManager;
import app.telrebex.RateTipToast;
import app.util2.AppUtils;
import app.vpn.connect.ConnectAgent;
import app.vpn.connect.ConnectionState;
import testsupport.TestEnv;
import vpn.server.model.ServerItem;

@RunWith(RobolectricTestRunner.class)
public class ConnectReportActivityTest {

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
        // A paused choreographer posts frames only as the looper clock moves, so endless
        // animations cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // connected as the app is once a connect has passed the signature check (which stays in force)
        ConnectAgent.getInstance().setConnectionState(ConnectionState.CONNECTED);
        // Runs what the state change queued before any screen is built.
        TestEnv.runFrames(0);
    }

    /**
     * Kept so a test can pause and resume the screen that open() last built.
     */
    private ActivityController<ConnectReportActivity> controller;

    private ConnectReportActivity open(String action) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ConnectReportActivity.class)
                .setAction(action).putExtra("key_extra_show_close_ad", true);
        controller = Robolectric.buildActivity(ConnectReportActivity.class, intent).setup();
        ConnectReportActivity report = controller.get();
        TestEnv.runFrames(0);
        return report;
    }

    private static String text(ConnectReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void whileConnectedTheReportShowsTheServerAndLiveDurationAndTraffic() throws Exception {
        // The server is read before the screen opens, and the screen must show this same item.
        ServerItem server = ServerManager.getInstance().getCurrentServer();
        ConnectReportActivity report = open("action_start");
        assertEquals(server.countryName, text(report, R.id.country));
        assertEquals(server.host, text(report, R.id.host));
        assertNotNull(((ImageView) report.findViewById(R.id.flag)).getDrawable());

        // Sets transmitted bytes to the timer's start value plus 3 × 1024, so the upload shown is
        // expected to be 3 KiB.
        ShadowTrafficStats.setTotalTxBytes((int) ConnectionTimer.getInstance().startTxBytes + 3 * 1024);
        // the duration counts the wall clock's seconds
        Thread.sleep(1100);
        // One second of frames lets the screen refresh its upload and duration text.
        TestEnv.runFrames(1000);
        assertEquals(report.getString(R.string.connect_upload_limit, ConnectionTimer.formatSize(3 * 1024, false)), text(report, R.id.upload));
        // The regex accepts any whole second from 1 to 9, since the sleep guarantees at least one
        // second has passed.
        assertTrue(text(report, R.id.duration).matches("Duration: 00:00:0[1-9]"));

        ShadowActivity screen = shadowOf(report);
        report.findViewById(R.id.ip_info_layout).performClick();
        assertEquals(NewIpInfoActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        // back from the IP-info screen, the duration goes on counting
        String before = text(report, R.id.duration);
        // The screen is paused as if covered by the IP-info screen and then resumed. After another
        // second, the duration must have changed, which proves the count restarted after resume.
        controller.pause();
        TestEnv.runFrames(1000);
        controller.resume();
        Thread.sleep(1100);
        TestEnv.runFrames(1000);
        assertNotEquals(before, text(report, R.id.duration));
        report.findViewById(R.id.share_layout).performClick();
        Intent share = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void afterADisconnectTheTotalsStayAsTheyAre() {
        // The state is DISABLED before the screen opens with action_stop.
        ConnectAgent.getInstance().setConnectionState(ConnectionState.DISABLED);
        TestEnv.runFrames(0);
        ConnectReportActivity report = open("action_stop");
        String upload = text(report, R.id.upload);
        String duration = text(report, R.id.duration);
        assertTrue(upload.startsWith("Upload: "));
        // Traffic grows by 3 KiB and 2 s of frames pass, yet both texts must stay the same,
        // because a stopped report does not update.
        ShadowTrafficStats.setTotalTxBytes((int) ConnectionTimer.getInstance().startTxBytes + 3 * 1024);
        TestEnv.runFrames(2000);
        assertEquals(upload, text(report, R.id.upload));
        assertEquals(duration, text(report, R.id.duration));
    }

    @Test
    public void fiveStarsInTheTipsCardGoToTheStoreThenTheTip() {
        ConnectReportActivity report = open("action_start");
        RateTipsFragment tips = (RateTipsFragment) report.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        // The listener is called directly with 5 stars and fromUser true, as if the user had set
        // the rating.
        tips.ratingBar.getOnRatingBarChangeListener().onRatingChanged(tips.ratingBar, 5f, true);
        Intent store = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=" + report.getPackageName()));
        // Five stars store has_rate_good_key as true.
        assertTrue(AppUtils.getPrefs().getBoolean("has_rate_good_key", false));
        // After 1200 ms of frames the thank-you tip shows as a RateTipToast.
        TestEnv.runFrames(1200);
        assertTrue(ShadowToast.getLatestToast() instanceof RateTipToast);
    }

    @Test
    public void fewerStarsInTheTipsCardOpenTheFeedbackMail() {
        // A mail app is registered for message/rfc822 sends, so the feedback intent resolves to an
        // activity in the shadow package manager.
        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, mailApp);

        ConnectReportActivity report = open("action_start");
        RateTipsFragment tips = (RateTipsFragment) report.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        // Three stars take the feedback path instead of the store.
        tips.ratingBar.getOnRatingBarChangeListener().onRatingChanged(tips.ratingBar, 3f, true);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The feedback path sets is_mask_key and leaves has_rate_good_key unset.
        assertTrue(AppUtils.getPrefs().getBoolean("is_mask_key", false));
        assertFalse(AppUtils.getPrefs().getBoolean("has_rate_good_key", false));
    }

    /** Whether the screen asked for the vpn_msg ad (shown, or not ready) since the log was cleared. */
    private static boolean askedForCloseAd() {
        // Reads the log lines tagged FirebaseAnalytics and matches an AdsShow or AdsNotReady event
        // for vpn_msg, so either a shown ad or a not-ready one counts as asked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.matches("event Ads(Show|NotReady)_vpn_msg.*")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void closeShowsTheCloseAdWhenAsked() throws Exception {
        // the ads config, loaded as the splash loads it
        AdManager.getInstance().startCacheThread();
        // Waits up to 300 rounds of 20 ms (about 6 s) until the vpn_msg ad config is present.
        for (int i = 0; i < 300 && AdManager.getInstance().findAdConfig("vpn_msg") == null; i++) {
            TestEnv.runFrames(0);
            Thread.sleep(20);
        }
        ConnectReportActivity report = open("action_start");
        // The log is cleared so that only events from this back press are counted.
        ShadowLog.clear();
        report.onBackPressed();
        assertTrue(report.isFinishing());
        assertTrue(askedForCloseAd());

        // The intent lacks the close-ad extra, so back must finish the screen without asking for
        // the ad.
        Intent noAd = new Intent(report, ConnectReportActivity.class).setAction("action_start");
        ConnectReportActivity plain = Robolectric.buildActivity(ConnectReportActivity.class, noAd).setup().get();
        ShadowLog.clear();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertFalse(askedForCloseAd());
    }
}
