/*
 * Closes the LaunchVPN activity whenever its dialog is dismissed, which on Android also follows a
 * cancel or a button press.
 */
package app.vpn.ui;

import android.content.DialogInterface;

import com.free.vpn.LaunchVPN;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final LaunchVPN vpn;

    public FinishOnDismissListener(LaunchVPN launchVPN) {
        vpn = launchVPN;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        vpn.finish();
    }

}
