/*
 * Robolectric test of the debug report screen. Entries saved through AdReporter.saveReportLog
 * appear in the log text, a later entry shows up without reopening the screen, and the share
 * control starts a chooser around an ACTION_SEND whose stream is the log file as a content URI.
 */
package com.free.vpn.tunnel.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.report.AdReporter;

@RunWith(RobolectricTestRunner.class)
public class ReportDebugActivityTest {

    @Test
    public void showsTheReportLogFollowsItAndSharesIt() {
        AdReporter.saveReportLog(Collections.singletonMap("ev", "first"));
        // The intent names the secure app's package with this activity's class as its component.
        ReportDebugActivity screen = Robolectric.buildActivity(ReportDebugActivity.class,
                new Intent().setClassName("com.free.vpn.tunnel.secure", ReportDebugActivity.class.getName())).setup().get();
        TextView log = screen.findViewById(R.id.tvLog);
        assertTrue(log.getText().toString().contains("first"));

        AdReporter.saveReportLog(Collections.singletonMap("ev", "second"));
        // One simulated second on the main looper is enough for the screen to pick up the entry
        // saved after it opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(log.getText().toString().contains("second"));

        ((ViewGroup) log.getParent().getParent()).getChildAt(0).performClick();
        // The click just above reaches the share control as the first child of the log text's
        // grandparent, so it depends on how the layout is nested; the chooser it starts wraps the
        // real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through a provider authority and a files path, not as a raw file
        // path.
        assertEquals("content://com.free.vpn.tunnel.provider/files/report_log.txt", stream.toString());
    }
}
