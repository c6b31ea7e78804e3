/*
 * Click handler that finishes the account activity it was given, closing that screen on any tap of
 * the view it is attached to.
 */
package app.billing.listener;

import android.view.View;

import com.free.vpn.tunnel.secure.iap.activity.BillingAccountActivity;

public final class FinishClickListener implements View.OnClickListener {

    public final BillingAccountActivity activity;

    public FinishClickListener(BillingAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
