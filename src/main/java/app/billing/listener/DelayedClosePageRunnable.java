/*
 * Closes the billing page when run, but only if that activity is still resumed at that moment;
 * otherwise it does nothing.
 */
package app.billing.listener;

import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;

public final class DelayedClosePageRunnable implements Runnable {

    public final BillingClientActivity activity;

    public DelayedClosePageRunnable(BillingClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A page that was paused or left before this runs stays as it is.
        if (activity.resumed) {
            activity.closePage();
        }
    }
}
