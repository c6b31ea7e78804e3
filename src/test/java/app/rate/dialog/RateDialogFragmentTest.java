/*
 * Shows the rate dialog on the server list screen and checks what a rating does to the dialog, the
 * started activities and the rating preferences. show goes through the host's own
 * showRatingFragment and idles the main looper so the fragment transaction commits before the
 * fragment is looked up by tag. rate sets the bar, then calls its listener by hand with fromUser
 * true, as a touch would, and idles again so the dismissal runs.
 */
package app.rate.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RatingBar;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;
import com.free.vpn.tunnel.secure.main.servers.ServerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.base2.util.AppInfo;
import app.util2.AppUtils;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class RateDialogFragmentTest {

    /** A screen of the app shows the rate dialog as BaseVpnActivity.showRatingFragment does. */
    private RateDialogFragment show(ServerListActivity host) {
        host.showRatingFragment();
        ShadowLooper.idleMainLooper();
        // Null if the transaction added no fragment under that tag.
        return (RateDialogFragment) host.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.TAG);
    }

    private static RatingBar rate(Dialog dialog, float stars) {
        RatingBar bar = dialog.findViewById(R.id.rate_bar);
        bar.setRating(stars);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        ShadowLooper.idleMainLooper();
        return bar;
    }

    @Test
    public void fiveStarsOpenTheStoreFewerMaskThePromptAndBothClose() throws Exception {
        TestEnv.startStubServer();
        TestEnv.bindEngines();
        ServerListActivity host = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        RateDialogFragment fragment = show(host);
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.rate_us_title, AppInfo.getAppName()),
                ((TextView) dialog.findViewById(R.id.rate_star_title_text)).getText().toString());
        // Each show counts one try.
        assertEquals(1, AppUtils.getRateTryShowTimes());

        rate(dialog, 5);
        assertFalse(dialog.isShowing());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.TAG));
        // Five stars starts a view of this package's store page and records a good rating, after
        // which the dialog is no longer due.
        assertEquals("https://play.google.com/store/apps/details?id=" + AppInfo.getPackageName(),
                shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(AppUtils.getPrefs().getBoolean("has_rate_good_key", false));
        assertFalse(host.shouldShowRateDialog());

        // Clearing the good-rating flag lets the dialog show again for the lower rating.
        AppUtils.getPrefs().edit().putBoolean("has_rate_good_key", false).apply();
        dialog = show(host).getDialog();
        // 4.5 stars is fewer than five: no store page starts, the prompt is masked instead.
        rate(dialog, 4.5f);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(AppUtils.getPrefs().getBoolean("is_mask_key", false));
        assertEquals(2, AppUtils.getPrefs().getLong("mask_start_times_key", 0));
        assertFalse(host.shouldShowRateDialog());
    }

    @Test
    public void aShowOnALaterDayRestartsTodaysCount() throws Exception {
        TestEnv.startStubServer();
        TestEnv.bindEngines();
        // A last show 25 hours back falls on an earlier day, so today's count of 2 must reset to 0
        // at the next show.
        AppUtils.getPrefs().edit().putLong("last_show_time_key", System.currentTimeMillis() - 25 * 3600000L)
                .putInt("today_rate_show_times_key", 2).apply();
        show(Robolectric.buildActivity(ServerListActivity.class).setup().get());
        assertEquals(0, AppUtils.getPrefs().getInt("today_rate_show_times_key", -1));
    }
}
