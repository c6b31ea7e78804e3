/*
 * Inflates the loading layout in its constructor and keeps a reference to the message view.
 * setMessage hides that view when the text is null or empty.
 */
package app.base2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.tunnel.base.R;

/**
 * A progress spinner with an optional message.
 */
public class LoadingDialog extends Dialog {

    public TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.base_dialog_loading);
        messageView = findViewById(R.id.loading_dialog_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null or "" sets the view to GONE, so an empty message takes no space in the layout.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
