/*
 * Click listener that closes the given LoggerActivity by calling finish on it, whichever view was
 * clicked.
 */
package app.log.ui;

import android.view.View;

import com.free.vpn.tunnel.allconnect.logger.LoggerActivity;

public final class LogCloseListener implements View.OnClickListener {
    public final LoggerActivity activity;

    public LogCloseListener(LoggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
