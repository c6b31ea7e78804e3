/*
 * Click handler that closes the settings screen it was built with by finishing that activity.
 */
package i.g.b.o.c.settings.listeners;

import android.view.View;

import com.free.vpn.tunnel.base.settings.SettingsActivity;

public final class SettingsCloseListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsCloseListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
