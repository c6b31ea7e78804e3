/*
 * Click handler for the exit dialog's close button: it stops the countdown and dismisses first,
 * and only then reports onConfirm to the listener if one is set.
 */
package app.billing.dialog;

import android.view.View;

public final class ExitConfirmClickListener implements View.OnClickListener {

    public final ExitDialog dialog;

    public ExitConfirmClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.stopCountdownAndDismiss();

        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
