/*
 * Builds and shows a system alert dialog at once, then reports the button pressed through a
 * callback set afterwards. The callback field is read only when a button is clicked, so it can be
 * set or replaced while the dialog is open; with no callback set, a click just closes the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.free.vpn.tunnel.base.R;

/**
 * "No network" dialog: the positive button reports onPositive (the caller opens the network
 * settings), the negative one onNegative. Both close it.
 */
public class NoNetworkDialog {

    public AlertDialog dialog;
    /**
     * Null until setCallback; both click listeners check it, so a click before then reports
     * nothing.
     */
    public DialogCallbacks.Callback callback;

    /**
     * Builds the dialog and shows it at once.
     */
    public static NoNetworkDialog create(Activity activity) {
        // Final so the click listeners below can reach the callback field set later.
        final NoNetworkDialog noNetworkDialog = new NoNetworkDialog();
        noNetworkDialog.dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.no_network_title)
                .setMessage(R.string.no_network_message)
                .setPositiveButton(R.string.no_network_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (noNetworkDialog.callback != null) {
                            noNetworkDialog.callback.onPositive();
                        }
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (noNetworkDialog.callback != null) {
                            noNetworkDialog.callback.onNegative();
                        }
                    }
                })
                .create();
        // Shown before returning, so the caller's setCallback always comes after the dialog is on
        // screen.
        noNetworkDialog.dialog.show();
        return noNetworkDialog;
    }

    public void setCallback(DialogCallbacks.Callback callback) {
        this.callback = callback;
    }

    /**
     * False before the dialog exists and after it has been dismissed.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Null-checked so dismiss is harmless if the dialog was never built.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
