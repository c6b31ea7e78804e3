/*
 * Click handler for the exit dialog's OK button: it reports onLater to the listener, if one is
 * set, and then stops the countdown and dismisses the dialog.
 */
package app.billing.dialog;

import android.view.View;

public final class ExitLaterClickListener implements View.OnClickListener {

    public final ExitDialog dialog;

    public ExitLaterClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onLater();
        }
        dialog.stopCountdownAndDismiss();
    }
}
