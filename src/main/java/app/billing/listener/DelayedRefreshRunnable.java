package app.billing.listener;

import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity.RefreshTask;

public final class DelayedRefreshRunnable implements Runnable {

    public final RefreshTask outer;

    public DelayedRefreshRunnable(RefreshTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Skip closing if the activity is no longer resumed when this runs.
        if (outer.activity.resumed) {
            outer.activity.closePage();
        }
    }
}
