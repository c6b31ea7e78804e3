/*
 * Checks that a failed report POST is retried on the main looper, and that the retrier gives up
 * after MAX_RETRY retries, logging every attempt. The stub server is stopped so posts fail.
 * awaitAttempt turns the looper without moving its clock, so only the attempt under way finishes.
 * The next retry then waits until the test moves time with idleFor.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ReportRetrierTest {

    private static final String URL = "http://127.0.0.1/report.php";
    private static final String BODY = "{\"pk\":\"retried\"}";

    /** Turns the main looper (without moving its clock) until the attempt under way has ended. */
    private static void awaitAttempt(ReportRetrier retrier, int retryCount) throws Exception {
        // Stops once the retry count reaches the target or the report has finished, or after 200
        // rounds of 20 ms, about 4 s.
        for (int i = 0; i < 200 && retrier.retryCount < retryCount && !retrier.reportFinished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aFailedPostIsSentAgainAfterTwoSeconds() throws Exception {
        StubServer.stop();
        ReportRetrier retrier = new ReportRetrier(URL, BODY);
        retrier.sendRequest();
        awaitAttempt(retrier, 1);
        assertEquals(1, retrier.retryCount);

        TestEnv.startStubServer();
        // At 1900 ms the retry has not fired, so nothing reached the stub; the next 100 ms reaches
        // the 2 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(StubServer.reports.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        awaitAttempt(retrier, 2);
        assertTrue(retrier.reportFinished);
        assertEquals(Collections.singletonList(BODY), StubServer.reports);
    }

    @Test
    public void afterTenRetriesItGivesUpAndLogsAFailure() throws Exception {
        StubServer.stop();
        try {
            ReportRetrier retrier = new ReportRetrier(URL, BODY);
            retrier.sendRequest();
            for (int retry = 1; retry <= ReportRetrier.MAX_RETRY; retry++) {
                awaitAttempt(retrier, retry);
                assertEquals(retry, retrier.retryCount);
                // Moves the clock retry × 2 seconds, e.g. 6 s after the third failure, so the next
                // scheduled attempt can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(retry * 2));
            }
            awaitAttempt(retrier, ReportRetrier.MAX_RETRY + 1);
            assertTrue(retrier.reportFinished);
            // The count stays at MAX_RETRY: the last attempt ends the retrier without counting a
            // further retry.
            assertEquals(ReportRetrier.MAX_RETRY, retrier.retryCount);

            String log = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
                    "report_log.txt").toPath()), StandardCharsets.UTF_8);
            // Splitting on the key gives one piece more than its occurrences: MAX_RETRY + 1 logged
            // attempts, the first send plus each retry.
            assertEquals(ReportRetrier.MAX_RETRY + 1, log.split("\"finalReportSuccess\"").length - 1);
            // Whitespace is stripped so the match holds for any JSON formatting; no attempt may be
            // logged as a success.
            assertFalse(log.replaceAll("\\s", "").contains("\"finalReportSuccess\":true"));
        } finally {
            // Restarted in finally so later tests find the server running even when an assertion
            // failed.
            TestEnv.startStubServer();
        }
    }
}
