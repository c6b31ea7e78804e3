/*
 * Handles the cancel button of the VPN password prompt: it reports the state
 * USER_VPN_PASSWORD_CANCELLED at the not-connected level through ServiceHelper, then closes the
 * LaunchVPN activity.
 */
package app.vpn.ui;

import android.content.DialogInterface;

import com.free.vpn.LaunchVPN;
import com.free.vpn.R;

import app.vpn.ui.core.ConnectLevel;
import app.vpn.ui.core.ServiceHelper;

public class CancelPasswordListener implements DialogInterface.OnClickListener {
    public final LaunchVPN vpn;

    public CancelPasswordListener(LaunchVPN launchVPN) {
        vpn = launchVPN;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        ServiceHelper.updateState("USER_VPN_PASSWORD_CANCELLED", "", R.string.state_user_vpn_password_cancelled, ConnectLevel.LEVEL_NOTCONNECTED);
        vpn.finish();
    }
}
