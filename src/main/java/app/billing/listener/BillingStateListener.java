/*
 * Dialog callback that closes the billing page 300 ms after a confirm, by posting a
 * ClosePageRunnable on the activity's handler. A cancel does nothing.
 */
package app.billing.listener;

import com.free.vpn.tunnel.secure.iap.activity.BillingClientActivity;

import app.base2.dialog.ConfirmDialog;

public class BillingStateListener implements ConfirmDialog.ActionCallback {

    public final BillingClientActivity activity;

    public BillingStateListener(BillingClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.handler.postDelayed(new ClosePageRunnable(this), 300);
    }

    @Override
    public void onCancel() {
    }
}
