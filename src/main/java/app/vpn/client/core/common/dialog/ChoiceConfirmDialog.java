package app.vpn.client.core.common.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.tunnel.secure.R;

import app.base2.dialog.ConfirmDialog;

/**
 * A title and a message with an OK button, and a Cancel button when asked for. OK reports
 * onConfirm and Cancel reports onCancel; both close the dialog.
 */
public class ChoiceConfirmDialog extends ConfirmDialog implements View.OnClickListener {

    public ChoiceConfirmDialog(Activity activity, int titleRes, int messageRes, boolean showCancel) {
        super(activity, R.style.DarkDialog);
        setContentView(R.layout.dialog_choice_confirm);
        TextView title = findViewById(R.id.choice_dialog_title);
        title.setText(titleRes);
        TextView message = findViewById(R.id.choice_dialog_message);
        message.setText(messageRes);
        findViewById(R.id.choice_dialog_positive).setOnClickListener(this);
        View negative = findViewById(R.id.choice_dialog_negative);
        negative.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        negative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.choice_dialog_positive) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
