package app.base2.dialog;

import android.app.Activity;
import android.view.View;

import com.free.vpn.tunnel.base.R;

/**
 * Tells that this version is too old. It cannot be cancelled: its only button, "update", reports
 * onConfirm.
 */
public class MinVersionDialog extends ConfirmDialog {

    public MinVersionDialog(Activity activity) {
        super(activity, R.style.DarkDialog);
        setCancelable(false);
        canceledOnTouchOutside = false;
        setContentView(R.layout.base_dialog_min_version);
        findViewById(R.id.min_version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }
}
