/*
 * Forwards a click to the privacy activity so that it opens its privacy policy; the view that was
 * clicked is ignored.
 */
package app.privacy.listeners;

import android.view.View;

import com.free.vpn.tunnel.secure.main.privacy.PrivacyActivityNew;

public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyActivityNew activity;

    public PrivacyClickListener(PrivacyActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openPrivacyPolicy();
    }
}
