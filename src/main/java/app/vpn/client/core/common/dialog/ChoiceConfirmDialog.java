package app.vpn.client.core.common.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;

import app.base2.dialog.ConfirmDialog;

/**
 * A title and a message with an OK button, and a Cancel button when asked for. OK reports
 * onConfirm and Cancel reports onCancel; both close the dialog.
 */
public class ChoiceConfirmDialog extends ConfirmDialog {

    public ChoiceConfirmDialog(Activity activity, int titleRes, int messageRes, boolean showCancel) {
        super(activity, R.style.DarkDialog);
        setContentView(R.layout.dialog_choice_confirm);
        TextView title = findViewById(R.id.choice_dialog_title);
        title.setText(titleRes);
        TextView message = findViewById(R.id.choice_dialog_message);
        message.setText(messageRes);
        bindButtons(findViewById(R.id.choice_dialog_positive), findViewById(R.id.choice_dialog_negative), showCancel);
    }
}
