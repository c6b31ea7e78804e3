package app.base2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;

/**
 * A dialog whose buttons report to an ActionCallback. Subclasses set their own content view;
 * the (Activity, message, positive text, show cancel) constructor builds the plain message
 * dialog with OK and, if asked, Cancel.
 */
public class ConfirmDialog extends Dialog {

    public interface ActionCallback {
        void onConfirm();

        void onCancel();
    }

    public ActionCallback callback;

    /** Applied when the dialog starts. */
    public boolean canceledOnTouchOutside = true;

    public ConfirmDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    public ConfirmDialog(Activity activity, int messageRes, int positiveRes, boolean showCancel) {
        this(activity, R.style.DarkDialog);
        setContentView(R.layout.base_dialog_confirm);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(messageRes);
        TextView positive = findViewById(R.id.confirm_dialog_positive);
        positive.setText(positiveRes);
        bindButtons(positive, findViewById(R.id.confirm_dialog_negative), showCancel);
        findViewById(R.id.confirm_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Positive reports onConfirm and negative onCancel; both close the dialog. The negative button
     * shows only when asked for.
     */
    protected void bindButtons(final View positive, View negative, boolean showCancel) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback == null) {
                    return;
                }
                if (v == positive) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
        };
        positive.setOnClickListener(listener);
        negative.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        negative.setOnClickListener(listener);
    }

    /** Shows or hides the close icon of the plain message dialog; other layouts have none. */
    public void setCloseVisible(boolean visible) {
        View close = findViewById(R.id.confirm_dialog_close);
        if (close != null) {
            close.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
