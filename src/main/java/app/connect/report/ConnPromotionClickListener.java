/*
 * Click handler on the connection report screen that opens the billing screen from the held
 * activity, passing a fixed label string.
 */
package app.connect.report;

import android.view.View;

import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.conn.ConnectReportActivity;

import java.util.Objects;

public final class ConnPromotionClickListener implements View.OnClickListener {

    public final ConnectReportActivity activity;

    public ConnPromotionClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);
        // This label is the only thing that differs from HomePromotionClickListener, which passes
        // "home_promotion_view".
        BillingClientActivity.start(activity, "conn_promotion_view");
    }
}
