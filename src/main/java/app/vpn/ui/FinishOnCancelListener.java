/*
 * Closes the LaunchVPN activity when its dialog is cancelled, for example by a back press, instead
 * of leaving it open behind the dialog.
 */
package app.vpn.ui;

import android.content.DialogInterface;

import com.free.vpn.LaunchVPN;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public final LaunchVPN vpn;

    public FinishOnCancelListener(LaunchVPN launchVPN) {
        vpn = launchVPN;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        vpn.finish();

    }
}
