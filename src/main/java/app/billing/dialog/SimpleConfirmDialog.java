/*
 * A non-cancelable two-button dialog in which both buttons do the same thing: they report
 * onConfirm to the callback, if one is set, and then dismiss the dialog.
 */
package app.billing.dialog;

import android.app.Activity;
import android.view.View;

import com.free.vpn.tunnel.secure.R;

import app.base2.dialog.ConfirmDialog;

public class SimpleConfirmDialog extends ConfirmDialog implements View.OnClickListener {

    public SimpleConfirmDialog(Activity activity) {
        super(activity, R.style.BillingStyle_ExitDialog);

        // Back presses cannot close it, so the two buttons are the only way out in this code.
        setCancelable(false);
        setContentView(R.layout.billing_simple_dialog);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_grant).setOnClickListener(this);
        setCloseVisible(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_grant || id == R.id.button_cancel) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }
}
