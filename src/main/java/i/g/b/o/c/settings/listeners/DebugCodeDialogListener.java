/*
 * Dialog button handler for the settings screen. When pressed, it reads the text typed into the
 * dialog's input field and, if that text matches a fixed code, opens a debug info screen.
 */
package i.g.b.o.c.settings.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.free.vpn.tunnel.base.settings.SettingsActivity;

import app.base2.util.AppInfo;

public final class DebugCodeDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final EditText codeInput;

    public DebugCodeDialogListener(final SettingsActivity activity, final EditText codeInput) {
        this.activity = activity;
        this.codeInput = codeInput;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int id) {
        inputDebugCode(activity, codeInput);
    }

    // Opens the debug info screen when the hidden code is entered.
    private void inputDebugCode(final Activity currentActivity, final EditText codeInput) {
        final String code = codeInput.getText().toString();
        // TextUtils.equals compares the exact text, so extra spaces or a partial entry do nothing,
        // and no message is shown.
        if (TextUtils.equals(code, "961234")) {
            Intent intent = new Intent();
            intent.setAction("com.free.vpn.tunnel.allconnect.DEBUG_INFO");
            // Setting the package limits the implicit intent to activities in this app that handle
            // the debug action.
            intent.setPackage(AppInfo.getPackageName());
            currentActivity.startActivity(intent);
        }
    }
}
