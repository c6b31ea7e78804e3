package app.billing.listener;

import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;

public final class DelayedRefreshRunnable implements Runnable {

    public final BillingClientActivity outer;

    public DelayedRefreshRunnable(BillingClientActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Skip closing if the activity is no longer resumed when this runs.
        if (outer.resumed) {
            outer.closePage();
        }
    }
}
