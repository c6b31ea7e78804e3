/*
 * Click handler for the exit dialog's "later" button: it reports onCancel to the dialog's
 * listener, if one is set, and then stops the countdown and dismisses.
 */
package app.billing.dialog;

import android.view.View;

public final class ExitCancelClickListener implements View.OnClickListener {

    public final ExitDialog dialog;

    public ExitCancelClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.stopCountdownAndDismiss();
    }
}
