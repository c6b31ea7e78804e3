/*
 * Click handler that closes the About Us screen it was built with by finishing that activity.
 */
package i.g.b.o.c.settings.listeners;

import android.view.View;

import com.free.vpn.tunnel.base.settings.AboutUsActivity;

public final class AboutUsCloseListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    public AboutUsCloseListener(final AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
