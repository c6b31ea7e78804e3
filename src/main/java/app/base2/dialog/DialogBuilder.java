package app.base2.dialog;

import android.app.Activity;

import com.free.vpn.tunnel.base.R;

/**
 * Shows the app's plain dialogs.
 */
public class DialogBuilder {

    /** Shows a message with OK and Cancel; the caller sets the callback on the returned dialog. */
    public static ConfirmDialog showConfirm(Activity activity, int messageRes) {
        ConfirmDialog dialog = new ConfirmDialog(activity, messageRes, R.string.dialog_action_ok, true);
        dialog.show();
        return dialog;
    }
}
