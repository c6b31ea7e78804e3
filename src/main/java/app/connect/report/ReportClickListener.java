/*
 * Click handler that closes the connection report by calling back into the held activity. The
 * clicked view is ignored.
 */
package app.connect.report;

import android.view.View;

import com.free.vpn.tunnel.secure.main.conn.ConnectReportActivity;

public final class ReportClickListener implements View.OnClickListener {

    public final ConnectReportActivity activity;

    public ReportClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.closeReport();
    }
}
