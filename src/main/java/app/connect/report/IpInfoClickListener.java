/*
 * Click handler on the connection report screen that opens the IP info screen from the held
 * activity.
 */
package app.connect.report;

import android.view.View;

import com.free.vpn.tunnel.secure.main.conn.ConnectReportActivity;
import com.free.vpn.tunnel.secure.main.location.NewIpInfoActivity;

import java.util.Objects;

public final class IpInfoClickListener implements View.OnClickListener {

    public final ConnectReportActivity activity;

    public IpInfoClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null activity throws NullPointerException here, before any screen is started.
        Objects.requireNonNull(activity);
        NewIpInfoActivity.start(activity);
    }
}
