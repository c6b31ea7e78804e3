/*
 * Delayed step that closes the billing page only if the activity is still resumed when it runs;
 * otherwise it does nothing.
 */
package app.billing.listener;

public final class ClosePageRunnable implements Runnable {

    public final BillingStateListener listener;

    public ClosePageRunnable(BillingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.activity.resumed) {
            listener.activity.closePage();
        }
    }
}
