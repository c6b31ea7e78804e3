/*
 * Closes the LaunchVPN activity when any button of its dialog is clicked, since the button that
 * was pressed is ignored.
 */
package app.vpn.ui;

import android.content.DialogInterface;

import com.free.vpn.LaunchVPN;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final LaunchVPN vpn;

    public FinishOnClickListener(LaunchVPN launchVPN) {
        vpn = launchVPN;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        vpn.finish();

    }

}
