/*
 * Confirmation dialog that shows a message from a string resource above a small native ad view and
 * reports which of its two buttons was pressed to the inherited callback. The layout is set before
 * any view lookup so findViewById can find the message and buttons; if wiring them throws, the
 * dialog dismisses itself.
 */
package ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.tunnel.ads.nativead.SmallNativeNoLoadAdView;
import com.free.vpn.tunnel.secure.R;

import app.base2.dialog.ConfirmDialog;

public class NativeAdDialog extends ConfirmDialog implements View.OnClickListener {
    public SmallNativeNoLoadAdView nativeAdView;

    public NativeAdDialog(Activity context, int messageResId) {
        super(context, R.style.style_dialog);
        String message = context.getString(messageResId);
        setCancelable(true);
        canceledOnTouchOutside = false;
        setContentView(R.layout.layout_native_dialog);
        TextView tv_message = (TextView) findViewById(R.id.dialog_message);
        try {
            tv_message.setText(message);
            findViewById(R.id.dialog_button_positive).setOnClickListener(this);
            findViewById(R.id.dialog_button_negative).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
        nativeAdView = findViewById(R.id.native_ad_small_layout);
    }




    @Override
    public void onClick(View v) {
        // Each button dismisses first and then fires the callback, so whatever the callback opens
        // appears after this dialog is gone; a null callback just closes the dialog.
        switch (v.getId()) {
            case R.id.dialog_button_negative:
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.dialog_button_positive:
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
    }
}
