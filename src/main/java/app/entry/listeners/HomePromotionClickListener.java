/*
 * Click handler on the main screen that opens the billing screen from the held activity with a
 * fixed label.
 */
package app.entry.listeners;

import android.view.View;

import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;
import com.free.vpn.tunnel.secure.main.MainActivity;

import java.util.Objects;

public final class HomePromotionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HomePromotionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null activity throws here instead of reaching BillingClientActivity.start.
        Objects.requireNonNull(activity);
        BillingClientActivity.start(activity, "home_promotion_view");
    }
}
