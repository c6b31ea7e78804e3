/*
 * Click handler that finishes the DebugInfoActivity it was constructed with, closing that screen.
 */
package app.debug.listeners;

import android.view.View;

import com.free.vpn.tunnel.allconnect.debug.DebugInfoActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final DebugInfoActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public CloseClickListener(DebugInfoActivity debugInfoActivity) {
        this.activity = debugInfoActivity;
    }
}
