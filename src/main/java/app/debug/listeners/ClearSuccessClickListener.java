/*
 * Click handler that deletes the stored last-successful-connect mode and posts a short "Clear
 * success" toast through ToastUtils' handler; it keeps no state and exposes a shared INSTANCE.
 */
package app.debug.listeners;

import android.view.View;
import android.widget.Toast;

import app.base2.AppConfig;
import app.base2.util.ToastMessage;
import app.base2.util.ToastUtils;

public final class ClearSuccessClickListener implements View.OnClickListener {
    public static final ClearSuccessClickListener INSTANCE = new ClearSuccessClickListener();

    @Override
    public final void onClick(View view) {
        AppConfig.remove("pref_last_connect_success_mode_key_6");
        ToastUtils.handler.post(new ToastMessage("Clear success", Toast.LENGTH_SHORT));
    }
}
